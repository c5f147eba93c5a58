/*
 * Kinship lookup for dependentes, keyed by a generated id and shown by its descricao; abrirBanco
 * seeds five rows.
 */
package br.gov.pi.tce.sagres.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class TipoRelacaoParentesco implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String descricao;

    /**
     * JPA needs this no-argument constructor to build the rows it loads.
     */
    public TipoRelacaoParentesco() {
    }

    public TipoRelacaoParentesco(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
