package br.gov.pi.tce.sagres.entity;

import javax.persistence.Entity;

/**
 * The unidade gestora in use; its mesReferencia and anoReferencia are the current referência.
 */
@Entity
public class UnidadeGestora extends EntidadeReferencia {

    private String descricao;

    public UnidadeGestora() {
    }

    public UnidadeGestora(String descricao, Short mesReferencia, Short anoReferencia) {
        this.descricao = descricao;
        setMesReferencia(mesReferencia);
        setAnoReferencia(anoReferencia);
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
