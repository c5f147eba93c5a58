/*
 * Edits one histórico pessoal of a servidor, its data de alteração and município, in a form laid
 * out by CadastroBase. The constructor fills the fields from an existing histórico, or leaves them
 * empty for a new one, and hands salvar to the Salvar button. salvar validates the input, updates
 * or creates the record, reloads the servidores screen and closes the dialog.
 */
package br.gov.pi.tce.sagres.gui.cadastros;

import br.gov.pi.tce.sagres.entity.HistoricoPessoal;
import br.gov.pi.tce.sagres.entity.Servidor;
import br.gov.pi.tce.sagres.gui.SagresMainWindow;
import br.gov.pi.tce.sagres.utils.CadastroBase;
import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * The form of a histórico pessoal of the servidor; a null histórico starts a new one.
 */
public class CadHistoricoPessoal extends CadastroBase {

    private final JDialog dialog;
    private final ConsultaServidores consulta;
    private final HistoricoPessoal historico;
    private final Servidor servidor;
    private final JTextField campoDataAlteracao = new JTextField(10);
    private final JTextField campoMunicipio = new JTextField(30);

    public CadHistoricoPessoal(JDialog dialog, HistoricoPessoal historico, ConsultaServidores consulta, Servidor servidor) {
        super(SagresMainWindow.referenciaAtual.getMesReferencia(), SagresMainWindow.referenciaAtual.getAnoReferencia());
        this.dialog = dialog;
        this.consulta = consulta;
        this.historico = historico;
        this.servidor = servidor;
        // Must run before montarFormulario, whose Fechar button disposes the dialog set here, and
        // before gravar, which saves through this controller.
        inicializar(dialog, consulta.historicoPessoalController);
        if (historico != null) {
            campoDataAlteracao.setText(UtilsSagres.formatarData(historico.getDataAlteracao()));
            campoMunicipio.setText(historico.getMunicipio());
        }
        montarFormulario(this::salvar,
                "Data de altera\u00e7\u00e3o (dd/mm/aaaa):", campoDataAlteracao,
                "Munic\u00edpio:", campoMunicipio);
    }

    private void salvar() {
        // Read first so that a missing or malformed date throws before a new histórico is attached
        // to the servidor; criarBotao shows the message and keeps the form open.
        Date dataAlteracao = lerData(campoDataAlteracao, "a data de altera\u00e7\u00e3o", true);
        HistoricoPessoal entidade = historico;
        if (entidade == null) {
            entidade = new HistoricoPessoal();
            entidade.setServidor(servidor);
            // Keeps the servidor's in-memory list in step with the new row.
            servidor.getHistoricoPessoalList().add(entidade);
        }
        entidade.setDataAlteracao(dataAlteracao);
        entidade.setMunicipio(texto(campoMunicipio));
        gravar(entidade);
        consulta.recarregarServidores();
        dialog.dispose();
    }
}
