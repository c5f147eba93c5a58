package br.gov.pi.tce.sagres.entity;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * A lookup type identified by its numero, which is also how it is shown.
 */
@MappedSuperclass
public abstract class TipoNumerado implements Serializable {

    @Id
    private Integer numero;

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    @Override
    public String toString() {
        return String.valueOf(numero);
    }
}
