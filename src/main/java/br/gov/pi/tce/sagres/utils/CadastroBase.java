package br.gov.pi.tce.sagres.utils;

import br.gov.pi.tce.sagres.controller.ControllerBase;
import br.gov.pi.tce.sagres.entity.EntidadeReferencia;
import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Base of the screens and forms: each is a panel shown in a modal dialog, working on the
 * referência (month and year) given to its constructor.
 */
public class CadastroBase extends JPanel {

    /**
     * Set by subclasses from their Visualizar combo: 1 filters by the referência's month and year,
     * 2 by its year.
     */
    protected short tipoVisualizacao;
    private final short mesReferencia;
    private final short anoReferencia;
    private JDialog dialog;
    private ControllerBase controller;
    private Boolean modificado = Boolean.FALSE;

    public CadastroBase(short mesReferencia, short anoReferencia) {
        this.mesReferencia = mesReferencia;
        this.anoReferencia = anoReferencia;
    }

    public void inicializar(JDialog dialog, ControllerBase controller) {
        this.dialog = dialog;
        this.controller = controller;
    }

    /**
     * A query over the entity with the complemento appended: todos TRUE lists every record, FALSE
     * only those of the referência as tipoVisualizacao says.
     */
    public Query criarConsulta(ControllerBase controller, String entidade, String complemento, Boolean todos) {
        String condicao = "";
        if (!todos) {
            condicao = tipoVisualizacao == 1 ? "where c.mesReferencia = :mes and c.anoReferencia = :ano" : "where c.anoReferencia = :ano";
        }
        Query consulta = controller.getEntityManager().createQuery("SELECT c FROM " + entidade + " c " + condicao + complemento);
        if (!todos) {
            consulta.setParameter("ano", anoReferencia);
            if (tipoVisualizacao == 1) {
                consulta.setParameter("mes", mesReferencia);
            }
        }
        return consulta;
    }

    /**
     * True when nothing is modified; otherwise asks whether the changes may be discarded.
     */
    public boolean confirmarDescarte() {
        return !modificado || JOptionPane.showConfirmDialog(this, "Descartar as altera\u00e7\u00f5es?", "Confirma\u00e7\u00e3o", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public void setModificado(Boolean modificado) {
        this.modificado = modificado;
    }

    /**
     * Ends the open transaction, discarding what was not committed, and closes the dialog, so the
     * screen can be opened again.
     */
    public void fechar() {
        EntityTransaction transacao = controller.getEntityManager().getTransaction();
        if (transacao.isActive()) {
            transacao.rollback();
        }
        dialog.dispose();
    }

    /**
     * The window that owns this panel's dialog, to own the dialogs it opens.
     */
    public Frame getJanelaPrincipal() {
        return (Frame) dialog.getOwner();
    }

    /**
     * Each button labelled with a function key, as in "Fechar - <u>F4</u>", is clicked by that key
     * anywhere in the dialog.
     */
    public void registrarAtalhos() {
        registrarAtalhos(this);
    }

    private void registrarAtalhos(Container container) {
        for (Component componente : container.getComponents()) {
            if (componente instanceof AbstractButton) {
                final AbstractButton botao = (AbstractButton) componente;
                Matcher tecla = Pattern.compile("<u>(F\\d+)</u>").matcher(botao.getText());
                if (tecla.find()) {
                    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(tecla.group(1)), tecla.group(1));
                    getActionMap().put(tecla.group(1), new AbstractAction() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            botao.doClick();
                        }
                    });
                }
            }
            if (componente instanceof Container) {
                registrarAtalhos((Container) componente);
            }
        }
    }

    /**
     * Lays a form out as rows of a label and its field, then Salvar, which runs the given action,
     * and Fechar, which closes the dialog without saving.
     */
    protected void montarFormulario(Runnable salvar, Object... rotulosECampos) {
        setLayout(new GridLayout(0, 2, 8, 4));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        for (int i = 0; i < rotulosECampos.length; i += 2) {
            add(new JLabel((String) rotulosECampos[i]));
            add((Component) rotulosECampos[i + 1]);
        }
        add(criarBotao("Salvar", salvar));
        add(criarBotao("Fechar", dialog::dispose));
    }

    /**
     * A button that runs the action; a value the action refuses is shown as a message, and the
     * form stays open.
     */
    protected JButton criarBotao(String texto, final Runnable acao) {
        JButton botao = new JButton(texto);
        botao.addActionListener(evt -> {
            try {
                acao.run();
            } catch (IllegalArgumentException erro) {
                JOptionPane.showMessageDialog(this, erro.getMessage(), "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
            }
        });
        return botao;
    }

    /**
     * A combo of the rows of a lookup entity, led by an empty choice, with the given one selected.
     */
    protected JComboBox<Object> criarCombo(String entidade, Object selecionado) {
        DefaultComboBoxModel<Object> modelo = new DefaultComboBoxModel<Object>();
        modelo.addElement(null);
        for (Object item : controller.getEntityManager().createQuery("SELECT t FROM " + entidade + " t").getResultList()) {
            modelo.addElement(item);
        }
        modelo.setSelectedItem(selecionado);
        return new JComboBox<Object>(modelo);
    }

    /**
     * The text typed in an optional field, or null when it is left empty.
     */
    protected static String texto(JTextField campo) {
        return campo.getText().trim().isEmpty() ? null : campo.getText().trim();
    }

    protected static String obrigatorio(JTextField campo, String nome) {
        if (campo.getText().trim().isEmpty()) {
            throw new IllegalArgumentException("Informe " + nome + ".");
        }
        return campo.getText().trim();
    }

    /**
     * The date typed in the field as dd/MM/yyyy; an empty field gives null unless the date is
     * obrigatória.
     */
    protected static Date lerData(JTextField campo, String nome, boolean obrigatoria) {
        if (!obrigatoria && campo.getText().trim().isEmpty()) {
            return null;
        }
        try {
            return UtilsSagres.lerData(obrigatorio(campo, nome));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Digite " + nome + " como dd/mm/aaaa.");
        }
    }

    /**
     * Saves and commits the entity; a new one first gets the referência.
     */
    protected void gravar(EntidadeReferencia entidade) {
        if (entidade.getId() == null) {
            entidade.setMesReferencia(mesReferencia);
            entidade.setAnoReferencia(anoReferencia);
        }
        controller.gravar(entidade);
    }
}
