/*
 * Form that edits an existing dependente or creates one for the given servidor, then saves it and
 * refreshes the consulta. The constructor fills the fields from the dependente, if any, and hands
 * salvar to montarFormulario; salvar reads the fields into the entity, calls gravar, reloads the
 * consulta's servidores and closes the dialog.
 */
package br.gov.pi.tce.sagres.gui.cadastros;

import br.gov.pi.tce.sagres.entity.Dependente;
import br.gov.pi.tce.sagres.entity.Servidor;
import br.gov.pi.tce.sagres.entity.TipoRelacaoParentesco;
import br.gov.pi.tce.sagres.gui.SagresMainWindow;
import br.gov.pi.tce.sagres.utils.CadastroBase;
import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * The form of a dependente of the servidor; a null dependente starts a new one.
 */
public class CadDependente extends CadastroBase {

    private final JDialog dialog;
    private final ConsultaServidores consulta;
    private final Dependente dependente;
    private final Servidor servidor;
    private final JTextField campoNome = new JTextField(30);
    private final JTextField campoCpf = new JTextField(11);
    private final JTextField campoDataNascimento = new JTextField(10);
    private final JTextField campoDataInclusao = new JTextField(10);
    private final JComboBox<Object> comboRelacaoParentesco;

    public CadDependente(JDialog dialog, Dependente dependente, ConsultaServidores consulta, Servidor servidor) {
        // The base gets the month and year of referenciaAtual, so abrirBanco must have run first.
        super(SagresMainWindow.referenciaAtual.getMesReferencia(), SagresMainWindow.referenciaAtual.getAnoReferencia());
        this.dialog = dialog;
        this.consulta = consulta;
        this.dependente = dependente;
        this.servidor = servidor;
        // Uses the consulta's dependenteController, which shares the one EntityManager with the
        // other controllers.
        inicializar(dialog, consulta.dependenteController);
        // Preselects the dependente's current relação, or none for a new dependente.
        comboRelacaoParentesco = criarCombo("TipoRelacaoParentesco", dependente == null ? null : dependente.getRelacaoParentesco());
        if (dependente != null) {
            campoNome.setText(dependente.getNome());
            campoCpf.setText(dependente.getCpfDependente());
            campoDataNascimento.setText(UtilsSagres.formatarData(dependente.getDataNascimento()));
            campoDataInclusao.setText(UtilsSagres.formatarData(dependente.getDataInclusao()));
        }
        montarFormulario(this::salvar,
                "Nome:", campoNome,
                "CPF:", campoCpf,
                "Data de nascimento (dd/mm/aaaa):", campoDataNascimento,
                "Data de inclus\u00e3o (dd/mm/aaaa):", campoDataInclusao,
                "Rela\u00e7\u00e3o de parentesco:", comboRelacaoParentesco);
    }

    private void salvar() {
        // Both dates are read before the entity is touched, so if lerData throws, the entity keeps
        // its old values.
        Date dataNascimento = lerData(campoDataNascimento, "a data de nascimento", true);
        Date dataInclusao = lerData(campoDataInclusao, "a data de inclus\u00e3o", true);
        Dependente entidade = dependente;
        if (entidade == null) {
            entidade = new Dependente();
            // Sets the owning side of the link; the add to the servidor's list below only updates
            // the in-memory collection.
            entidade.setServidor(servidor);
            entidade.setUnidadeGestora(SagresMainWindow.referenciaAtual);
            servidor.getDependenteList().add(entidade);
        }
        entidade.setNome(texto(campoNome));
        entidade.setCpfDependente(texto(campoCpf));
        entidade.setDataNascimento(dataNascimento);
        entidade.setDataInclusao(dataInclusao);
        // A null selection is stored as a null relação.
        entidade.setRelacaoParentesco((TipoRelacaoParentesco) comboRelacaoParentesco.getSelectedItem());
        gravar(entidade);
        // Refreshes the consulta before the dialog closes.
        consulta.recarregarServidores();
        dialog.dispose();
    }
}
