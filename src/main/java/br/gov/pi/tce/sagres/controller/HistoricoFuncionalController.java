/*
 * Lists one servidor's históricos funcionais with the generic query in ControllerBase and holds a
 * selected record; saving and deleting are inherited.
 */
package br.gov.pi.tce.sagres.controller;

import br.gov.pi.tce.sagres.entity.HistoricoFuncional;

import java.util.List;

public class HistoricoFuncionalController extends ControllerBase {

    private HistoricoFuncional historicoFuncionalSelecionado;

    /**
     * Matches on HistoricoFuncional.servidor.id; an id with no rows gives an empty list.
     */
    public List<HistoricoFuncional> listarHistoricosFuncionais(int idServidor) {
        return listarPorServidor(HistoricoFuncional.class, idServidor);
    }

    public HistoricoFuncional getHistoricoFuncionalSelecionado() {
        return historicoFuncionalSelecionado;
    }

    public void setHistoricoFuncionalSelecionado(HistoricoFuncional historicoFuncionalSelecionado) {
        this.historicoFuncionalSelecionado = historicoFuncionalSelecionado;
    }
}
