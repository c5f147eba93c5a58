/*
 * Each test resets the database through iniciar, seeds three servidores and opens the screen from
 * the menu. It then drives the screen as a user would, through row clicks, sorting, search, the
 * Visualizar combo, function keys and the edit links. Private fields are read by reflection
 * through campo. Table contents are read by model column in view order, so sorting and filtering
 * show in the results.
 */
package br.gov.pi.tce.sagres.gui.cadastros;

import static br.gov.pi.tce.sagres.Telas.*;
import static org.junit.Assert.*;

import br.gov.pi.tce.sagres.entity.Servidor;
import br.gov.pi.tce.sagres.entity.UnidadeGestora;
import br.gov.pi.tce.sagres.gui.SagresMainWindow;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the servidores screen, opened from the main window's menu.
 */
public class ConsultaServidoresTest {

    private Servidor ana;
    private Servidor bruno;
    private Servidor carla;
    private ConsultaServidores tela;
    private JTable servidores;

    /**
     * Inserted out of matrícula order, so the listing's order comes from the screen, not from
     * insertion.
     */
    @Before
    public void dados() throws Exception {
        iniciar();
        bruno = servidor("200", "11144477735", "Bruno Lima");
        ana = servidor("100", "52998224725", "Ana Costa");
        carla = servidor("300", "39053344705", "Carla Dias");
    }

    /**
     * Each call opens a new screen from the menu and refreshes both fields.
     */
    private void abrir() throws Exception {
        tela = abrirConsulta();
        servidores = campo(tela, "tabelaServidores");
    }

    @Test
    public void abreListandoCadaServidorPorMatricula() throws Exception {
        abrir();
        List<String> colunas = new ArrayList<String>();
        for (int i = 0; i < servidores.getColumnCount(); i++) {
            colunas.add(servidores.getColumnName(i));
        }
        assertEquals(Arrays.asList("M\u00eas", "Matricula", "Cpf", "Nome", "Sexo", "Data de nascimento"), colunas);
        // Model columns run one ahead of the view's: model column 2 is the view's Matricula, and
        // model column 4, used later, is Nome.
        assertEquals(Arrays.asList("100", "200", "300"), coluna(servidores, 2));
        // The birth date set by servidor() comes back formatted as dd/MM/yyyy.
        assertEquals("01/02/1980", naEdt(() -> servidores.getValueAt(0, 5)));
    }

    @Test
    public void clicarServidorMostraSeusDependentesEHistoricos() throws Exception {
        dependente(bruno, "Davi Lima");
        historicoFuncional(bruno, "01/01/2020", 8);
        historicoPessoal(bruno, "01/01/2020", "Teresina");
        // Ana also gets a dependente, so the detail tables must show only the clicked servidor's
        // rows.
        dependente(ana, "Outra");
        abrir();
        JTable funcional = campo(tela, "tabelaHistoricoFuncional");
        // Detail tables stay disabled until a servidor is chosen.
        assertFalse(funcional.isEnabled());
        // View row 1 is Bruno, matrícula 200.
        clicarLinha(servidores, 1);
        assertTrue(funcional.isEnabled());
        assertEquals(bruno.getId().intValue(), tela.idServidorSelecionado);
        assertEquals(Arrays.asList("Davi Lima"), coluna(campo(tela, "tabelaDependentes"), 2));
        // Model column 3 holds the ato given to historicoFuncional, 8.
        assertEquals("[8]", coluna(funcional, 3).toString());
        assertEquals(Arrays.asList("Teresina"), coluna(campo(tela, "tabelaHistoricoPessoal"), 3));
    }

