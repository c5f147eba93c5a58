/*
 * Form that edits an existing histórico funcional or creates one for the given servidor. It fills
 * the date and two lookup combos, and on save checks the date and the ato pessoal, writes them
 * into the entity, calls gravar, reloads the consulta and closes the dialog.
 */
package br.gov.pi.tce.sagres.gui.cadastros;

import br.gov.pi.tce.sagres.entity.HistoricoFuncional;
import br.gov.pi.tce.sagres.entity.Servidor;
import br.gov.pi.tce.sagres.entity.TipoAtoPessoal;
import br.gov.pi.tce.sagres.entity.TipoRegimeTrabalho;
import br.gov.pi.tce.sagres.gui.SagresMainWindow;
import br.gov.pi.tce.sagres.utils.CadastroBase;
import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * The form of a histórico funcional of the servidor; a null histórico starts a new one.
 */
public class CadHistoricoFuncional extends CadastroBase {

    private final JDialog dialog;
    private final ConsultaServidores consulta;
    private final HistoricoFuncional historico;
    private final Servidor servidor;
    private final JTextField campoDataAlteracao = new JTextField(10);
    private final JComboBox<Object> comboAtoPessoal;
    private final JComboBox<Object> comboRegimeTrabalho;

    public CadHistoricoFuncional(JDialog dialog, HistoricoFuncional historico, ConsultaServidores consulta, Servidor servidor) {
        // Month and year come from referenciaAtual, which abrirBanco sets.
        super(SagresMainWindow.referenciaAtual.getMesReferencia(), SagresMainWindow.referenciaAtual.getAnoReferencia());
        this.dialog = dialog;
        this.consulta = consulta;
        this.historico = historico;
        this.servidor = servidor;
        inicializar(dialog, consulta.historicoFuncionalController);
        // Each combo preselects the histórico's current value, or nothing for a new one.
        comboAtoPessoal = criarCombo("TipoAtoPessoal", historico == null ? null : historico.getAtoPessoal());
        comboRegimeTrabalho = criarCombo("TipoRegimeTrabalho", historico == null ? null : historico.getRegimeTrabalho());
        if (historico != null) {
            campoDataAlteracao.setText(UtilsSagres.formatarData(historico.getDataAlteracao()));
        }
        montarFormulario(this::salvar,
                "Data de altera\u00e7\u00e3o (dd/mm/aaaa):", campoDataAlteracao,
                "Ato pessoal:", comboAtoPessoal,
                "Regime de trabalho:", comboRegimeTrabalho);
    }

    private void salvar() {
        Date dataAlteracao = lerData(campoDataAlteracao, "a data de altera\u00e7\u00e3o", true);
        // The ato pessoal is required; the regime de trabalho may be left empty and is then stored
        // as null.
        if (comboAtoPessoal.getSelectedItem() == null) {
            throw new IllegalArgumentException("Informe o ato pessoal.");
        }
        // The date and ato pessoal checks run before the entity is touched, so a thrown exception
        // leaves an existing histórico unchanged.
        HistoricoFuncional entidade = historico;
        if (entidade == null) {
            entidade = new HistoricoFuncional();
            // Sets the owning side; unlike a dependente, no unidade gestora is linked.
            entidade.setServidor(servidor);
            servidor.getHistoricoFuncionalList().add(entidade);
        }
        entidade.setDataAlteracao(dataAlteracao);
        entidade.setAtoPessoal((TipoAtoPessoal) comboAtoPessoal.getSelectedItem());
        entidade.setRegimeTrabalho((TipoRegimeTrabalho) comboRegimeTrabalho.getSelectedItem());
        gravar(entidade);
        // Reloads the consulta's servidores before the dialog closes.
        consulta.recarregarServidores();
        dialog.dispose();
    }
}
