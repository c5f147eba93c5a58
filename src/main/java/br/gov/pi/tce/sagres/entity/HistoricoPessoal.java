/*
 * Entity recording one personal change of a servidor: its date and município, linked to the
 * servidor whose historicoPessoalList maps by this servidor field.
 */
package br.gov.pi.tce.sagres.entity;

import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class HistoricoPessoal extends EntidadeReferencia {

    @Temporal(TemporalType.DATE)
    private Date dataAlteracao;
    /**
     * Plain text; no lookup or format is enforced.
     */
    private String municipio;
    @ManyToOne
    private Servidor servidor;

    public Date getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Date dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public Servidor getServidor() {
        return servidor;
    }

    public void setServidor(Servidor servidor) {
        this.servidor = servidor;
    }

    @Override
    public String toString() {
        // A null municipio prints as "null", and the servidor part comes from Servidor.toString.
        return "alteração de " + UtilsSagres.formatarData(dataAlteracao) + " em " + municipio + ", servidor " + servidor;
    }
}