    /**
     * Picks the search field by combo index and sets the text. It then calls each keyReleased
     * listener directly, as typing would, and returns the matrículas left.
     */
    private List<Object> buscar(int tipo, String texto) throws Exception {
        JComboBox<?> comboCampoBusca = campo(tela, "comboCampoBusca");
        JTextField campoBusca = campo(tela, "campoBusca");
        naEdt(() -> {
            comboCampoBusca.setSelectedIndex(tipo);
            campoBusca.setText(texto);
            for (KeyListener ouvinte : campoBusca.getKeyListeners()) {
                ouvinte.keyReleased(new KeyEvent(campoBusca, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
            }
        });
        return coluna(servidores, 2);
    }

    @Test
    public void buscarFiltraPorNomeContidoOuInicioDaMatriculaEDoCpf() throws Exception {
        abrir();
        assertEquals(Arrays.asList("200"), buscar(0, "Lima"));
        assertEquals(Arrays.asList("300"), buscar(1, "3"));
        // 100, 200 and 300 all contain 00 but none starts with it, so matrícula search matches
        // prefixes only.
        assertEquals(Arrays.asList(), buscar(1, "00"));
        assertEquals(Arrays.asList("200"), buscar(2, "111"));
        // 777 occurs inside Bruno's CPF 11144477735, but not at its start.
        assertEquals(Arrays.asList(), buscar(2, "777"));
        // An empty text brings every servidor back.
        assertEquals(Arrays.asList("100", "200", "300"), buscar(0, ""));
    }

    @Test
    public void visualizarFiltraPeloMesEAnoDaReferencia() throws Exception {
        // Moves Carla to the next month but keeps her year. For example, month 5 gives 5 % 12 + 1
        // = 6, and month 12 gives 1.
        carla.setMesReferencia((short) (SagresMainWindow.referenciaAtual.getMesReferencia() % 12 + 1));
        bruno.setAnoReferencia((short) (SagresMainWindow.referenciaAtual.getAnoReferencia() - 1));
        // Both already have ids, so gravar keeps their changed referência fields.
        gravar(carla);
        gravar(bruno);
        abrir();
        JComboBox<?> visualizacao = campo(tela, "comboVisualizacao");
        // Index 1 keeps the month and year, leaving Ana. Index 2 keeps only the year, adding
        // Carla. Index 0 shows all three.
        naEdt(() -> visualizacao.setSelectedIndex(1));
        assertEquals(Arrays.asList("100"), coluna(servidores, 2));
        naEdt(() -> visualizacao.setSelectedIndex(2));
        assertEquals(Arrays.asList("100", "300"), ordenada(coluna(servidores, 2)));
        naEdt(() -> visualizacao.setSelectedIndex(0));
        assertEquals(Arrays.asList("100", "200", "300"), ordenada(coluna(servidores, 2)));
    }

    /**
     * Sorts in place, since the row order these filters give is not what the test checks.
     */
    private static List<Object> ordenada(List<Object> valores) {
        valores.sort(null);
        return valores;
    }

    @Test
    public void atualizarComF5RecarregaDoBanco() throws Exception {
        abrir();
        // Inserted after the screen opened, so only the F5 reload can show it.
        servidor("400", "11144477735", "Davi Melo");
        tecla(tela, "F5");
        assertEquals(Arrays.asList("100", "200", "300", "400"), coluna(servidores, 2));
    }

    @Test
    public void fecharComF4OuBotaoEncerraATelaQueReabreIgual() throws Exception {
        abrir();
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(tela);
        // F4 reaches Fechar through the shortcut registered from its label. Closing must end the
        // transaction so that a reopened screen starts clean.
        tecla(tela, "F4");
        assertFalse(dialog.isShowing());
        assertFalse(em().getTransaction().isActive());
        abrir();
        assertEquals(Arrays.asList("100", "200", "300"), coluna(servidores, 2));
        // View row 2 is Carla, which shows that the reopened screen still selects rows.
        clicarLinha(servidores, 2);
        assertEquals(carla.getId().intValue(), tela.idServidorSelecionado);
        clicar(campo(tela, "botaoFechar"));
        esperar(() -> !tela.isShowing());
        // Closing by the button also clears the screen's static instance.
        assertNull(ConsultaServidores.instancia);
    }

    @Test
    public void editarSemServidorSelecionadoAvisaENaoAbreNada() throws Exception {
        abrir();
        clicar(campo(tela, "linkEditarServidor"));
        assertTrue(responder(JOptionPane.OK_OPTION).contains("Selecione um servidor"));
        // Runs the queued events first, so a wrongly opened form would already be showing.
        naEdt(() -> { });
        for (Window janela : Window.getWindows()) {
            assertFalse(janela.isShowing() && janela instanceof JDialog && ((JDialog) janela).getContentPane() instanceof CadServidor);
        }
    }

    @Test
    public void ordenadaATabelaDeServidoresALinhaEscolhidaDaOServidorMostrado() throws Exception {
        abrir();
        naEdt(() -> servidores.getRowSorter().toggleSortOrder(4));
        assertEquals(Arrays.asList("Ana Costa", "Bruno Lima", "Carla Dias"), coluna(servidores, 4));
        // A first toggle sorts by name ascending and a second sorts descending, which leaves Carla
        // on view row 0.
        naEdt(() -> servidores.getRowSorter().toggleSortOrder(4));
        clicarLinha(servidores, 0);
        assertEquals("Carla Dias", naEdt(() -> servidores.getValueAt(0, 3)));
        // The clicked view row is converted to its model row, giving Carla's id rather than Ana's.
        assertEquals(carla.getId().intValue(), tela.idServidorSelecionado);
    }

    @Test
    public void ordenadaUmaTabelaDeDetalheEditarAbreORegistroDaLinhaEscolhida() throws Exception {
        // Zeca is inserted first, so only sorting puts Bia on top.
        dependente(ana, "Zeca Costa");
        dependente(ana, "Bia Costa");
        abrir();
        clicarLinha(servidores, 0);
        JTable dependentes = campo(tela, "tabelaDependentes");
        naEdt(() -> dependentes.getRowSorter().toggleSortOrder(2));
        assertEquals(Arrays.asList("Bia Costa", "Zeca Costa"), coluna(dependentes, 2));
        clicarLinha(dependentes, 0);
        clicar(campo(tela, "linkEditarDependente"));
        CadDependente edicao = esperar(CadDependente.class);
        // The form shows Bia, from the view row clicked, not the first model row.
        assertEquals("Bia Costa", ((JTextField) campo(edicao, "campoNome")).getText());
    }

    @Test
    public void servidorEscolhidoPeloTecladoEditaSeuDependente() throws Exception {
        dependente(bruno, "Davi Lima");
        abrir();
        clicarLinha(servidores, 0);
        // Moves the selection to Bruno without a mouse event; the dependentes table must follow
        // it.
        naEdt(() -> servidores.changeSelection(1, 0, false, false));
        clicarLinha(campo(tela, "tabelaDependentes"), 0);
        clicar(campo(tela, "linkEditarDependente"));
        assertEquals("Davi Lima", ((JTextField) campo(esperar(CadDependente.class), "campoNome")).getText());
    }

    @Test
    public void semReferenciaATelaAbreEODependenteSoSeVe() throws Exception {
        dependente(ana, "Lia Costa");
        UnidadeGestora referencia = SagresMainWindow.referenciaAtual;
        // Runs with no referência; the finally block restores it so later tests keep theirs.
        SagresMainWindow.referenciaAtual = null;
        try {
            abrir();
            clicarLinha(servidores, 0);
            clicarLinha(campo(tela, "tabelaDependentes"), 0);
            // Without a referência, the dependente is listed but cannot be edited.
            assertFalse(((AbstractButton) campo(tela, "linkEditarDependente")).isEnabled());
        } finally {
            SagresMainWindow.referenciaAtual = referencia;
        }
    }
}
