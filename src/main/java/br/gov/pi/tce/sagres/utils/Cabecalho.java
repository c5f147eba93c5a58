package br.gov.pi.tce.sagres.utils;

import javax.swing.JLabel;

/**
 * A header that shows the description of the referência in use.
 */
public class Cabecalho extends JLabel {

    public Cabecalho(String descricao) {
        super(descricao);
    }
}
