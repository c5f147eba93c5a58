/*
 * Entity for a servidor of a referência: identity and family CPFs, dates, origin fields, a
 * situação funcional lookup and three child collections. The children point back through their
 * servidor field, which is the owning side; the lists here are the inverse side, so adding to them
 * alone writes nothing, and the forms also call setServidor. Deleting a Servidor cascades to its
 * dependentes and both históricos.
 */
package br.gov.pi.tce.sagres.entity;

import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.jdesktop.observablecollections.ObservableCollections;

@Entity
public class Servidor extends EntidadeReferencia {

    private String matricula;
    /**
     * The CPFs and the matrícula are strings, which keeps leading zeros; no format is checked
     * here.
     */
    private String cpf;
    private String nome;
    /**
     * Free text; nothing limits it to set letters.
     */
    private String sexo;
    @Temporal(TemporalType.DATE)
    private Date dataNascimento;
    @Temporal(TemporalType.DATE)
    private Date dataObito;
    private String cpfMae;
    private String cpfPai;
    /**
     * Origin fields are stored as given; nothing here links them to another Servidor row.
     */
    private String matriculaServidorOrigem;
    private String nomeServidorOrigem;
    /**
     * Numbered lookup; abrirBanco seeds numeros 1 and 2.
     */
    @ManyToOne
    private TipoSituacaoFuncional situacaoFuncional;
    /**
     * REMOVE only: persisting a Servidor does not persist new children, which are saved on their
     * own.
     */
    @OneToMany(mappedBy = "servidor", cascade = CascadeType.REMOVE)
    private List<Dependente> dependenteList = new ArrayList<Dependente>();
    @OneToMany(mappedBy = "servidor", cascade = CascadeType.REMOVE)
    private List<HistoricoFuncional> historicoFuncionalList = new ArrayList<HistoricoFuncional>();
    @OneToMany(mappedBy = "servidor", cascade = CascadeType.REMOVE)
    private List<HistoricoPessoal> historicoPessoalList = new ArrayList<HistoricoPessoal>();

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public Date getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(Date dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    /**
     * The data de nascimento as dd/MM/yyyy, for the servidores table; it is not stored.
     */
    public String getDataNascimentoFormatada() {
        return UtilsSagres.formatarData(dataNascimento);
    }

    public Date getDataObito() {
        return dataObito;
    }

    public void setDataObito(Date dataObito) {
        this.dataObito = dataObito;
    }

    public String getCpfMae() {
        return cpfMae;
    }

    public void setCpfMae(String cpfMae) {
        this.cpfMae = cpfMae;
    }

    public String getCpfPai() {
        return cpfPai;
    }

    public void setCpfPai(String cpfPai) {
        this.cpfPai = cpfPai;
    }

    public String getMatriculaServidorOrigem() {
        return matriculaServidorOrigem;
    }

    public void setMatriculaServidorOrigem(String matriculaServidorOrigem) {
        this.matriculaServidorOrigem = matriculaServidorOrigem;
    }

    public String getNomeServidorOrigem() {
        return nomeServidorOrigem;
    }

    public void setNomeServidorOrigem(String nomeServidorOrigem) {
        this.nomeServidorOrigem = nomeServidorOrigem;
    }

    public TipoSituacaoFuncional getSituacaoFuncional() {
        return situacaoFuncional;
    }

    public void setSituacaoFuncional(TipoSituacaoFuncional situacaoFuncional) {
        this.situacaoFuncional = situacaoFuncional;
    }

    /**
     * The lists are handed out as a new view on each call: a table bound to one then reloads its
     * rows when the servidor is selected again, with those added since.
     */
    public List<Dependente> getDependenteList() {
        // The wrapper writes through to dependenteList, so an add made on it, as CadDependente
        // does, changes the entity's own list.
        return ObservableCollections.observableList(dependenteList);
    }

    public List<HistoricoFuncional> getHistoricoFuncionalList() {
        return ObservableCollections.observableList(historicoFuncionalList);
    }

    public List<HistoricoPessoal> getHistoricoPessoalList() {
        return ObservableCollections.observableList(historicoPessoalList);
    }

    @Override
    public String toString() {
        // Dependente, FolhaPagamento and both históricos embed this text in their own toString;
        // with matricula and nome unset it reads "matrícula null, null".
        return "matrícula " + matricula + ", " + nome;
    }
}
