/*
 * Entity recording one functional change of a servidor: the date, the ato pessoal and the regime
 * de trabalho, each type a numbered lookup.
 */
package br.gov.pi.tce.sagres.entity;

import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class HistoricoFuncional extends EntidadeReferencia {

    @Temporal(TemporalType.DATE)
    private Date dataAlteracao;
    @ManyToOne
    private TipoAtoPessoal atoPessoal;
    /**
     * May stay null: CadHistoricoFuncional requires only the ato pessoal.
     */
    @ManyToOne
    private TipoRegimeTrabalho regimeTrabalho;
    /**
     * Owning side, mapped back by Servidor.historicoFuncionalList with a remove cascade.
     */
    @ManyToOne
    private Servidor servidor;

    public Date getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Date dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public TipoAtoPessoal getAtoPessoal() {
        return atoPessoal;
    }

    public void setAtoPessoal(TipoAtoPessoal atoPessoal) {
        this.atoPessoal = atoPessoal;
    }

    public TipoRegimeTrabalho getRegimeTrabalho() {
        return regimeTrabalho;
    }

    public void setRegimeTrabalho(TipoRegimeTrabalho regimeTrabalho) {
        this.regimeTrabalho = regimeTrabalho;
    }

    public Servidor getServidor() {
        return servidor;
    }

    public void setServidor(Servidor servidor) {
        this.servidor = servidor;
    }

    @Override
    public String toString() {
        // The date goes through UtilsSagres.formatarData and the servidor part is
        // Servidor.toString, so changes there show here.
        return "alteração de " + UtilsSagres.formatarData(dataAlteracao) + ", servidor " + servidor;
    }
}
