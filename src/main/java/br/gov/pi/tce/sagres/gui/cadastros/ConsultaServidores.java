/*
 * Shows servidor records in a sortable table, and next to it the dependentes, historico funcional
 * and historico pessoal of the selected servidor row, with links that open modal dialogs to add or
 * edit each kind of record. The constructor opens a transaction on servidorController's
 * EntityManager and runs initComponents, which runs the JPQL queries and builds the Beans Binding
 * table bindings; it then sizes the columns, attaches the selection listener and hides the
 * servidor Id column. The three detail tables are bound to properties of tabelaServidores's
 * selected element, so they follow the selection with no code here. Searching, view filtering and
 * refreshing instead replace the contents of the observable listaServidores in place. One inner
 * listener routes every button, link, key and mouse event to a private handler by event source,
 * and the handlers share idServidorSelecionado, the controllers' selected entities and the static
 * instancia.
 */
package br.gov.pi.tce.sagres.gui.cadastros;

import br.gov.pi.tce.sagres.controller.DependenteController;
import br.gov.pi.tce.sagres.controller.HistoricoFuncionalController;
import br.gov.pi.tce.sagres.controller.HistoricoPessoalController;
import br.gov.pi.tce.sagres.controller.ServidorController;
import br.gov.pi.tce.sagres.entity.Dependente;
import br.gov.pi.tce.sagres.entity.HistoricoFuncional;
import br.gov.pi.tce.sagres.entity.HistoricoPessoal;
import br.gov.pi.tce.sagres.entity.Servidor;
import br.gov.pi.tce.sagres.entity.TipoAtoPessoal;
import br.gov.pi.tce.sagres.gui.SagresMainWindow;
import br.gov.pi.tce.sagres.utils.Cabecalho;
import br.gov.pi.tce.sagres.utils.CadastroBase;
import br.gov.pi.tce.sagres.utils.MescladorCelula;
import br.gov.pi.tce.sagres.utils.Processavel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.JXHyperlink;

/**
 * Query and maintenance screen built on CadastroBase, which supplies the reference month and year,
 * the modified flag, confirmarDescarte, fechar and criarConsulta used below. It declares
 * Processavel but rejects processarObjeto.
 */
public class ConsultaServidores extends CadastroBase implements Processavel {

    /**
     * servidorController's EntityManager runs every query this screen builds. The other three
     * controllers supply the detail lists used for id lookups, and they hold the entity chosen for
     * editing.
     */
    public ServidorController servidorController = new ServidorController();
    public DependenteController dependenteController = new DependenteController();
    public HistoricoPessoalController historicoPessoalController = new HistoricoPessoalController();
    public HistoricoFuncionalController historicoFuncionalController = new HistoricoFuncionalController();
    private Logger logger = Logger.getLogger(ConsultaServidores.class);
    /**
     * Built once at construction from the current reference period's description, or with a null
     * description when no reference period is set.
     */
    private Cabecalho cabecalho = new Cabecalho(SagresMainWindow.referenciaAtual == null ? null : SagresMainWindow.referenciaAtual.getDescricao());
    /**
     * Static handle to the open screen. The constructor sets it after the components exist, and
     * acaoFechar resets it to null only once the user confirms closing.
     */
    public static ConsultaServidores instancia = null;
    /**
     * This is -1 until a servidor row is selected. atualizarIdSelecionado then sets it from model
     * column 0. The detail lookups reload their lists for this id.
     */
    public int idServidorSelecionado = -1;
    public int idDependenteSelecionado = -1;
    public int idHistoricoPessoalSelecionado = -1;
    public int idHistoricoFuncionalSelecionado = -1;

    /**
     * The dialog is handed to CadastroBase.inicializar together with servidorController. Each step
     * below depends on the tables built by initComponents, so the order of the calls matters.
     */
    public ConsultaServidores(JDialog dialog) {
        // With no current reference period, month and year both go to the base class as 0.
        super((SagresMainWindow.referenciaAtual == null ? 0 : SagresMainWindow.referenciaAtual.getMesReferencia()), (SagresMainWindow.referenciaAtual == null ? 0 : SagresMainWindow.referenciaAtual.getAnoReferencia()));

        // Beans.isDesignTime is true only inside a GUI builder. There the EntityManager is not
        // touched, and initComponents also skips its queries and uses empty lists.
        // recarregarServidores begins a new transaction if this one is no longer active.
        if (!Beans.isDesignTime()) {
            servidorController.getEntityManager().getTransaction().begin();
        }

        // Creates the widgets and binds the tables. Everything after this line reads
        // tabelaServidores' column model, which exists only once the binding is bound.
        initComponents();

        instancia = this;

        // Called after initComponents so the base class receives a fully built panel.
        super.inicializar(dialog, servidorController);
        // Must run before the Id column is removed: its loop visits one view column per model
        // column, seven in all, and with six view columns left the last getColumn call would fail.
        configurarColunas();
        adicionarListenerSelecao();

        // The binding creates seven columns, and removing view column 0 hides Id from the user
        // while the model keeps it at index 0 for atualizarIdSelecionado. The guard of more than
        // five columns keeps a repeated call from also removing Mês.
        if (tabelaServidores.getColumnModel().getColumnCount() > 5) {
            tabelaServidores.removeColumn(tabelaServidores.getColumnModel().getColumn(0));
        }

        registrarAtalhos();

        // Fills comboVisualizacao for the reference period. filtrarPorVisualizacao treats index 0
        // as the unfiltered choice.
        SagresMainWindow.preencherVisualizacao(comboVisualizacao);
    }

