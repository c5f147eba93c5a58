package br.gov.pi.tce.sagres.utilssagres;

import static org.junit.Assert.*;

import java.text.ParseException;

import org.junit.Test;

public class UtilsSagresTest {

    @Test
    public void cpfValidoTemOnzeDigitosEOsDoisDigitosVerificadores() {
        assertTrue(UtilsSagres.isCPFValido("52998224725"));
        assertTrue(UtilsSagres.isCPFValido("39053344705"));
        assertFalse(UtilsSagres.isCPFValido("52998224715"));
        assertFalse(UtilsSagres.isCPFValido("52998224724"));
        assertFalse(UtilsSagres.isCPFValido("5299822472"));
        assertFalse(UtilsSagres.isCPFValido("529.982.247-25"));
        assertFalse(UtilsSagres.isCPFValido(null));
    }

    @Test
    public void dataSoEmDiaMesEAnoQueExistem() throws ParseException {
        assertEquals("29/02/2024", UtilsSagres.formatarData(UtilsSagres.lerData("29/02/2024")));
        for (String ilegivel : new String[]{"31/02/2024", "1/2/2024", "01/02/24", "01/02/2024x"}) {
            try {
                UtilsSagres.lerData(ilegivel);
                fail(ilegivel);
            } catch (ParseException esperado) {
            }
        }
    }
}
