/*
 * Lists the dependentes of one servidor through the shared query in ControllerBase and keeps a
 * selected Dependente; all persistence goes through the inherited EntityManager.
 */
package br.gov.pi.tce.sagres.controller;

import br.gov.pi.tce.sagres.entity.Dependente;

import java.util.List;

public class DependenteController extends ControllerBase {

    private Dependente dependenteSelecionado;

    /**
     * Gives an empty list when the servidor has no dependentes.
     */
    public List<Dependente> listarDependentes(int idServidor) {
        return listarPorServidor(Dependente.class, idServidor);
    }

    public Dependente getDependenteSelecionado() {
        return dependenteSelecionado;
    }

    public void setDependenteSelecionado(Dependente dependenteSelecionado) {
        this.dependenteSelecionado = dependenteSelecionado;
    }
}