    /**
     * Builds the queries, widgets, bindings and layouts in one pass. Each table binding is bound
     * right after its columns are declared, so its JTable already has columns when the fixed
     * widths are applied a few lines later.
     */
    @SuppressWarnings(value = "unchecked")
    private void initComponents() {

        // Collects every table binding and enabled-state binding so that one group holds all of
        // the screen's bindings.
        grupoBinding = new BindingGroup();

        // At design time the queries stay null and the lists empty, so the form can render without
        // a database.
        queryServidores = (Beans.isDesignTime() ? null : servidorController.getEntityManager().createQuery("SELECT c FROM Servidor c order by c.matricula"));
        // Wrapping in an observable list lets clear and addAll in the filter and refresh handlers
        // notify the JTableBinding, which redraws tabelaServidores. A plain result list would
        // change without the table noticing.
        listaServidores = (Beans.isDesignTime() ? Collections.<Servidor>emptyList() : ObservableCollections.observableList(queryServidores.getResultList()));
        // The detail lists start with every row of their entity. They are not the sources of the
        // detail tables, which read the selected servidor's own lists, and the handlers replace
        // them with per-servidor controller results before using them for id lookups.
        queryDependentes = (Beans.isDesignTime() ? null : servidorController.getEntityManager().createQuery("SELECT c FROM Dependente c order by c.dataInclusao"));
        listaDependentes = (Beans.isDesignTime() ? Collections.<Dependente>emptyList() : ObservableCollections.observableList(queryDependentes.getResultList()));
        queryHistoricoFuncional = (Beans.isDesignTime() ? null : servidorController.getEntityManager().createQuery("SELECT c FROM HistoricoFuncional c order by c.dataAlteracao"));
        queryHistoricoPessoal = (Beans.isDesignTime() ? null : servidorController.getEntityManager().createQuery("SELECT c FROM HistoricoPessoal c order by c.dataAlteracao"));
        listaHistoricoFuncional = (Beans.isDesignTime() ? Collections.<HistoricoFuncional>emptyList() : ObservableCollections.observableList(queryHistoricoFuncional.getResultList()));
        listaHistoricoPessoal = (Beans.isDesignTime() ? Collections.<HistoricoPessoal>emptyList() : ObservableCollections.observableList(queryHistoricoPessoal.getResultList()));
        botaoFechar = new JButton();
        painelServidor = new JPanel();
        scrollServidores = new JScrollPane();
        tabelaServidores = new JTable();
        labelBuscar = new JLabel();
        campoBusca = new JTextField();
        comboCampoBusca = new JComboBox();
        linkEditarServidor = new JXHyperlink();
        linkNovoServidor = new JXHyperlink();
        labelVisualizar = new JLabel();
        comboVisualizacao = new JComboBox();
        painelDependentes = new JPanel();
        scrollDependentes = new JScrollPane();
        tabelaDependentes = new JTable();
        linkNovoDependente = new JXHyperlink();
        linkEditarDependente = new JXHyperlink();
        painelHistoricoFuncional = new JPanel();
        scrollHistoricoFuncional = new JScrollPane();
        tabelaHistoricoFuncional = new JTable();
        linkNovoHistoricoFuncional = new JXHyperlink();
        linkEditarHistoricoFuncional = new JXHyperlink();
        painelHistoricoPessoal = new JPanel();
        scrollHistoricoPessoal = new JScrollPane();
        tabelaHistoricoPessoal = new JTable();
        linkNovoHistoricoPessoal = new JXHyperlink();
        linkEditarHistoricoPessoal = new JXHyperlink();
        botaoAtualizar = new JButton();

        // One listener instance serves all components; ControleEventos tells them apart by
        // comparing the event source with each field.
        ControleEventos formListener = new ControleEventos();

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        botaoFechar.setIcon(new ImageIcon(getClass().getResource("/img/sair.png"))); // NOI18N
        botaoFechar.setMnemonic('s');
        // The HTML text underlines the key name. The mnemonic 's' also triggers the button with
        // Alt+S.
        botaoFechar.setText("<html>Fechar - <u>F4</u></html>");
        botaoFechar.addActionListener(formListener);

        painelServidor.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Servidor ou Pensionista"));

        // With a row sorter, view row numbers can differ from list positions, so every handler
        // converts getSelectedRow with convertRowIndexToModel before indexing listaServidores.
        tabelaServidores.setAutoCreateRowSorter(true);
        tabelaServidores.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tabelaServidores.getTableHeader().setReorderingAllowed(false);

        // READ_WRITE binding of listaServidores to the table. Each column binding below reads one
        // Servidor property through an EL expression, in model order Id, Mês, Matricula, Cpf,
        // Nome, Sexo, Data de nascimento.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, listaServidores, tabelaServidores);
        // Model column 0 holds the entity id. The view column is removed in the constructor, but
        // the model keeps it for the id lookups.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${id}"));
        columnBinding.setColumnName("Id");
        columnBinding.setColumnClass(Integer.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${mesReferencia}"));
        columnBinding.setColumnName("M\u00eas");
        columnBinding.setColumnClass(Short.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${matricula}"));
        columnBinding.setColumnName("Matricula");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cpf}"));
        columnBinding.setColumnName("Cpf");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${nome}"));
        columnBinding.setColumnName("Nome");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${sexo}"));
        columnBinding.setColumnName("Sexo");
        columnBinding.setColumnClass(String.class);
        // Bound to a preformatted String property, so this column sorts as text rather than by
        // date.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${dataNascimentoFormatada}"));
        columnBinding.setColumnName("Data de nascimento");
        columnBinding.setColumnClass(String.class);
        grupoBinding.addBinding(jTableBinding);
        // Binding now creates the seven TableColumns that the width block below addresses by
        // index.
        jTableBinding.bind();
        tabelaServidores.addMouseListener(formListener);
        tabelaServidores.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollServidores.setViewportView(tabelaServidores);
        // Fixes widths by view index while all seven columns are present: Id 33, Mês 33, Matricula
        // 110, Cpf 90, Sexo 33 and Data de nascimento 90 pixels. Nome, column 4, gets no limits,
        // so AUTO_RESIZE_ALL_COLUMNS lets it take the remaining width.
        if (tabelaServidores.getColumnModel().getColumnCount() > 0) {
            tabelaServidores.getColumnModel().getColumn(0).setMinWidth(33);
            tabelaServidores.getColumnModel().getColumn(0).setPreferredWidth(33);
            tabelaServidores.getColumnModel().getColumn(0).setMaxWidth(33);
            tabelaServidores.getColumnModel().getColumn(1).setMinWidth(33);
            tabelaServidores.getColumnModel().getColumn(1).setPreferredWidth(33);
            tabelaServidores.getColumnModel().getColumn(1).setMaxWidth(33);
            tabelaServidores.getColumnModel().getColumn(2).setMinWidth(110);
            tabelaServidores.getColumnModel().getColumn(2).setPreferredWidth(110);
            tabelaServidores.getColumnModel().getColumn(2).setMaxWidth(110);
            tabelaServidores.getColumnModel().getColumn(3).setMinWidth(90);
            tabelaServidores.getColumnModel().getColumn(3).setPreferredWidth(90);
            tabelaServidores.getColumnModel().getColumn(3).setMaxWidth(90);
            tabelaServidores.getColumnModel().getColumn(5).setMinWidth(33);
            tabelaServidores.getColumnModel().getColumn(5).setPreferredWidth(33);
            tabelaServidores.getColumnModel().getColumn(5).setMaxWidth(33);
            tabelaServidores.getColumnModel().getColumn(6).setMinWidth(90);
            tabelaServidores.getColumnModel().getColumn(6).setPreferredWidth(90);
            tabelaServidores.getColumnModel().getColumn(6).setMaxWidth(90);
        }

        labelBuscar.setText("Buscar:");

        campoBusca.addActionListener(formListener);
        campoBusca.addKeyListener(formListener);

        // filtrarServidores reads the selected index, not the text: 0 searches nome, 1 matricula
        // and 2 cpf.
        comboCampoBusca.setModel(new DefaultComboBoxModel(new String[]{"Nome", "Matr\u00edcula", "CPF"}));
        comboCampoBusca.addActionListener(formListener);

        linkEditarServidor.setForeground(Color.BLACK);
        linkEditarServidor.setIcon(new ImageIcon(getClass().getResource("/img/editar.png"))); // NOI18N
        linkEditarServidor.setText("Editar");
        linkEditarServidor.addActionListener(formListener);

        linkNovoServidor.setForeground(Color.BLACK);
        linkNovoServidor.setIcon(new ImageIcon(getClass().getResource("/img/novo.png"))); // NOI18N
        linkNovoServidor.setText("Novo");
        linkNovoServidor.addActionListener(formListener);

        labelVisualizar.setText("Visualizar:");

        // Starts with one item. The constructor then passes the combo to
        // SagresMainWindow.preencherVisualizacao, and filtrarPorVisualizacao uses index 0 as the
        // unfiltered view.
        comboVisualizacao.setModel(new DefaultComboBoxModel(new String[]{
            "Todos"}));
        comboVisualizacao.addActionListener(formListener);

        GroupLayout layoutServidor = new GroupLayout(painelServidor);
        painelServidor.setLayout(layoutServidor);
        // Table on top, then a row with the view combo, search label, search-field combo and text
        // field, then the Novo and Editar links pushed to the right edge.
        layoutServidor.setHorizontalGroup(
            layoutServidor.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layoutServidor.createSequentialGroup().addContainerGap().addGroup(layoutServidor.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(scrollServidores, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 737, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layoutServidor.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(linkNovoServidor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(linkEditarServidor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.TRAILING, layoutServidor.createSequentialGroup().addComponent(labelVisualizar).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(comboVisualizacao, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(labelBuscar).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(comboCampoBusca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(campoBusca))).addContainerGap()));
        layoutServidor.setVerticalGroup(
            layoutServidor.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layoutServidor.createSequentialGroup().addComponent(scrollServidores, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layoutServidor.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layoutServidor.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(comboCampoBusca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(labelBuscar).addComponent(campoBusca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(layoutServidor.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(comboVisualizacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(labelVisualizar))).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layoutServidor.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(linkEditarServidor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(linkNovoServidor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(11, 11, 11)));

        painelDependentes.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Dependentes"));

        tabelaDependentes.setAutoCreateRowSorter(true);
        tabelaDependentes.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tabelaDependentes.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        tabelaDependentes.getTableHeader().setReorderingAllowed(false);

        // The source is tabelaServidores itself. Whenever its selected element changes, the
        // binding rereads that Servidor's dependenteList, and with no selection the table shows no
        // rows.
        ELProperty eLProperty = ELProperty.create("${selectedElement.dependenteList}");
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, tabelaServidores, eLProperty, tabelaDependentes);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${id}"));
        columnBinding.setColumnName("Id");
        columnBinding.setColumnClass(Integer.class);
        // The dependente columns are read-only in the table; changes go through the CadDependente
        // dialog opened by the links.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${dataNascimento}"));
        columnBinding.setColumnName("Data Nascimento");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${nome}"));
        columnBinding.setColumnName("Nome");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${relacaoParentesco.descricao}"));
        columnBinding.setColumnName("Relacao Parentesco");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        grupoBinding.addBinding(jTableBinding);
        jTableBinding.bind();

        // Keeps tabelaDependentes enabled only while some servidor row is selected, so the detail
        // table is inert until a servidor is chosen.
        Binding bindingHabilitado = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, tabelaServidores, ELProperty.create("${selectedElement != null}"), tabelaDependentes, BeanProperty.create("enabled"));
        grupoBinding.addBinding(bindingHabilitado);

        tabelaDependentes.addMouseListener(formListener);
        // This call targets tabelaServidores again. The detail tables keep JTable's default
        // selection mode, where getSelectedRow returns the lowest selected row.
        tabelaServidores.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollDependentes.setViewportView(tabelaDependentes);

        linkNovoDependente.setForeground(Color.BLACK);
        linkNovoDependente.setIcon(new ImageIcon(getClass().getResource("/img/novo.png"))); // NOI18N
        linkNovoDependente.setText("Novo");
        linkNovoDependente.addActionListener(formListener);

        linkEditarDependente.setForeground(Color.BLACK);
        linkEditarDependente.setIcon(new ImageIcon(getClass().getResource("/img/editar.png"))); // NOI18N
        linkEditarDependente.setText("Editar");
        linkEditarDependente.addActionListener(formListener);

        GroupLayout layoutDependentes = new GroupLayout(painelDependentes);
        painelDependentes.setLayout(layoutDependentes);
        layoutDependentes.setHorizontalGroup(
            layoutDependentes.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layoutDependentes.createSequentialGroup().addContainerGap().addGroup(layoutDependentes.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(scrollDependentes, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layoutDependentes.createSequentialGroup().addComponent(linkNovoDependente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(linkEditarDependente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layoutDependentes.setVerticalGroup(
            layoutDependentes.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layoutDependentes.createSequentialGroup().addComponent(scrollDependentes, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layoutDependentes.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(linkEditarDependente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(linkNovoDependente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        painelHistoricoFuncional.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Hist\u00f3rico Funcional"));

        tabelaHistoricoFuncional.setAutoCreateRowSorter(true);
        tabelaHistoricoFuncional.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tabelaHistoricoFuncional.getTableHeader().setReorderingAllowed(false);

        // Same master-detail pattern as the dependentes table, reading the selected Servidor's
        // historicoFuncionalList.
        eLProperty = ELProperty.create("${selectedElement.historicoFuncionalList}");
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, tabelaServidores, eLProperty, tabelaHistoricoFuncional);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${id}"));
        columnBinding.setColumnName("Id");
        columnBinding.setColumnClass(Integer.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${mesReferencia}"));
        columnBinding.setColumnName("M\u00eas");
        columnBinding.setColumnClass(Short.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${dataAlteracao}"));
        columnBinding.setColumnName("Data Alteracao");
        columnBinding.setColumnClass(Date.class);
        // The column class is the entity type TipoAtoPessoal, so JTable's default renderer shows
        // its toString text.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${atoPessoal}"));
        columnBinding.setColumnName("Ato Pessoal");
        columnBinding.setColumnClass(TipoAtoPessoal.class);
        grupoBinding.addBinding(jTableBinding);
        jTableBinding.bind();
        // As for dependentes, the historico funcional table is enabled only while a servidor row
        // is selected.
        bindingHabilitado = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, tabelaServidores, ELProperty.create("${selectedElement != null}"), tabelaHistoricoFuncional, BeanProperty.create("enabled"));
        grupoBinding.addBinding(bindingHabilitado);

        tabelaHistoricoFuncional.addMouseListener(formListener);
        tabelaServidores.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollHistoricoFuncional.setViewportView(tabelaHistoricoFuncional);
        // Mês (model column 1) and Ato Pessoal (model column 3) are fixed at 33 pixels. The
        // TableColumns keep these limits after ajustarColunasTabelas removes the Id view column,
        // because removal shifts view indices but does not touch the other columns.
        if (tabelaHistoricoFuncional.getColumnModel().getColumnCount() > 0) {
            tabelaHistoricoFuncional.getColumnModel().getColumn(1).setMinWidth(33);
            tabelaHistoricoFuncional.getColumnModel().getColumn(1).setPreferredWidth(33);
            tabelaHistoricoFuncional.getColumnModel().getColumn(1).setMaxWidth(33);
            tabelaHistoricoFuncional.getColumnModel().getColumn(3).setMinWidth(33);
            tabelaHistoricoFuncional.getColumnModel().getColumn(3).setPreferredWidth(33);
            tabelaHistoricoFuncional.getColumnModel().getColumn(3).setMaxWidth(33);
        }

        linkNovoHistoricoFuncional.setForeground(Color.BLACK);
        linkNovoHistoricoFuncional.setIcon(new ImageIcon(getClass().getResource("/img/novo.png"))); // NOI18N
        linkNovoHistoricoFuncional.setText("Novo");
        linkNovoHistoricoFuncional.addActionListener(formListener);

        linkEditarHistoricoFuncional.setForeground(Color.BLACK);
        linkEditarHistoricoFuncional.setIcon(new ImageIcon(getClass().getResource("/img/editar.png"))); // NOI18N
        linkEditarHistoricoFuncional.setText("Editar");
        linkEditarHistoricoFuncional.addActionListener(formListener);

        GroupLayout layoutHistoricoFuncional = new GroupLayout(painelHistoricoFuncional);
        painelHistoricoFuncional.setLayout(layoutHistoricoFuncional);
        layoutHistoricoFuncional.setHorizontalGroup(
            layoutHistoricoFuncional.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layoutHistoricoFuncional.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(linkNovoHistoricoFuncional, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(linkEditarHistoricoFuncional, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()).addGroup(layoutHistoricoFuncional.createSequentialGroup().addContainerGap().addComponent(scrollHistoricoFuncional, GroupLayout.PREFERRED_SIZE, 363, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layoutHistoricoFuncional.setVerticalGroup(
            layoutHistoricoFuncional.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layoutHistoricoFuncional.createSequentialGroup().addComponent(scrollHistoricoFuncional, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layoutHistoricoFuncional.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(linkEditarHistoricoFuncional, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(linkNovoHistoricoFuncional, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        painelHistoricoPessoal.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Hist\u00f3rico Pessoal"));

        tabelaHistoricoPessoal.setAutoCreateRowSorter(true);
        tabelaHistoricoPessoal.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tabelaHistoricoPessoal.getTableHeader().setReorderingAllowed(false);

        // Reads the selected Servidor's historicoPessoalList and shows Id, Mês, Data Alteracao and
        // Municipio.
        eLProperty = ELProperty.create("${selectedElement.historicoPessoalList}");
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, tabelaServidores, eLProperty, tabelaHistoricoPessoal);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${id}"));
        columnBinding.setColumnName("Id");
        columnBinding.setColumnClass(Integer.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${mesReferencia}"));
        columnBinding.setColumnName("M\u00eas");
        columnBinding.setColumnClass(Short.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${dataAlteracao}"));
        columnBinding.setColumnName("Data Alteracao");
        columnBinding.setColumnClass(Date.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${municipio}"));
        columnBinding.setColumnName("Municipio");
        columnBinding.setColumnClass(String.class);
        grupoBinding.addBinding(jTableBinding);
        jTableBinding.bind();
        bindingHabilitado = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, tabelaServidores, ELProperty.create("${selectedElement != null}"), tabelaHistoricoPessoal, BeanProperty.create("enabled"));
        grupoBinding.addBinding(bindingHabilitado);

        tabelaHistoricoPessoal.addMouseListener(formListener);
        tabelaServidores.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollHistoricoPessoal.setViewportView(tabelaHistoricoPessoal);
        // Only Mês is fixed, at 33 pixels; the other three columns share the remaining width.
        if (tabelaHistoricoPessoal.getColumnModel().getColumnCount() > 0) {
            tabelaHistoricoPessoal.getColumnModel().getColumn(1).setMinWidth(33);
            tabelaHistoricoPessoal.getColumnModel().getColumn(1).setPreferredWidth(33);
            tabelaHistoricoPessoal.getColumnModel().getColumn(1).setMaxWidth(33);
        }

        linkNovoHistoricoPessoal.setForeground(Color.BLACK);
        linkNovoHistoricoPessoal.setIcon(new ImageIcon(getClass().getResource("/img/novo.png"))); // NOI18N
        linkNovoHistoricoPessoal.setText("Novo");
        linkNovoHistoricoPessoal.addActionListener(formListener);

        linkEditarHistoricoPessoal.setForeground(Color.BLACK);
        linkEditarHistoricoPessoal.setIcon(new ImageIcon(getClass().getResource("/img/editar.png"))); // NOI18N
        linkEditarHistoricoPessoal.setText("Editar");
        linkEditarHistoricoPessoal.addActionListener(formListener);

        GroupLayout layoutHistoricoPessoal = new GroupLayout(painelHistoricoPessoal);
        painelHistoricoPessoal.setLayout(layoutHistoricoPessoal);
        layoutHistoricoPessoal.setHorizontalGroup(
            layoutHistoricoPessoal.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layoutHistoricoPessoal.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(linkNovoHistoricoPessoal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(linkEditarHistoricoPessoal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()).addGroup(layoutHistoricoPessoal.createSequentialGroup().addContainerGap().addComponent(scrollHistoricoPessoal, GroupLayout.PREFERRED_SIZE, 363, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layoutHistoricoPessoal.setVerticalGroup(
            layoutHistoricoPessoal.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layoutHistoricoPessoal.createSequentialGroup().addComponent(scrollHistoricoPessoal, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layoutHistoricoPessoal.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(linkEditarHistoricoPessoal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(linkNovoHistoricoPessoal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        // Mnemonic 't' gives Alt+T as a second shortcut to the refresh action.
        botaoAtualizar.setIcon(new ImageIcon(getClass().getResource("/img/atualizar.png"))); // NOI18N
        botaoAtualizar.setMnemonic('t');
        botaoAtualizar.setText("<html>Atualizar - <u>F5</u></html>");
        botaoAtualizar.addActionListener(formListener);

        // Two columns of panels: servidor above dependentes on the left, and on the right
        // historico funcional, historico pessoal, then the Atualizar and Fechar buttons.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(28, 28, 28).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(painelDependentes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(painelServidor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(painelHistoricoPessoal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(botaoFechar).addComponent(painelHistoricoFuncional, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(botaoAtualizar)).addContainerGap()));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(painelHistoricoFuncional, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(painelHistoricoPessoal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1).addComponent(botaoAtualizar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(botaoFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(painelServidor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(painelDependentes, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))).addContainerGap(12, Short.MAX_VALUE)));
        // Binds the three enabled-state bindings, which, unlike the table bindings, were not bound
        // one by one above.
        grupoBinding.bind();
    }
    /**
     * Single listener for every control on the screen. Each callback compares the event source by
     * reference with the enclosing screen's fields and calls the matching handler, and sources
     * with no match are ignored.
     */
    private class ControleEventos implements ActionListener, KeyListener, MouseListener {

        ControleEventos() {
        }

        /**
         * The order of the checks does not matter, because each source is a distinct component. A
         * new control needs both addActionListener(formListener) and a branch here.
         */
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == ConsultaServidores.this.botaoFechar) {
                ConsultaServidores.this.acaoFechar(evt);
            } else if (evt.getSource() == ConsultaServidores.this.campoBusca) {
                ConsultaServidores.this.acaoCampoBusca(evt);
            } else if (evt.getSource() == ConsultaServidores.this.comboCampoBusca) {
                ConsultaServidores.this.acaoTipoBusca(evt);
            } else if (evt.getSource() == ConsultaServidores.this.linkEditarServidor) {
                ConsultaServidores.this.editarServidor(evt);
            } else if (evt.getSource() == ConsultaServidores.this.linkNovoServidor) {
                ConsultaServidores.this.novoServidor(evt);
            } else if (evt.getSource() == ConsultaServidores.this.comboVisualizacao) {
                filtrarPorVisualizacao(evt);
            } else if (evt.getSource() == ConsultaServidores.this.linkNovoDependente) {
                novoDependente(evt);
            } else if (evt.getSource() == ConsultaServidores.this.linkEditarDependente) {
                editarDependente(evt);
            } else if (evt.getSource() == ConsultaServidores.this.linkNovoHistoricoFuncional) {
                novoHistoricoFuncional(evt);
            } else if (evt.getSource() == ConsultaServidores.this.linkEditarHistoricoFuncional) {
                editarHistoricoFuncional(evt);
            } else if (evt.getSource() == ConsultaServidores.this.linkNovoHistoricoPessoal) {
                novoHistoricoPessoal(evt);
            } else if (evt.getSource() == ConsultaServidores.this.linkEditarHistoricoPessoal) {
                editarHistoricoPessoal(evt);
            } else if (evt.getSource() == ConsultaServidores.this.botaoAtualizar) {
                ConsultaServidores.this.atualizarServidores(evt);
            }
        }

        public void keyPressed(KeyEvent evt) {
        }

        /**
         * Runs on every key release in the search field, including arrows and modifiers. Each
         * release therefore sends a fresh query to the database.
         */
        public void keyReleased(KeyEvent evt) {
            if (evt.getSource() == ConsultaServidores.this.campoBusca) {
                ConsultaServidores.this.filtrarServidores(evt);
            }
        }

        public void keyTyped(KeyEvent evt) {
        }

        public void mouseClicked(MouseEvent evt) {
            // A click on the servidor table hides the Id column of the detail tables. The
            // selection listener keeps idServidorSelecionado, for a mouse or keyboard selection.
            if (evt.getSource() == ConsultaServidores.this.tabelaServidores) {
                // Besides hiding the detail Id columns, this records the clicked servidor's id,
                // which the detail handlers need before their list lookups.
                ConsultaServidores.this.ajustarColunasTabelas(evt);
            } else if (evt.getSource() == ConsultaServidores.this.tabelaDependentes) {
                ConsultaServidores.this.selecionarDependente(evt);
            } else if (evt.getSource() == ConsultaServidores.this.tabelaHistoricoFuncional) {
                ConsultaServidores.this.selecionarHistoricoFuncional(evt);
            } else if (evt.getSource() == ConsultaServidores.this.tabelaHistoricoPessoal) {
                ConsultaServidores.this.selecionarHistoricoPessoal(evt);
            }
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

        public void mousePressed(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
        }
    }

    /**
     * Closing needs CadastroBase.confirmarDescarte to return true. On a refusal the screen stays
     * open and instancia keeps pointing at it.
     */
    private void acaoFechar(ActionEvent evt) {
        if (super.confirmarDescarte()) {
            instancia = null;
            super.fechar();
        }
    }

    /**
     * Builds a JPQL query from the search text and the field chosen in comboCampoBusca, then swaps
     * the results into the bound list. Blank or whitespace-only text gives no where clause and
     * returns every Servidor ordered by matricula. The query is built here and does not use
     * queryServidores.
     */
    private void filtrarServidores(KeyEvent evt) {
        String condicao = "";
        String filtro = null;
        // Blankness is tested on trimmed text, but the filter below uses the untrimmed text.
        // Typing " ana" therefore becomes the pattern "% ana%".
        if (!campoBusca.getText().trim().equals("")) {
            if (comboCampoBusca.getSelectedIndex() == 0) {
                condicao = "where c.nome like :filtro ";
                // Nome is a contains match: "ana" gives "%ana%", which matches any name with "ana"
                // inside it.
                filtro = "%" + campoBusca.getText() + "%";
            } else if (comboCampoBusca.getSelectedIndex() == 1) {
                condicao = "where c.matricula like :filtro ";
                // Matricula and cpf are prefix matches: typing "12" with Matrícula chosen gives
                // "12%", matching only values that start with 12.
                filtro = campoBusca.getText() + "%";
            } else if (comboCampoBusca.getSelectedIndex() == 2) {
                condicao = "where c.cpf like :filtro ";
                filtro = campoBusca.getText() + "%";
            }
        }
        // The condition ends with a space, so, for example, the statement becomes "SELECT c FROM
        // Servidor c where c.matricula like :filtro  order by c.matricula". With no condition, the
        // two spaces around the empty string are harmless in JPQL.
        Query consulta = servidorController.getEntityManager().createQuery("SELECT c FROM Servidor c " + condicao + " order by c.matricula");
        if (filtro != null) {
            // The user's text reaches the query only as the bound :filtro parameter, never inside
            // the statement text.
            consulta.setParameter("filtro", filtro);
        }
        List<Servidor> lista = consulta.getResultList();
        // Clearing and refilling the same observable list, instead of assigning a new one, keeps
        // the JTableBinding attached.
        listaServidores.clear();
        listaServidores.addAll(lista);
    }

    private void acaoTipoBusca(ActionEvent evt) {
    }

    /**
     * Pressing Enter in the search field does nothing here; the search already ran on the key
     * release.
     */
    private void acaoCampoBusca(ActionEvent evt) {
    }

    /**
     * Opens a modal dialog with no Servidor passed, for a new record.
     */
    private void novoServidor(ActionEvent evt) {
        JDialog dialog = new JDialog(super.getJanelaPrincipal(), "Servidor ou Pensionista - Sagres 2011", true);
        CadServidor telaServidor = new CadServidor(dialog, null, this);

        // There is no stored record yet, so the delete button of the new-record form is disabled
        // before the dialog is shown.
        telaServidor.getBotaoExcluir().setEnabled(false);
        abrirDialogo(telaServidor, dialog, this.getClass());
    }

    /**
     * Opens the selected servidor for editing. With no selected row it shows an error and returns
     * before touching the list.
     */
    private void editarServidor(ActionEvent evt) {
        if (tabelaServidores.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Atenção! Selecione um servidor na lista.", "Servidor não selecionado...", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The view row is converted to a model index because sorting can reorder the rows; the
        // model index matches the position in listaServidores.
        Servidor entity = listaServidores.get(tabelaServidores.convertRowIndexToModel(tabelaServidores.getSelectedRow()));
        // abrirEdicaoServidor reads the servidor back from the controller, so it has to be stored
        // there first.
        servidorController.setServidorSelecionado(entity);

        abrirEdicaoServidor();

    }

    /**
     * Reads the Id of the selected row, converted to the model's, from model column 0, which stays
     * in the model after the view column is removed. It needs a selected row: with none,
     * getSelectedRow returns -1.
     */
    public void atualizarIdSelecionado() {
        idServidorSelecionado = new Integer(tabelaServidores.getModel().getValueAt(tabelaServidores.convertRowIndexToModel(tabelaServidores.getSelectedRow()), 0).toString());
    }

    /**
     * Adds a dependente to the selected servidor. The servidor is taken from the table, not from
     * idServidorSelecionado, and is also stored in servidorController.
     */
    private void novoDependente(ActionEvent evt) {
        if (tabelaServidores.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Atenção! Selecione um servidor na lista para cadastrar um dependente.", "Servidor não selecionado...", JOptionPane.ERROR_MESSAGE);
            return;
        }

        Servidor entity = listaServidores.get(tabelaServidores.convertRowIndexToModel(tabelaServidores.getSelectedRow()));
        servidorController.setServidorSelecionado(entity);

        JDialog dialog = new JDialog(super.getJanelaPrincipal(), "Cadastro de Dependente - Sagres 2011", true);
        // A null dependente means a new record; the selected Servidor is passed as its owner.
        CadDependente telaDependente = new CadDependente(dialog, null, this, entity);
        abrirDialogo(telaDependente, dialog, this.getClass());
    }

    /**
     * Opens the selected dependente for editing. It expects a servidor row to still be selected,
     * since it reads tabelaServidores' selection as well.
     */
    private void editarDependente(ActionEvent evt) {
        if (tabelaDependentes.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Atenção! Selecione um dependente na lista.", "Dependente não selecionado...", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Replaces the lookup list with the controller's dependentes for idServidorSelecionado.
        // This list serves only buscarDependente; the table keeps reading the Servidor's
        // dependenteList.
        listaDependentes = dependenteController.listarDependentes(idServidorSelecionado);

        // Reads the Id from model column 0, which remains in the model after ajustarColunasTabelas
        // removes the view column. The value goes through toString and back into an Integer.
        Integer id = new Integer(tabelaDependentes.getModel().getValueAt(tabelaDependentes.convertRowIndexToModel(tabelaDependentes.getSelectedRow()), 0).toString());
        Dependente dependente = buscarDependente(id);

        // The owner comes from the servidor table's current selection, converted to a model index.
        Servidor entity = listaServidores.get(tabelaServidores.convertRowIndexToModel(tabelaServidores.getSelectedRow()));
        servidorController.setServidorSelecionado(entity);

        dependenteController.setDependenteSelecionado(dependente);
        // The dependente is put into the controller before iniciarEdicao, and clearSelection runs
        // before the dialog opens. novoDependentePara then reads the dependente back from the
        // controller.
        dependenteController.iniciarEdicao();
        tabelaDependentes.clearSelection();

        novoDependentePara(entity);

    }

    /**
     * Same flow as novoDependente, for a historico pessoal: it needs a selected servidor and opens
     * the dialog with a null historico.
     */
    private void novoHistoricoPessoal(java.awt.event.ActionEvent evt) {
        if (tabelaServidores.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Atenção! Selecione um servidor na lista para cadastrar um histórico pessoal.", "Servidor não selecionado...", JOptionPane.ERROR_MESSAGE);
            return;
        }

        Servidor entity = listaServidores.get(tabelaServidores.convertRowIndexToModel(tabelaServidores.getSelectedRow()));
        servidorController.setServidorSelecionado(entity);

        JDialog dialog = new JDialog(super.getJanelaPrincipal(), "Cadastro de Histórico Pessoal - Sagres 2011", true);
        CadHistoricoPessoal telaHistoricoPessoal = new CadHistoricoPessoal(dialog, null, this, entity);
        abrirDialogo(telaHistoricoPessoal, dialog, this.getClass());
    }

    /**
     * Runs on each click on the servidor table. It first records the selected id, then hides the
     * Id view column of each detail table.
     */
    private void ajustarColunasTabelas(java.awt.event.MouseEvent evt) {
        atualizarIdSelecionado();
        // Each detail binding declares four columns. The guard of more than three removes the Id
        // column only once per table, so repeated clicks never remove a data column.
        if (tabelaHistoricoPessoal.getColumnModel().getColumnCount() > 3) {
            tabelaHistoricoPessoal.removeColumn(tabelaHistoricoPessoal.getColumnModel().getColumn(0));
        }

        if (tabelaDependentes.getColumnModel().getColumnCount() > 3) {
            tabelaDependentes.removeColumn(tabelaDependentes.getColumnModel().getColumn(0));
        }

        if (tabelaHistoricoFuncional.getColumnModel().getColumnCount() > 3) {
            tabelaHistoricoFuncional.removeColumn(tabelaHistoricoFuncional.getColumnModel().getColumn(0));
        }
    }

    /**
     * Opens the selected historico pessoal for editing. Unlike the dependente and historico
     * funcional handlers, it takes the owner from the historico entity, not from the servidor
     * table.
     */
    private void editarHistoricoPessoal(java.awt.event.ActionEvent evt) {
        if (tabelaHistoricoPessoal.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Atenção! Selecione um histórico pessoal na lista.", "Histórico não selecionado...", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Reloads the lookup list for the servidor recorded by the last selection, so the id
        // search below looks only at that servidor's records.
        listaHistoricoPessoal = historicoPessoalController.listarHistoricosPessoais(idServidorSelecionado);

        Integer id = new Integer(tabelaHistoricoPessoal.getModel().getValueAt(tabelaHistoricoPessoal.convertRowIndexToModel(tabelaHistoricoPessoal.getSelectedRow()), 0).toString());
        HistoricoPessoal historico = buscarHistoricoPessoal(id);
        historicoPessoalController.setHistoricoPessoalSelecionado(historico);
        tabelaHistoricoPessoal.clearSelection();

        // The dialog gets the servidor linked to the historico, while the historico itself is read
        // back from historicoPessoalController.
        novoHistoricoPessoalPara(historico.getServidor());
    }

    /**
     * Same flow as novoDependente, for a historico funcional.
     */
    private void novoHistoricoFuncional(java.awt.event.ActionEvent evt) {
        if (tabelaServidores.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Atenção! Selecione um servidor na lista para cadastrar um histórico funcional.", "Servidor não selecionado...", JOptionPane.ERROR_MESSAGE);
            return;
        }

        Servidor entity = listaServidores.get(tabelaServidores.convertRowIndexToModel(tabelaServidores.getSelectedRow()));
        servidorController.setServidorSelecionado(entity);

        JDialog dialog = new JDialog(super.getJanelaPrincipal(), "Cadastro de Histórico Funcional - Sagres 2011", true);
        CadHistoricoFuncional telaHistoricoFuncional = new CadHistoricoFuncional(dialog, null, this, entity);
        abrirDialogo(telaHistoricoFuncional, dialog, this.getClass());
    }

    /**
     * Opens the selected historico funcional for editing. The servidor row must still be selected,
     * because the servidor is taken from tabelaServidores below.
     */
    private void editarHistoricoFuncional(java.awt.event.ActionEvent evt) {
        if (tabelaHistoricoFuncional.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Atenção! Selecione um histórico funcional na lista.", "Histórico não selecionado...", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Lookup list for the selected servidor, replacing whatever the previous click loaded.
        listaHistoricoFuncional = historicoFuncionalController.listarHistoricosFuncionais(idServidorSelecionado);

        Integer id = new Integer(tabelaHistoricoFuncional.getModel().getValueAt(tabelaHistoricoFuncional.convertRowIndexToModel(tabelaHistoricoFuncional.getSelectedRow()), 0).toString());
        HistoricoFuncional historico = buscarHistoricoFuncional(id);
        tabelaHistoricoFuncional.clearSelection();

        // Needs a selected servidor row; the historico funcional table is enabled only while one
        // is selected.
        Servidor servidor = listaServidores.get(tabelaServidores.convertRowIndexToModel(tabelaServidores.getSelectedRow()));

        // Links the historico to the table's selected servidor before it is stored in the
        // controller for novoHistoricoFuncionalPara.
        historico.setServidor(servidor);
        historicoFuncionalController.setHistoricoFuncionalSelecionado(historico);
        
        novoHistoricoFuncionalPara(servidor);
    }

    /**
     * Rebuilds queryServidores for the chosen view and then refreshes the table. Any index above 0
     * is stored as a short in the base class's tipoVisualizacao before the query is built with
     * Boolean.FALSE.
     */
    private void filtrarPorVisualizacao(ActionEvent evt) {
        if (comboVisualizacao.getSelectedIndex() > 0) {
            super.tipoVisualizacao = (short) comboVisualizacao.getSelectedIndex();
            // queryServidores is replaced before atualizarServidores asks about discarding. If the
            // user declines, the old rows stay on screen, but the next refresh runs the new query.
            queryServidores = super.criarConsulta(servidorController, "Servidor", " ", Boolean.FALSE);
        } else {
            // Index 0, the unfiltered choice, builds the query with Boolean.TRUE and leaves
            // tipoVisualizacao as it was.
            queryServidores = super.criarConsulta(servidorController, "Servidor", " ", Boolean.TRUE);
        }

        // The event is passed as null; atualizarServidores does not read it.
        atualizarServidores(null);

    }

    /**
     * Reruns queryServidores, whichever query the view combo or the constructor last set, and
     * replaces the table contents.
     */
    private void atualizarServidores(ActionEvent evt) {

        // If CadastroBase reports unsaved changes and the user keeps them, nothing is reloaded.
        if (!super.confirmarDescarte()) {
            return;
        }

        // The query runs through the controller, and the observable list is refilled in place so
        // the binding redraws the table.
        Collection data = servidorController.executarConsulta(queryServidores);
        listaServidores.clear();
        listaServidores.addAll(data);

        // After a reload the screen no longer counts as modified.
        super.setModificado(Boolean.FALSE);
    }

    /**
     * Refreshes listaHistoricoFuncional for the current servidor and finds the clicked row's
     * entity by its model-column-0 Id. It expects a selected row, since getSelectedRow returns -1
     * when there is none.
     */
    private void selecionarHistoricoFuncional(java.awt.event.MouseEvent evt) {

        listaHistoricoFuncional = historicoFuncionalController.listarHistoricosFuncionais(idServidorSelecionado);

        Integer id = new Integer(tabelaHistoricoFuncional.getModel().getValueAt(tabelaHistoricoFuncional.convertRowIndexToModel(tabelaHistoricoFuncional.getSelectedRow()), 0).toString());
        HistoricoFuncional historico = buscarHistoricoFuncional(id);
    }

    /**
     * Same lookup as selecionarHistoricoFuncional, for the historico pessoal table.
     */
    private void selecionarHistoricoPessoal(java.awt.event.MouseEvent evt) {

        listaHistoricoPessoal = historicoPessoalController.listarHistoricosPessoais(idServidorSelecionado);

        Integer id = new Integer(tabelaHistoricoPessoal.getModel().getValueAt(tabelaHistoricoPessoal.convertRowIndexToModel(tabelaHistoricoPessoal.getSelectedRow()), 0).toString());
        HistoricoPessoal historico = buscarHistoricoPessoal(id);
    }

    /**
     * Loads the servidor's dependentes and finds the clicked one by Id, then decides whether the
     * Editar link is enabled.
     */
    private void selecionarDependente(java.awt.event.MouseEvent evt) {
        listaDependentes = dependenteController.listarDependentes(idServidorSelecionado);

        Integer id = new Integer(tabelaDependentes.getModel().getValueAt(tabelaDependentes.convertRowIndexToModel(tabelaDependentes.getSelectedRow()), 0).toString());
        Dependente dependente = buscarDependente(id);
        // A dependente can be edited only when its reference month equals the current reference
        // month. Other dependentes, and all of them while no reference period is set, are
        // view-only through this link.
        this.linkEditarDependente.setEnabled(SagresMainWindow.referenciaAtual != null && dependente.getMesReferencia().equals(SagresMainWindow.referenciaAtual.getMesReferencia()));
    }

    /**
     * Linear search by id over the list last loaded by a handler. It returns the first match, or
     * null when no element has that id.
     */
    private Dependente buscarDependente(int id) {
        for (Dependente d : listaDependentes) {
            if (d.getId() == id) {
                return d;
            }
        }
        return null;
    }

    /**
     * Linear search like buscarDependente, over listaHistoricoPessoal.
     */
    private HistoricoPessoal buscarHistoricoPessoal(int id) {
        for (HistoricoPessoal d : listaHistoricoPessoal) {
            if (d.getId() == id) {
                return d;
            }
        }
        return null;
    }

    /**
     * Linear search like buscarDependente, over listaHistoricoFuncional.
     */
    private HistoricoFuncional buscarHistoricoFuncional(int id) {
        for (HistoricoFuncional d : listaHistoricoFuncional) {
            if (d.getId() == id) {
                return d;
            }
        }
        return null;
    }

    /**
     * Opens the dialog on the historico funcional stored in the controller by
     * editarHistoricoFuncional, for the given servidor.
     */
    private void novoHistoricoFuncionalPara(Servidor servidor) {
        JDialog dialog = new JDialog(super.getJanelaPrincipal(), "Cadastro de Histórico Funcional - Sagres 2011", true);
        HistoricoFuncional historico = historicoFuncionalController.getHistoricoFuncionalSelecionado();
        CadHistoricoFuncional telaHistoricoFuncional = new CadHistoricoFuncional(dialog, historico, this, servidor);
        abrirDialogo(telaHistoricoFuncional, dialog, this.getClass());
    }

    /**
     * Opens the dialog on the historico pessoal stored in historicoPessoalController, for the
     * given servidor.
     */
    private void novoHistoricoPessoalPara(Servidor servidor) {
        JDialog dialog = new JDialog(super.getJanelaPrincipal(), "Cadastro de Histórico Pessoal - Sagres 2011", true);
        HistoricoPessoal historico = historicoPessoalController.getHistoricoPessoalSelecionado();
        CadHistoricoPessoal telaHistoricoPessoal = new CadHistoricoPessoal(dialog, historico, this, servidor);
        abrirDialogo(telaHistoricoPessoal, dialog, this.getClass());
    }

    /**
     * Opens the dialog on the dependente stored in dependenteController; editarDependente stores
     * it before calling this method.
     */
    private void novoDependentePara(Servidor servidor) {
        JDialog dialog = new JDialog(super.getJanelaPrincipal(), "Cadastro de Dependentes - Sagres 2011", true);
        Dependente dependente = dependenteController.getDependenteSelecionado();
        CadDependente telaDependente = new CadDependente(dialog, dependente, this, servidor);
        abrirDialogo(telaDependente, dialog, this.getClass());
    }

    /**
     * Uses the servidor that editarServidor stored in servidorController.
     */
    private void abrirEdicaoServidor() {
        JDialog dialog = new JDialog(super.getJanelaPrincipal(), "Servidor ou Pensionista - Sagres 2011", true);
        Servidor servidor = servidorController.getServidorSelecionado();
        CadServidor telaServidor = new CadServidor(dialog, servidor, this);

        abrirDialogo(telaServidor, dialog, this.getClass());
    }

    /**
     * Shared helper that shows a form panel inside the given dialog. Every dialog created on this
     * screen is modal, so setVisible blocks and the method returns only after the dialog closes.
     */
    public static JDialog abrirDialogo(JPanel jPanel, JDialog dialog, Class<?> classe) {
        dialog.setContentPane(jPanel);
        // Closing the window disposes the dialog, so each call works on a freshly created dialog.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Adds the main window's version to whatever title the caller gave, for example "Cadastro
        // de Dependentes" followed by " v." and SagresMainWindow.versao.
        dialog.setTitle(dialog.getTitle() + " v." + SagresMainWindow.versao);

        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // Shown last, after pack sizes the dialog to its panel and it is centred on screen.
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * Applies preferred widths and the MescladorCelula renderer while the servidor table still has
     * all seven view columns.
     */
    private void configurarColunas() {
        // TableColumn clamps a preferred width to its min and max. Columns 0 to 3 already have min
        // equal to max, so these calls leave them at 33, 33, 110 and 90 pixels; for example, 100
        // on column 1 ends up as 33.
        tabelaServidores.getColumnModel().getColumn(0).setPreferredWidth(0);
        tabelaServidores.getColumnModel().getColumn(1).setPreferredWidth(100);
        tabelaServidores.getColumnModel().getColumn(2).setPreferredWidth(5);
        tabelaServidores.getColumnModel().getColumn(3).setPreferredWidth(5);
        tabelaServidores.getColumnModel().getColumn(4).setPreferredWidth(5);

        // One renderer instance is shared by every column. The loop bound is the model's column
        // count, which equals the view's count only before the Id column is removed.
        MescladorCelula mesclar = new MescladorCelula();
        for (int i = 0; i < tabelaServidores.getModel().getColumnCount(); i++) {
            tabelaServidores.getColumnModel().getColumn(i).setCellRenderer(mesclar);
        }
    }

    /**
     * Public so it can be attached from outside the constructor. Each call adds another listener
     * to the same selection model.
     */
    public void adicionarListenerSelecao() {
        ListSelectionModel rowSM = tabelaServidores.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {

            // Reacts only to a settled, non-empty selection, whether made by mouse or keyboard.
            @Override
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // Clearing the selection, for example in recarregarServidores, leaves
                // idServidorSelecionado and the controller state unchanged.
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (!lsm.isSelectionEmpty()) {
                    // Moving to another row clears the modified flag without asking
                    // confirmarDescarte.
                    setModificado(Boolean.FALSE);
                    atualizarIdSelecionado();
                    // after the Id column is removed, view column 1 holds the matricula
                    Object matricula = tabelaServidores.getValueAt(tabelaServidores.getSelectedRow(), 1);

                    // Drops the controller's selected servidor when its matricula is null or
                    // differs from the text in the new row. For example, a stored "0012" and a new
                    // row showing "0034" clear it, while reselecting "0012" keeps it.
                    if ((servidorController.getServidorSelecionado() != null)
                            && ((servidorController.getServidorSelecionado().getMatricula() == null) || ((servidorController.getServidorSelecionado().getMatricula() != null) && !servidorController.getServidorSelecionado().getMatricula().equals(String.valueOf(matricula))))) {
                        servidorController.setServidorSelecionado(null);
                    }
                }
            }
        });
    }

    /**
     * Reloads the servidor list as entities merged into servidorController's EntityManager, then
     * clears the table selection.
     */
    public void recarregarServidores() {
        // Begins a transaction only when none is active, so a call while one is still open reuses
        // it.
        if (!servidorController.getEntityManager().getTransaction().isActive()) {
            servidorController.getEntityManager().getTransaction().begin();
        }

        // The old list size is only an initial capacity.
        List<Servidor> merged = new ArrayList<Servidor>(listaServidores.size());
        List<Servidor> data = servidorController.executarConsulta(queryServidores);
        for (Servidor servidor : data) {
            // merge returns the managed instance, and that instance, not the query result, is what
            // the table shows.
            merged.add(servidorController.getEntityManager().merge(servidor));
        }
        listaServidores.clear();
        listaServidores.addAll(merged);
        // With no selected row, the detail tables empty and are disabled by their bindings, and
        // the selection listener exits on the empty selection.
        tabelaServidores.clearSelection();
    }

    /**
     * Fulfils the Processavel contract by throwing UnsupportedOperationException for every
     * argument.
     */
    @Override
    public void processarObjeto(Object o) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Exposes the servidor table.
     */
    public JTable getTabelaServidores() {
        return tabelaServidores;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton botaoAtualizar;
    private JButton botaoFechar;
    private JComboBox comboCampoBusca;
    private JComboBox comboVisualizacao;
    private JXHyperlink linkEditarDependente;
    private JXHyperlink linkEditarHistoricoFuncional;
    private JXHyperlink linkEditarHistoricoPessoal;
    private JXHyperlink linkEditarServidor;
    private JXHyperlink linkNovoDependente;
    private JXHyperlink linkNovoHistoricoFuncional;
    private JXHyperlink linkNovoHistoricoPessoal;
    private JXHyperlink linkNovoServidor;
    private JLabel labelVisualizar;
    private JLabel labelBuscar;
    private JPanel painelDependentes;
    private JPanel painelServidor;
    private JPanel painelHistoricoFuncional;
    private JPanel painelHistoricoPessoal;
    private JTextField campoBusca;
    /**
     * Lookup list for buscarDependente. It starts as an observable list from queryDependentes and
     * is reassigned to controller results by the dependente handlers.
     */
    private List<Dependente> listaDependentes;
    private List<HistoricoFuncional> listaHistoricoFuncional;
    private List<HistoricoPessoal> listaHistoricoPessoal;
    /**
     * Bound to tabelaServidores. Its contents are changed only in place with clear and addAll,
     * since the JTableBinding holds this instance.
     */
    private List<Servidor> listaServidores;
    private JScrollPane scrollServidores;
    private JScrollPane scrollHistoricoFuncional;
    private JScrollPane scrollHistoricoPessoal;
    private JScrollPane scrollDependentes;
    private JTable tabelaServidores;
    private JTable tabelaDependentes;
    private JTable tabelaHistoricoFuncional;
    private JTable tabelaHistoricoPessoal;
    /**
     * Runs once in initComponents; afterwards only its result list is kept.
     */
    private Query queryDependentes;
    private Query queryHistoricoFuncional;
    private Query queryHistoricoPessoal;
    /**
     * The query run on refresh. initComponents creates it, filtrarPorVisualizacao replaces it, and
     * atualizarServidores and recarregarServidores execute it.
     */
    private Query queryServidores;
    /**
     * Holds the four table bindings and three enabled bindings created in initComponents.
     */
    private BindingGroup grupoBinding;
    // End of variables declaration//GEN-END:variables
}
