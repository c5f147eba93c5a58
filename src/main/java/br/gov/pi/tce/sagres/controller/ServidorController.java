/*
 * Holds a selected Servidor and gives callers the shared EntityManager and the inherited save,
 * delete and transaction methods.
 */
package br.gov.pi.tce.sagres.controller;

import br.gov.pi.tce.sagres.entity.Servidor;

public class ServidorController extends ControllerBase {

    private Servidor servidorSelecionado;

    public Servidor getServidorSelecionado() {
        return servidorSelecionado;
    }

    public void setServidorSelecionado(Servidor servidorSelecionado) {
        this.servidorSelecionado = servidorSelecionado;
    }
}
