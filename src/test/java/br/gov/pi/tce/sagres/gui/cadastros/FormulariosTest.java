/*
 * Drives the servidores consulta screen through its links to open the servidor, dependente,
 * histórico funcional and histórico pessoal forms. It fills them in as a user would and then
 * checks both the screen tables and the database. Each test starts from iniciar. abrir then stores
 * the opened screen and its servidores table in fields shared by the helpers and assertions, so it
 * must run before any form is opened. Accepted forms are saved through salvar, which waits for the
 * form to close, while refused saves are answered through responder and leave the form showing.
 */
package br.gov.pi.tce.sagres.gui.cadastros;

import static br.gov.pi.tce.sagres.Telas.*;
import static org.junit.Assert.*;

import br.gov.pi.tce.sagres.entity.Dependente;
import br.gov.pi.tce.sagres.entity.Servidor;
import br.gov.pi.tce.sagres.gui.SagresMainWindow;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The four forms, opened by the servidores screen's own links.
 */
public class FormulariosTest {

    /**
     * Set by abrir; abrirFormulario clicks links on it, so it stays null until abrir has run.
     */
    private ConsultaServidores tela;
    private JTable servidores;

    @Before
    public void iniciarPrograma() throws Exception {
        iniciar();
    }

    private void abrir() throws Exception {
        tela = abrirConsulta();
        servidores = campo(tela, "tabelaServidores");
    }

    /**
     * Clicks the named link on the screen, then waits for a form of the given class and returns
     * it, so the link name and form class must belong together.
     */
    private <T extends java.awt.Component> T abrirFormulario(String link, Class<T> formulario) throws Exception {
        clicar(campo(tela, link));
        return esperar(formulario);
    }

    /**
     * Clicks Salvar, waits until the form is no longer showing, and then requires the entity
     * manager's transaction to still be active.
     */
    private void salvar(java.awt.Container formulario) throws Exception {
        clicar(botao(formulario, "Salvar"));
        esperar(() -> !formulario.isShowing());
        assertTrue(em().getTransaction().isActive());
    }

    @Test
    public void novoEditarEExcluirServidor() throws Exception {
        abrir();
        CadServidor novo = abrirFormulario("linkNovoServidor", CadServidor.class);
        assertFalse(novo.getBotaoExcluir().isEnabled());
        digitar(novo, "campoMatricula", "500");
        digitar(novo, "campoCpf", "52998224725");
        digitar(novo, "campoNome", "Eva Rocha");
        digitar(novo, "campoDataNascimento", "05/06/1990");
        salvar(novo);
        // Column 2 of the servidores table shows the matrícula and column 4 the name, which the
        // later assertions rely on.
        assertEquals(Arrays.asList("500"), coluna(servidores, 2));
        assertEquals(Arrays.asList("Eva Rocha"), banco("SELECT nome FROM Servidor"));
        // The stored servidor takes its month from the current referência, not from anything typed
        // in the form.
        assertEquals(Arrays.asList(SagresMainWindow.referenciaAtual.getMesReferencia()), banco("SELECT mesReferencia FROM Servidor"));

        clicarLinha(servidores, 0);
        CadServidor edicao = abrirFormulario("linkEditarServidor", CadServidor.class);
        // The birth date typed earlier comes back as the same dd/mm/yyyy text, so the edit form is
        // loaded from the stored servidor.
        assertEquals("05/06/1990", ((JTextField) campo(edicao, "campoDataNascimento")).getText());
        digitar(edicao, "campoNome", "Eva Rocha Lima");
        salvar(edicao);
        assertEquals(Arrays.asList("Eva Rocha Lima"), coluna(servidores, 4));
        assertEquals(Arrays.asList("Eva Rocha Lima"), banco("SELECT nome FROM Servidor"));

        clicarLinha(servidores, 0);
        CadServidor exclusao = abrirFormulario("linkEditarServidor", CadServidor.class);
        clicar(exclusao.getBotaoExcluir());
        // Deletion asks for confirmation, and answering YES closes the form and removes both the
        // row and the database record.
        responder(JOptionPane.YES_OPTION);
        esperar(() -> !exclusao.isShowing());
        assertEquals(Arrays.asList(), coluna(servidores, 2));
        assertEquals(Arrays.asList(), banco("SELECT nome FROM Servidor"));
    }

    @Test
    public void salvarSemCampoObrigatorioOuComDataIlegivelAvisaENaoGrava() throws Exception {
        abrir();
        CadServidor novo = abrirFormulario("linkNovoServidor", CadServidor.class);
        digitar(novo, "campoMatricula", "500");
        digitar(novo, "campoCpf", "52998224725");
        digitar(novo, "campoDataNascimento", "05/06/1990");
        // The name is left blank on purpose, so the save is refused with a warning whose text
        // responder returns.
        clicar(botao(novo, "Salvar"));
        assertEquals("Informe o nome.", responder(JOptionPane.OK_OPTION));
        digitar(novo, "campoNome", "Eva Rocha");
        // 31/02 is not a real date, so the second attempt fails on the date instead, with a
        // message naming the dd/mm/aaaa format.
        digitar(novo, "campoDataNascimento", "31/02/1990");
        clicar(botao(novo, "Salvar"));
        assertTrue(responder(JOptionPane.OK_OPTION).contains("dd/mm/aaaa"));
        // After both refusals the form is still open and nothing was written.
        assertTrue(novo.isShowing());
        assertEquals(Arrays.asList(), banco("SELECT nome FROM Servidor"));
    }

