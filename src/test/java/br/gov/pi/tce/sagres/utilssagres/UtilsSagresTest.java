/*
 * Checks that isCPFValido accepts eleven bare digits whose two check digits agree and rejects ten
 * digits, punctuation and null.
 */
package br.gov.pi.tce.sagres.utilssagres;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilsSagresTest {

    @Test
    public void cpfValidoTemOnzeDigitosEOsDoisDigitosVerificadores() {
        assertTrue(UtilsSagres.isCPFValido("52998224725"));
        assertTrue(UtilsSagres.isCPFValido("39053344705"));
        // Changing either check digit alone is enough to fail.
        assertFalse(UtilsSagres.isCPFValido("52998224715"));
        assertFalse(UtilsSagres.isCPFValido("52998224724"));
        assertFalse(UtilsSagres.isCPFValido("5299822472"));
        assertFalse(UtilsSagres.isCPFValido("529.982.247-25"));
        assertFalse(UtilsSagres.isCPFValido(null));
    }
}
