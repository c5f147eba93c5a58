package br.gov.pi.tce.sagres.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * The kind of a folha de pagamento: id 1 is the ordinária.
 */
@Entity
public class TipoFolha implements Serializable {

    @Id
    private Short id;

    public Short getId() {
        return id;
    }

    public void setId(Short id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
