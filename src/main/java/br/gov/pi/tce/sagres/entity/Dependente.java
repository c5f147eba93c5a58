/*
 * Entity for one dependente of a servidor in a referência, with its name, CPF, two dates and links
 * to a kinship type, the servidor and the unidade gestora. Its servidor field is what
 * Servidor.dependenteList maps by and what listarPorServidor filters on.
 */
package br.gov.pi.tce.sagres.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Dependente extends EntidadeReferencia {

    private String nome;
    private String cpfDependente;
    /**
     * The DATE mapping keeps only the day and drops any time of day.
     */
    @Temporal(TemporalType.DATE)
    private Date dataNascimento;
    @Temporal(TemporalType.DATE)
    private Date dataInclusao;
    @ManyToOne
    private TipoRelacaoParentesco relacaoParentesco;
    /**
     * Owning side of the link: the foreign key is written from this field, not from the servidor's
     * list.
     */
    @ManyToOne
    private Servidor servidor;
    @ManyToOne
    private UnidadeGestora unidadeGestora;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCpfDependente() {
        return cpfDependente;
    }

    public void setCpfDependente(String cpfDependente) {
        this.cpfDependente = cpfDependente;
    }

    public Date getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(Date dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public TipoRelacaoParentesco getRelacaoParentesco() {
        return relacaoParentesco;
    }

    public void setRelacaoParentesco(TipoRelacaoParentesco relacaoParentesco) {
        this.relacaoParentesco = relacaoParentesco;
    }

    public Servidor getServidor() {
        return servidor;
    }

    public void setServidor(Servidor servidor) {
        this.servidor = servidor;
    }

    public UnidadeGestora getUnidadeGestora() {
        return unidadeGestora;
    }

    public void setUnidadeGestora(UnidadeGestora unidadeGestora) {
        this.unidadeGestora = unidadeGestora;
    }

    @Override
    public String toString() {
        // Appends the servidor's own toString; with no servidor set it ends in "servidor null".
        return nome + ", dependente do servidor " + servidor;
    }
}