    @Test
    public void novoEEditarDependenteDoMesDaReferencia() throws Exception {
        Servidor servidor = servidor("100", "52998224725", "Ana Costa");
        Dependente antigo = dependente(servidor, "Antigo");
        // Moves the older dependente to the month after the referência, wrapping 12 to 1 (month 6
        // gives 7, month 12 gives 1), so it falls in a different month from the one the form
        // creates.
        antigo.setMesReferencia((short) (SagresMainWindow.referenciaAtual.getMesReferencia() % 12 + 1));
        gravar(antigo);
        abrir();
        JTable dependentes = campo(tela, "tabelaDependentes");
        clicarLinha(servidores, 0);
        CadDependente novo = abrirFormulario("linkNovoDependente", CadDependente.class);
        digitar(novo, "campoNome", "Lia Costa");
        digitar(novo, "campoDataNascimento", "01/02/2015");
        digitar(novo, "campoDataInclusao", "01/03/2015");
        JComboBox<?> parentesco = campo(novo, "comboRelacaoParentesco");
        naEdt(() -> parentesco.setSelectedIndex(2));
        salvar(novo);

        clicarLinha(servidores, 0);
        // Both dependentes are listed with the other-month one first, so the listing is not
        // limited to the referência month.
        assertEquals(Arrays.asList("Antigo", "Lia Costa"), coluna(dependentes, 2));
        assertEquals("Filho(a)", coluna(dependentes, 3).get(1));
        clicarLinha(dependentes, 0);
        // Only the dependente of the referência month can be edited: the link stays disabled for
        // row 0 and becomes enabled for row 1.
        assertFalse(((java.awt.Component) campo(tela, "linkEditarDependente")).isEnabled());
        clicarLinha(dependentes, 1);
        assertTrue(((java.awt.Component) campo(tela, "linkEditarDependente")).isEnabled());
        CadDependente edicao = abrirFormulario("linkEditarDependente", CadDependente.class);
        assertEquals("Lia Costa", ((JTextField) campo(edicao, "campoNome")).getText());
        digitar(edicao, "campoNome", "Lia Maria Costa");
        salvar(edicao);
        clicarLinha(servidores, 0);
        assertEquals(Arrays.asList("Antigo", "Lia Maria Costa"), coluna(dependentes, 2));
    }

    @Test
    public void novoEEditarHistoricoFuncionalComAtoPessoal() throws Exception {
        servidor("100", "52998224725", "Ana Costa");
        abrir();
        JTable historicos = campo(tela, "tabelaHistoricoFuncional");
        clicarLinha(servidores, 0);
        CadHistoricoFuncional novo = abrirFormulario("linkNovoHistoricoFuncional", CadHistoricoFuncional.class);
        digitar(novo, "campoDataAlteracao", "10/01/2020");
        clicar(botao(novo, "Salvar"));
        // Saving without an ato pessoal is refused while the form stays open, so the same form is
        // completed and saved.
        assertEquals("Informe o ato pessoal.", responder(JOptionPane.OK_OPTION));
        JComboBox<?> ato = campo(novo, "comboAtoPessoal");
        // Combo index 8 shows as act 8 in the table, and index 1 is later stored as
        // atoPessoal_numero 1, so list index and act number coincide here.
        naEdt(() -> ato.setSelectedIndex(8));
        salvar(novo);

        clicarLinha(servidores, 0);
        assertEquals("[8]", coluna(historicos, 3).toString());
        clicarLinha(historicos, 0);
        CadHistoricoFuncional edicao = abrirFormulario("linkEditarHistoricoFuncional", CadHistoricoFuncional.class);
        assertEquals("10/01/2020", ((JTextField) campo(edicao, "campoDataAlteracao")).getText());
        JComboBox<?> atoEdicao = campo(edicao, "comboAtoPessoal");
        naEdt(() -> atoEdicao.setSelectedIndex(1));
        salvar(edicao);
        clicarLinha(servidores, 0);
        assertEquals("[1]", coluna(historicos, 3).toString());
        assertEquals(Arrays.asList(1), banco("SELECT atoPessoal_numero FROM HistoricoFuncional"));
    }

    @Test
    public void novoEEditarHistoricoPessoalComMunicipio() throws Exception {
        servidor("100", "52998224725", "Ana Costa");
        abrir();
        JTable historicos = campo(tela, "tabelaHistoricoPessoal");
        clicarLinha(servidores, 0);
        CadHistoricoPessoal novo = abrirFormulario("linkNovoHistoricoPessoal", CadHistoricoPessoal.class);
        digitar(novo, "campoDataAlteracao", "10/01/2020");
        digitar(novo, "campoMunicipio", "Teresina");
        salvar(novo);

        clicarLinha(servidores, 0);
        assertEquals(Arrays.asList("Teresina"), coluna(historicos, 3));
        clicarLinha(historicos, 0);
        CadHistoricoPessoal edicao = abrirFormulario("linkEditarHistoricoPessoal", CadHistoricoPessoal.class);
        // A non-ASCII município name must survive the round trip to both the table and the
        // database column.
        digitar(edicao, "campoMunicipio", "Parna\u00edba");
        salvar(edicao);
        clicarLinha(servidores, 0);
        assertEquals(Arrays.asList("Parna\u00edba"), coluna(historicos, 3));
        assertEquals(Arrays.asList("Parna\u00edba"), banco("SELECT municipio FROM HistoricoPessoal"));
    }
}
