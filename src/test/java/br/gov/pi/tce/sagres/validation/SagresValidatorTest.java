/*
 * Builds records directly through the shared helpers, runs SagresValidator against the current
 * referência and checks the critiques it returns. Each test starts from a cleared database with
 * the referência month forced to 6, and anoSeguinte holds the year after the reference year for
 * dates that must fall past it. temCritica ties a critique to a record by requiring both a text
 * fragment and an opening parenthesis followed by the record's string form, so an empty fragment
 * matches any critique about that record. Records changed after creation are passed to gravar
 * again before validar runs.
 */
package br.gov.pi.tce.sagres.validation;

import static br.gov.pi.tce.sagres.Telas.*;
import static org.junit.Assert.*;

import br.gov.pi.tce.sagres.entity.Dependente;
import br.gov.pi.tce.sagres.entity.FolhaPagamento;
import br.gov.pi.tce.sagres.entity.HistoricoFuncional;
import br.gov.pi.tce.sagres.entity.HistoricoPessoal;
import br.gov.pi.tce.sagres.entity.Servidor;
import br.gov.pi.tce.sagres.entity.TipoFolha;
import br.gov.pi.tce.sagres.entity.TipoRegimeTrabalho;
import br.gov.pi.tce.sagres.entity.TipoSituacaoFuncional;
import br.gov.pi.tce.sagres.gui.SagresMainWindow;
import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SagresValidatorTest {

    /**
     * The reference year plus one, as text: with reference year N it holds N+1.
     */
    private String anoSeguinte;

    @Before
    public void banco() {
        SagresMainWindow.abrirBanco();
        limpar();
        // A mid-year referência, so that a later month of the same year exists.
        SagresMainWindow.referenciaAtual.setMesReferencia((short) 6);
        anoSeguinte = String.valueOf(SagresMainWindow.referenciaAtual.getAnoReferencia() + 1);
    }

    private List<String> validar() {
        // Builds a new validator on each call, so the critiques reflect everything written up to
        // that point.
        return new SagresValidator(em(), SagresMainWindow.referenciaAtual).validate();
    }

    private static boolean temCritica(List<String> criticas, String trecho, Object registro) {
        for (String critica : criticas) {
            // Requiring the record's string form right after an opening parenthesis narrows the
            // match to critiques about that record.
            if (critica.contains(trecho) && critica.contains("(" + registro)) {
                return true;
            }
        }
        return false;
    }

    private static void assertCritica(List<String> criticas, String trecho, Object registro) {
        assertTrue(trecho + " / " + registro + " in " + criticas, temCritica(criticas, trecho, registro));
    }

    @Test
    public void dadosLimposListamSoAFolhaVazia() throws Exception {
        Servidor servidor = servidor("100", "52998224725", "Ana Costa");
        historicoFuncional(servidor, "01/01/2020", 8);
        historicoPessoal(servidor, "01/01/2020", "Teresina");
        dependente(servidor, "Lia Costa");
        // With a valid servidor, both histories and a dependente but no folha, list equality
        // proves the empty-folha critique is the only one.
        assertEquals(Arrays.asList("A folha de pagamento nao pode ser vazia. Para corrigir acesse Informes >> Folha Pagamento"), validar());
    }

    @Test
    public void servidorComCpfsDatasOuOrigemForaDasRegras() throws Exception {
        // This CPF and the mother's CPF both fail the check, the death date precedes birth, and no
        // history exists, so each of these draws its own critique.
        Servidor invalido = servidor("100", "12345678900", "Ana Costa");
        invalido.setCpfMae("11111111112");
        invalido.setDataObito(UtilsSagres.lerData("01/01/1970"));
        // With situação funcional 2 the validator reports fields as not informed, while comOrigem,
        // with situação 1 and a nomeServidorOrigem, is told they cannot be informed.
        invalido.setSituacaoFuncional(em().find(TipoSituacaoFuncional.class, 2));
        gravar(invalido);
        Servidor comOrigem = servidor("200", "52998224725", "Bruno Lima");
        comOrigem.setSituacaoFuncional(em().find(TipoSituacaoFuncional.class, 1));
        comOrigem.setNomeServidorOrigem("Outro");
        gravar(comOrigem);
        historicoFuncional(comOrigem, "01/01/2020", 8);
        historicoPessoal(comOrigem, "01/01/2020", "Teresina");
        List<String> criticas = validar();
        assertCritica(criticas, "O CPF informado para o servidor", invalido);
        assertCritica(criticas, "O CPF informado para a m\u00e3e", invalido);
        assertCritica(criticas, "n\u00e3o tem nenhum registro de hist\u00f3rico pessoal", invalido);
        assertCritica(criticas, "n\u00e3o tem nenhum registro de hist\u00f3rico funcional", invalido);
        assertCritica(criticas, "n\u00e3o foram informados", invalido);
        assertCritica(criticas, "\u00e9 menor que a data de nascimento", invalido);
        assertCritica(criticas, "n\u00e3o podem ser informados", comOrigem);
        // comOrigem has a valid CPF and both histories, so it must draw neither kind of critique.
        assertFalse(temCritica(criticas, "CPF", comOrigem));
        assertFalse(temCritica(criticas, "nenhum registro", comOrigem));
    }

    @Test
    public void historicosComDataAposAReferenciaOuAtoInvalido() throws Exception {
        Servidor servidor = servidor("100", "52998224725", "Ana Costa");
        // Dated in the year after the referência, this record is out of range by date, while act 8
        // itself is accepted.
        HistoricoFuncional futuro = historicoFuncional(servidor, "01/01/" + anoSeguinte, 8);
        // Act 6 breaks only the act rule, so each critique is checked against the record that
        // should carry it and the one that should not.
        HistoricoFuncional ato6 = historicoFuncional(servidor, "01/01/2020", 6);
        HistoricoPessoal pessoalFuturo = historicoPessoal(servidor, "01/01/" + anoSeguinte, "Teresina");
        // 1899 falls below the 1900 floor for histórico pessoal dates.
        HistoricoPessoal anterior1900 = historicoPessoal(servidor, "01/01/1899", "Oeiras");
        List<String> criticas = validar();
        assertCritica(criticas, "data de movimenta\u00e7\u00e3o do hist\u00f3rico funcional", futuro);
        assertCritica(criticas, "O tipo de ato pessoal deve ser diferente de 6, 7 e 99", ato6);
        assertFalse(temCritica(criticas, "data de movimenta\u00e7\u00e3o", ato6));
        assertFalse(temCritica(criticas, "ato pessoal", futuro));
        assertCritica(criticas, "data de altera\u00e7\u00e3o do hist\u00f3rico pessoal", pessoalFuturo);
        assertCritica(criticas, "tem que ser maior que 1900", anterior1900);
    }

    @Test
    public void dependentesComDatasOuCpfForaDasRegras() throws Exception {
        Servidor servidor = servidor("100", "52998224725", "Ana Costa");
        Dependente futuro = dependente(servidor, "Futuro");
        futuro.setDataNascimento(UtilsSagres.lerData("01/01/" + anoSeguinte));
        futuro.setDataInclusao(UtilsSagres.lerData("01/02/" + anoSeguinte));
        gravar(futuro);
        Dependente invertido = dependente(servidor, "Invertido");
        // An inclusion date in 2009 draws the inclusion-before-birth critique, and 12345678901
        // fails the CPF check.
        invertido.setDataInclusao(UtilsSagres.lerData("01/01/2009"));
        invertido.setCpfDependente("12345678901");
        gravar(invertido);
        Dependente semCpf = dependente(servidor, "Sem CPF");
        semCpf.setCpfDependente("00000000000");
        gravar(semCpf);
        Dependente mesSeguinte = dependente(servidor, "M\u00eas seguinte");
        // Born in month 7 of the reference year, one month past the forced month 6, which is
        // reported even though the year matches.
        mesSeguinte.setDataNascimento(UtilsSagres.lerData("01/07/" + SagresMainWindow.referenciaAtual.getAnoReferencia()));
        gravar(mesSeguinte);
        List<String> criticas = validar();
        assertCritica(criticas, "O ano da data de nascimento do dependente", futuro);
        assertCritica(criticas, "O ano da data de inclus\u00e3o do dependente", futuro);
        assertCritica(criticas, "\u00e9 menor que a data de nascimento", invertido);
        assertCritica(criticas, "O CPF informado para o dependente", invertido);
        // An empty fragment matches any critique naming the record, so Sem CPF must draw none at
        // all.
        assertFalse(temCritica(criticas, "", semCpf));
        assertCritica(criticas, "O m\u00eas da data de nascimento do dependente", mesSeguinte);
    }

    /**
     * Builds a type 1 folha for the referência month and year, with gratificações 200.00, outras
     * vantagens 50.00 and discounts totalling 287.50 (137.50 + 50.00 + 0 + 100.00). Only base,
     * total and net vary. The extras-only base critique on type 1 shows that the validator does
     * not treat it as extra.
     */
    private FolhaPagamento folha(Servidor servidor, String vencimentoBase, String total, String liquida) {
        FolhaPagamento folha = new FolhaPagamento();
        folha.setServidor(servidor);
        folha.setTipoFolha(em().find(TipoFolha.class, (short) 1));
        folha.setMesFolha(SagresMainWindow.referenciaAtual.getMesReferencia());
        folha.setAnoFolha(SagresMainWindow.referenciaAtual.getAnoReferencia());
        folha.setVencimentoBase(new BigDecimal(vencimentoBase));
        folha.setGratificacoes(new BigDecimal("200.00"));
        folha.setOutrasVantagens(new BigDecimal("50.00"));
        folha.setRemuneracaoTotal(new BigDecimal(total));
        folha.setContribuicaoPrevidenciaria(new BigDecimal("137.50"));
        folha.setImpostoDeRenda(new BigDecimal("50.00"));
        folha.setOutrosDescontos(BigDecimal.ZERO);
        folha.setConsignacoes(new BigDecimal("100.00"));
        folha.setRemuneracaoLiquida(new BigDecimal(liquida));
        return gravar(folha);
    }

    @Test
    public void folhasForaDasRegrasDeRemuneracao() throws Exception {
        Servidor servidor = servidor("100", "52998224725", "Ana Costa");
        historicoFuncional(servidor, "01/01/2020", 1);
        // Consistent: 1000.00 + 200.00 + 50.00 = 1250.00 and 1250.00 - 287.50 = 962.50, so it
        // draws no critique.
        FolhaPagamento certa = folha(servidor, "1000.00", "1250.00", "962.5");
        // Zero base, a total of 100.00 instead of 250.00, and a net of 150.00 that is above the
        // total and should be -187.50; with the year moved past the competência, it breaks every
        // folha rule asserted below.
        FolhaPagamento errada = folha(servidor, "0.00", "100.00", "150.00");
        errada.setAnoFolha(Short.valueOf(anoSeguinte));
        gravar(errada);
        // The base is nulled after creation, but the total 250.00 = 0 + 200.00 + 50.00 and the net
        // -37.50 = 250.00 - 287.50 still add up, so the asserted critique concerns only the base.
        FolhaPagamento semBase = folha(servidor, "0", "250.00", "-37.50");
        semBase.setVencimentoBase(null);
        semBase.setMesFolha((short) 1);
        gravar(semBase);
        List<String> criticas = validar();
        assertCritica(criticas, "s\u00f3 pode ser zero ou nula em folhas extras", errada);
        assertCritica(criticas, "\u00e9 maior que a remunera\u00e7\u00e3o total", errada);
        assertCritica(criticas, "Remunera\u00e7\u00e3o total = Vencimento base + Gratifica\u00e7\u00f5es + Outras vantagens", errada);
        assertCritica(criticas, "Remunera\u00e7\u00e3o l\u00edquida = Remunera\u00e7\u00e3o total - Desconto", errada);
        assertCritica(criticas, "\u00e9 maior que o ano de compet\u00eancia", errada);
        assertFalse(temCritica(criticas, "", certa));
        assertCritica(criticas, "s\u00f3 pode ser zero ou nula em folhas extras", semBase);
        // Having any folha removes the empty-folha critique, and no servidor here is reported as
        // active outside the folha.
        assertFalse(criticas.toString().contains("folha de pagamento nao pode ser vazia"));
        assertFalse(criticas.toString().contains("Servidor ativo"));
    }

    /**
     * Creates a servidor whose matrícula and name are both nome, all sharing one CPF, with one
     * histórico funcional per act dated a year apart from 2015 in argument order. The last
     * argument is therefore the latest act: ("Desligado", 1, 8) gives act 1 in 2015 and act 8 in
     * 2016.
     */
    private Servidor comAtos(String nome, int... atos) throws Exception {
        Servidor servidor = servidor(nome, "52998224725", nome);
        for (int i = 0; i < atos.length; i++) {
            historicoFuncional(servidor, "01/01/" + (2015 + i), atos[i]);
        }
        return servidor;
    }

    @Test
    public void servidorAtivoPeloUltimoAtoForaDaFolha() throws Exception {
        comAtos("Sem hist\u00f3rico");
        comAtos("Sem regime", 5);
        comAtos("Admitido", 8, 1);
        // The same single act 1, moved to the previous reference year, keeps this servidor out of
        // the report.
        Servidor anterior = comAtos("Anterior", 1);
        anterior.setAnoReferencia((short) (SagresMainWindow.referenciaAtual.getAnoReferencia() - 1));
        gravar(anterior);
        comAtos("Desligado", 1, 8);
        folha(comAtos("Na folha", 1), "1000.00", "1250.00", "962.50");
        // Two act 5 historicos that differ only in regime de trabalho: regime 2 is reported and
        // regime 1 is not.
        for (int regime = 1; regime <= 2; regime++) {
            HistoricoFuncional historico = comAtos("Regime " + regime, 5).getHistoricoFuncionalList().get(0);
            historico.setRegimeTrabalho(em().find(TipoRegimeTrabalho.class, regime));
            gravar(historico);
        }
        String criticas = validar().toString();
        // Reported when the latest act is 1 and no folha exists, as for Admitido; not when the
        // latest act is 8, as for Desligado, or when a folha is present.
        assertTrue(criticas.contains("NOME = Admitido."));
        assertTrue(criticas.contains("NOME = Regime 2."));
        assertFalse(criticas.contains("NOME = Desligado."));
        assertFalse(criticas.contains("NOME = Na folha."));
        assertFalse(criticas.contains("NOME = Regime 1."));
        assertFalse(criticas.contains("NOME = Anterior."));
    }
}
