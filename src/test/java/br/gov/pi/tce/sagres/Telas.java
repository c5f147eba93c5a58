package br.gov.pi.tce.sagres;

import br.gov.pi.tce.sagres.controller.ServidorController;
import br.gov.pi.tce.sagres.entity.Dependente;
import br.gov.pi.tce.sagres.entity.EntidadeReferencia;
import br.gov.pi.tce.sagres.entity.HistoricoFuncional;
import br.gov.pi.tce.sagres.entity.HistoricoPessoal;
import br.gov.pi.tce.sagres.entity.Servidor;
import br.gov.pi.tce.sagres.entity.TipoAtoPessoal;
import br.gov.pi.tce.sagres.gui.SagresMainWindow;
import br.gov.pi.tce.sagres.gui.cadastros.ConsultaServidores;
import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user does: the main window started by main, its menu, the screens and
 * forms in their modal dialogs, and data put straight into the test database.
 */
public class Telas {

    public static EntityManager em() {
        return new ServidorController().getEntityManager();
    }

    /**
     * Starts the program once and gives its main window, with no dialog open and no data but the
     * first rows.
     */
    public static SagresMainWindow iniciar() throws Exception {
        if (janela() == null) {
            SagresMainWindow.main(new String[0]);
        }
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog) {
                naEdt(w::dispose);
            }
        }
        // A closed screen ends its transaction on the event thread once its dialog returns.
        esperar(() -> !em().getTransaction().isActive());
        limpar();
        ConsultaServidores.instancia = null;
        esperar(() -> janela() != null && janela().isShowing());
        return janela();
    }

    /**
     * Leaves the database with the first rows alone.
     */
    public static void limpar() {
        if (em().getTransaction().isActive()) {
            em().getTransaction().rollback();
        }
        em().getTransaction().begin();
        for (String entidade : new String[]{"FolhaPagamento", "Dependente", "HistoricoFuncional", "HistoricoPessoal", "Servidor"}) {
            em().createQuery("DELETE FROM " + entidade).executeUpdate();
        }
        em().getTransaction().commit();
        em().clear();
    }

    private static SagresMainWindow janela() {
        for (Frame f : Frame.getFrames()) {
            if (f instanceof SagresMainWindow) {
                return (SagresMainWindow) f;
            }
        }
        return null;
    }

    /**
     * Opens Informes > Servidor and gives the screen once it shows.
     */
    public static ConsultaServidores abrirConsulta() throws Exception {
        clicar(janela().getJMenuBar().getMenu(0).getItem(0));
        return esperar(ConsultaServidores.class);
    }

    public static void naEdt(Runnable acao) throws Exception {
        SwingUtilities.invokeAndWait(acao);
    }

    public static <T> T naEdt(Callable<T> acao) throws Exception {
        AtomicReference<T> resultado = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                resultado.set(acao.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return resultado.get();
    }

    /**
     * Clicks on the event thread without waiting, as a click may open a modal dialog.
     */
    public static void clicar(AbstractButton botao) {
        SwingUtilities.invokeLater(botao::doClick);
    }

    /**
     * Selects a view row and clicks it, on the event thread.
     */
    public static void clicarLinha(JTable tabela, int linha) throws Exception {
        for (int tipo : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            naEdt(() -> tabela.dispatchEvent(new MouseEvent(tabela, tipo, System.currentTimeMillis(), tipo == MouseEvent.MOUSE_CLICKED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, 5, tabela.getRowHeight() * linha + 2, 1, false, MouseEvent.BUTTON1)));
        }
    }

    public static void esperar(Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + 10000;
        while (!condicao.call()) {
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
        naEdt(() -> { });
    }

    /**
     * The component of this type in a showing dialog, once one shows.
     */
    public static <T extends Component> T esperar(Class<T> tipo) throws Exception {
        AtomicReference<T> achado = new AtomicReference<T>();
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && achado.get() == null) {
                    achado.set(procurar(((JDialog) w).getContentPane(), tipo));
                }
            }
            return achado.get() != null;
        });
        return achado.get();
    }

    private static <T extends Component> T procurar(Component c, Class<T> tipo) {
        if (tipo.isInstance(c)) {
            return tipo.cast(c);
        }
        if (c instanceof Container) {
            for (Component filho : ((Container) c).getComponents()) {
                T achado = procurar(filho, tipo);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /**
     * Waits for a message or question, answers it and gives its text.
     */
    public static String responder(int resposta) throws Exception {
        JOptionPane pane = esperar(JOptionPane.class);
        String mensagem = String.valueOf(pane.getMessage());
        naEdt(() -> pane.setValue(resposta));
        esperar(() -> !pane.isShowing());
        return mensagem;
    }

    /**
     * The button with this text inside the container.
     */
    public static AbstractButton botao(Container container, String texto) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError("no button " + texto);
    }

    /**
     * Types the text into the form's field of this name.
     */
    public static void digitar(Object formulario, String campo, String texto) throws Exception {
        JTextField field = campo(formulario, campo);
        naEdt(() -> field.setText(texto));
    }

    /**
     * Presses a function key in the screen's dialog.
     */
    public static void tecla(JComponent tela, String tecla) throws Exception {
        Object chave = tela.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(tecla));
        naEdt(() -> tela.getActionMap().get(chave).actionPerformed(null));
    }

    /**
     * The column of the table's model, in view order.
     */
    public static List<Object> coluna(JTable tabela, int colunaModelo) throws Exception {
        return naEdt(() -> {
            List<Object> valores = new ArrayList<Object>();
            for (int linha = 0; linha < tabela.getRowCount(); linha++) {
                valores.add(tabela.getModel().getValueAt(tabela.convertRowIndexToModel(linha), colunaModelo));
            }
            return valores;
        });
    }

    /**
     * Reads the database itself, past what the EntityManager holds.
     */
    public static List<?> banco(String sql) {
        return em().createNativeQuery(sql).getResultList();
    }

    @SuppressWarnings("unchecked")
    public static <T> T campo(Object alvo, String nome) throws Exception {
        Field campo = alvo.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return (T) campo.get(alvo);
    }

    /**
     * Saves a record, a new one in the current referência, with the program's own controller.
     */
    public static <T extends EntidadeReferencia> T gravar(T entidade) {
        if (entidade.getId() == null) {
            entidade.setMesReferencia(SagresMainWindow.referenciaAtual.getMesReferencia());
            entidade.setAnoReferencia(SagresMainWindow.referenciaAtual.getAnoReferencia());
        }
        new ServidorController().gravar(entidade);
        return entidade;
    }

    public static Servidor servidor(String matricula, String cpf, String nome) throws Exception {
        Servidor servidor = new Servidor();
        servidor.setMatricula(matricula);
        servidor.setCpf(cpf);
        servidor.setNome(nome);
        servidor.setSexo("F");
        servidor.setDataNascimento(UtilsSagres.lerData("01/02/1980"));
        return gravar(servidor);
    }

    public static Dependente dependente(Servidor servidor, String nome) throws Exception {
        Dependente dependente = new Dependente();
        dependente.setServidor(servidor);
        dependente.setUnidadeGestora(SagresMainWindow.referenciaAtual);
        dependente.setNome(nome);
        dependente.setDataNascimento(UtilsSagres.lerData("01/02/2010"));
        dependente.setDataInclusao(UtilsSagres.lerData("01/03/2010"));
        servidor.getDependenteList().add(dependente);
        return gravar(dependente);
    }

    public static HistoricoFuncional historicoFuncional(Servidor servidor, String data, int ato) throws Exception {
        HistoricoFuncional historico = new HistoricoFuncional();
        historico.setServidor(servidor);
        historico.setDataAlteracao(UtilsSagres.lerData(data));
        historico.setAtoPessoal(em().find(TipoAtoPessoal.class, ato));
        servidor.getHistoricoFuncionalList().add(historico);
        return gravar(historico);
    }

    public static HistoricoPessoal historicoPessoal(Servidor servidor, String data, String municipio) throws Exception {
        HistoricoPessoal historico = new HistoricoPessoal();
        historico.setServidor(servidor);
        historico.setDataAlteracao(UtilsSagres.lerData(data));
        historico.setMunicipio(municipio);
        servidor.getHistoricoPessoalList().add(historico);
        return gravar(historico);
    }
}
