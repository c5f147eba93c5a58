package br.gov.pi.tce.sagres.utilssagres;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilsSagres {

    private static final String FORMATO_DATA = "dd/MM/yyyy";

    /**
     * A CPF is valid when it has 11 digits and its last two are the check digits of the ones
     * before them: each is the weighted sum (weights counting down to 2) times 10, modulo 11,
     * with 10 taken as 0.
     */
    public static boolean isCPFValido(String cpf) {
        if (cpf == null || !cpf.matches("\\d{11}")) {
            return false;
        }
        for (int posicao = 9; posicao <= 10; posicao++) {
            int soma = 0;
            for (int i = 0; i < posicao; i++) {
                soma += (cpf.charAt(i) - '0') * (posicao + 1 - i);
            }
            if (soma * 10 % 11 % 10 != cpf.charAt(posicao) - '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * The date as dd/MM/yyyy, or an empty text for no date.
     */
    public static String formatarData(Date data) {
        return data == null ? "" : new SimpleDateFormat(FORMATO_DATA).format(data);
    }

    /**
     * Reads a date typed as dd/MM/yyyy; a day or month out of range is refused.
     */
    public static Date lerData(String texto) throws ParseException {
        if (!texto.matches("\\d{2}/\\d{2}/\\d{4}")) {
            throw new ParseException(texto, 0);
        }
        SimpleDateFormat formato = new SimpleDateFormat(FORMATO_DATA);
        formato.setLenient(false);
        return formato.parse(texto);
    }
}
