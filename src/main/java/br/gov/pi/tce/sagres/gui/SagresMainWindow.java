/*
 * Starts the program: main first opens the database and fixes the static referenciaAtual, then
 * builds the window on the event thread. The menu opens the servidor query in a modal dialog and
 * runs SagresValidator over the current referência. Every controller made here reaches the same
 * static EntityManager of ControllerBase, so a transaction the dialog leaves open is visible to
 * this window.
 */
package br.gov.pi.tce.sagres.gui;

import br.gov.pi.tce.sagres.controller.ServidorController;
import br.gov.pi.tce.sagres.entity.TipoAtoPessoal;
import br.gov.pi.tce.sagres.entity.TipoFolha;
import br.gov.pi.tce.sagres.entity.TipoNumerado;
import br.gov.pi.tce.sagres.entity.TipoRegimeTrabalho;
import br.gov.pi.tce.sagres.entity.TipoRelacaoParentesco;
import br.gov.pi.tce.sagres.entity.TipoSituacaoFuncional;
import br.gov.pi.tce.sagres.entity.UnidadeGestora;
import br.gov.pi.tce.sagres.gui.cadastros.ConsultaServidores;
import br.gov.pi.tce.sagres.validation.SagresValidator;

import java.awt.EventQueue;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The program's start and main window: the Informes menu opens the screens, Validar lists the
 * críticas of the referência in use.
 */
public class SagresMainWindow extends JFrame {

    /**
     * The unidade gestora in use; its month and year are the referência.
     */
    public static UnidadeGestora referenciaAtual;
    public static String versao = "1.0";

    public SagresMainWindow() {
        // referenciaAtual must already be set by abrirBanco; if it is null this throws a
        // NullPointerException.
        super(referenciaAtual.getDescricao());
        JMenuBar barraMenu = new JMenuBar();
        JMenu menuInformes = new JMenu("Informes");
        JMenuItem itemServidor = new JMenuItem("Servidor");
        itemServidor.addActionListener(evt -> abrirConsultaServidores());
        menuInformes.add(itemServidor);
        barraMenu.add(menuInformes);
        JMenuItem itemValidar = new JMenuItem("Validar");
        itemValidar.addActionListener(evt -> validar());
        barraMenu.add(itemValidar);
        setJMenuBar(barraMenu);
        // Closing the main window ends the program.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(800, 600);
        setLocationRelativeTo(null);
    }

    private void abrirConsultaServidores() {
        // Modal: while it is showing it blocks input to the main window.
        JDialog dialog = new JDialog(this, "Servidor ou Pensionista", true);
        ConsultaServidores tela = new ConsultaServidores(dialog);
        ConsultaServidores.abrirDialogo(tela, dialog, ConsultaServidores.class);
        // Closed from its window frame rather than by Fechar, the screen still ends its transaction.
        if (tela.servidorController.getEntityManager().getTransaction().isActive()) {
            tela.fechar();
        }
    }

    private void validar() {
        // The new ServidorController serves only to reach the shared EntityManager.
        List<String> criticas = new SagresValidator(new ServidorController().getEntityManager(), referenciaAtual).validate();
        // One crítica per line in a 25-row, 100-column area; an empty list shows an empty area.
        JTextArea texto = new JTextArea(String.join("\n", criticas), 25, 100);
        texto.setEditable(false);
        JOptionPane.showMessageDialog(this, new JScrollPane(texto), "Cr\u00edticas da refer\u00eancia", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Fills a Visualizar combo; index 0 is the unfiltered view.
     */
    public static void preencherVisualizacao(JComboBox comboVisualizacao) {
        comboVisualizacao.setModel(new DefaultComboBoxModel(new String[]{"Todos", "M\u00eas", "Ano"}));
    }

    /**
     * Opens the database and sets referenciaAtual. Hibernate makes the schema; on the first start
     * the unidade gestora, of the current month and year, and the lookup rows are put in.
     */
    public static void abrirBanco() {
        EntityManager entityManager = new ServidorController().getEntityManager();
        // An empty UnidadeGestora table marks the first start.
        List<UnidadeGestora> unidades = entityManager.createQuery("SELECT u FROM UnidadeGestora u", UnidadeGestora.class).getResultList();
        if (unidades.isEmpty()) {
            // All seed rows go in one transaction, committed together below.
            entityManager.getTransaction().begin();
            LocalDate hoje = LocalDate.now();
            // A month of 1 to 12 and a four-digit year both fit in a short.
            UnidadeGestora unidade = new UnidadeGestora("Unidade Gestora Municipal", (short) hoje.getMonthValue(), (short) hoje.getYear());
            entityManager.persist(unidade);
            // TipoAtoPessoal numeros 1 to 37 plus 99: 38 rows.
            for (int numero = 1; numero <= 37; numero++) {
                inserirTipo(entityManager, new TipoAtoPessoal(), numero);
            }
            inserirTipo(entityManager, new TipoAtoPessoal(), 99);
            // Each pass adds one TipoSituacaoFuncional and one TipoRegimeTrabalho, so numeros 1
            // and 2 exist in both.
            for (int numero = 1; numero <= 2; numero++) {
                inserirTipo(entityManager, new TipoSituacaoFuncional(), numero);
                inserirTipo(entityManager, new TipoRegimeTrabalho(), numero);
            }
            // TipoFolha ids are assigned, not generated, hence the explicit setId with 1 to 3.
            for (short id = 1; id <= 3; id++) {
                TipoFolha tipoFolha = new TipoFolha();
                tipoFolha.setId(id);
                entityManager.persist(tipoFolha);
            }
            // Five kinship rows whose ids the database generates.
            for (String descricao : new String[]{"C\u00f4njuge", "Filho(a)", "Enteado(a)", "Pai ou m\u00e3e", "Outro"}) {
                entityManager.persist(new TipoRelacaoParentesco(descricao));
            }
            entityManager.getTransaction().commit();
            // Reuses the instance just persisted instead of querying again, so referenciaAtual is
            // the managed object.
            unidades = Collections.singletonList(unidade);
        }
        // Takes the first row returned; the query has no ORDER BY.
        referenciaAtual = unidades.get(0);
    }

    private static void inserirTipo(EntityManager entityManager, TipoNumerado tipo, int numero) {
        // numero is the @Id and has no generator, so it must be set before persist.
        tipo.setNumero(numero);
        entityManager.persist(tipo);
    }

    public static void main(String[] args) {
        // Runs before the window exists, since the constructor reads referenciaAtual.
        abrirBanco();
        EventQueue.invokeLater(() -> new SagresMainWindow().setVisible(true));
    }
}
