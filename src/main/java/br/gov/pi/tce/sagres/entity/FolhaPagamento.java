/*
 * Entity for one payroll line of a servidor: the month and year of the folha, its amounts and
 * deductions, its TipoFolha and its servidor. The class only stores values; none is computed or
 * checked here. Servidor keeps no list of folhas, so its remove cascade does not reach these rows.
 */
package br.gov.pi.tce.sagres.entity;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class FolhaPagamento extends EntidadeReferencia {

    /**
     * The folha's own year and month, separate from the inherited mesReferencia and anoReferencia
     * that mark the referência the record belongs to; nothing here makes the two pairs match.
     */
    private Short anoFolha;
    private Short mesFolha;
    /**
     * BigDecimal holds cents exactly; remuneracaoTotal and remuneracaoLiquida are stored as set,
     * not derived from vencimentoBase or the discounts.
     */
    private BigDecimal vencimentoBase;
    private BigDecimal gratificacoes;
    private BigDecimal outrasVantagens;
    private BigDecimal remuneracaoTotal;
    private BigDecimal remuneracaoLiquida;
    private BigDecimal contribuicaoPrevidenciaria;
    private BigDecimal impostoDeRenda;
    private BigDecimal outrosDescontos;
    private BigDecimal consignacoes;
    /**
     * Refers to a TipoFolha row by its Short id, which is assigned, not generated; abrirBanco
     * seeds ids 1 to 3.
     */
    @ManyToOne
    private TipoFolha tipoFolha;
    /**
     * Owning side of the link to the servidor.
     */
    @ManyToOne
    private Servidor servidor;

    public Short getAnoFolha() {
        return anoFolha;
    }

    public void setAnoFolha(Short anoFolha) {
        this.anoFolha = anoFolha;
    }

    public Short getMesFolha() {
        return mesFolha;
    }

    public void setMesFolha(Short mesFolha) {
        this.mesFolha = mesFolha;
    }

    public BigDecimal getVencimentoBase() {
        return vencimentoBase;
    }

    public void setVencimentoBase(BigDecimal vencimentoBase) {
        this.vencimentoBase = vencimentoBase;
    }

    public BigDecimal getGratificacoes() {
        return gratificacoes;
    }

    public void setGratificacoes(BigDecimal gratificacoes) {
        this.gratificacoes = gratificacoes;
    }

    public BigDecimal getOutrasVantagens() {
        return outrasVantagens;
    }

    public void setOutrasVantagens(BigDecimal outrasVantagens) {
        this.outrasVantagens = outrasVantagens;
    }

    public BigDecimal getRemuneracaoTotal() {
        return remuneracaoTotal;
    }

    public void setRemuneracaoTotal(BigDecimal remuneracaoTotal) {
        this.remuneracaoTotal = remuneracaoTotal;
    }

    public BigDecimal getRemuneracaoLiquida() {
        return remuneracaoLiquida;
    }

    public void setRemuneracaoLiquida(BigDecimal remuneracaoLiquida) {
        this.remuneracaoLiquida = remuneracaoLiquida;
    }

    public BigDecimal getContribuicaoPrevidenciaria() {
        return contribuicaoPrevidenciaria;
    }

    public void setContribuicaoPrevidenciaria(BigDecimal contribuicaoPrevidenciaria) {
        this.contribuicaoPrevidenciaria = contribuicaoPrevidenciaria;
    }

    public BigDecimal getImpostoDeRenda() {
        return impostoDeRenda;
    }

    public void setImpostoDeRenda(BigDecimal impostoDeRenda) {
        this.impostoDeRenda = impostoDeRenda;
    }

    public BigDecimal getOutrosDescontos() {
        return outrosDescontos;
    }

    public void setOutrosDescontos(BigDecimal outrosDescontos) {
        this.outrosDescontos = outrosDescontos;
    }

    public BigDecimal getConsignacoes() {
        return consignacoes;
    }

    public void setConsignacoes(BigDecimal consignacoes) {
        this.consignacoes = consignacoes;
    }

    public TipoFolha getTipoFolha() {
        return tipoFolha;
    }

    public void setTipoFolha(TipoFolha tipoFolha) {
        this.tipoFolha = tipoFolha;
    }

    public Servidor getServidor() {
        return servidor;
    }

    public void setServidor(Servidor servidor) {
        this.servidor = servidor;
    }

    @Override
    public String toString() {
        // The month is printed without padding, so mesFolha 3 reads "folha 3/" followed by the
        // year; unset values print as null.
        return "folha " + mesFolha + "/" + anoFolha + ", servidor " + servidor;
    }
}
