/*
 * Same pattern for históricos pessoais: the inherited query filters by servidor id, and one
 * selected HistoricoPessoal is held.
 */
package br.gov.pi.tce.sagres.controller;

import br.gov.pi.tce.sagres.entity.HistoricoPessoal;

import java.util.List;

public class HistoricoPessoalController extends ControllerBase {

    private HistoricoPessoal historicoPessoalSelecionado;

    /**
     * The JPQL names the entity by its simple class name, so renaming the class changes the query.
     */
    public List<HistoricoPessoal> listarHistoricosPessoais(int idServidor) {
        return listarPorServidor(HistoricoPessoal.class, idServidor);
    }

    public HistoricoPessoal getHistoricoPessoalSelecionado() {
        return historicoPessoalSelecionado;
    }

    public void setHistoricoPessoalSelecionado(HistoricoPessoal historicoPessoalSelecionado) {
        this.historicoPessoalSelecionado = historicoPessoalSelecionado;
    }
}
