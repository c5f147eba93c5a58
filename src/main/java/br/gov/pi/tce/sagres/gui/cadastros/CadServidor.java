/*
 * Edits a servidor's identification, birth and death dates, parents' CPFs, situação funcional and
 * servidor de origem in a form laid out by CadastroBase. The constructor must set the dialog and
 * controller through inicializar before it builds the lookup combo and the form, since both depend
 * on them. It then fills the fields from an existing servidor. Salvar validates every required
 * value before touching the entity, saves it, reloads the servidores screen and closes the dialog.
 * Excluir deletes the servidor after a confirmation.
 */
package br.gov.pi.tce.sagres.gui.cadastros;

import br.gov.pi.tce.sagres.entity.Servidor;
import br.gov.pi.tce.sagres.entity.TipoSituacaoFuncional;
import br.gov.pi.tce.sagres.gui.SagresMainWindow;
import br.gov.pi.tce.sagres.utils.CadastroBase;
import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The form of a servidor or pensionista; a null servidor starts a new one.
 */
public class CadServidor extends CadastroBase {

    private final JDialog dialog;
    private final ConsultaServidores consulta;
    private final Servidor servidor;
    private final JTextField campoMatricula = new JTextField(15);
    private final JTextField campoCpf = new JTextField(11);
    private final JTextField campoNome = new JTextField(30);
    private final JComboBox<String> comboSexo = new JComboBox<String>(new String[]{"M", "F"});
    private final JTextField campoDataNascimento = new JTextField(10);
    private final JTextField campoDataObito = new JTextField(10);
    private final JTextField campoCpfMae = new JTextField(11);
    private final JTextField campoCpfPai = new JTextField(11);
    private final JComboBox<Object> comboSituacaoFuncional;
    private final JTextField campoMatriculaServidorOrigem = new JTextField(15);
    private final JTextField campoNomeServidorOrigem = new JTextField(30);
    private final JButton botaoExcluir;

    public CadServidor(JDialog dialog, Servidor servidor, ConsultaServidores consulta) {
        super(SagresMainWindow.referenciaAtual.getMesReferencia(), SagresMainWindow.referenciaAtual.getAnoReferencia());
        this.dialog = dialog;
        this.consulta = consulta;
        this.servidor = servidor;
        inicializar(dialog, consulta.servidorController);
        // Loads the situações funcionais through the controller set on the line above. The list
        // opens with an empty choice, which is saved as a null situação, and preselects the
        // servidor's situação, if any.
        comboSituacaoFuncional = criarCombo("TipoSituacaoFuncional", servidor == null ? null : servidor.getSituacaoFuncional());
        if (servidor != null) {
            campoMatricula.setText(servidor.getMatricula());
            campoCpf.setText(servidor.getCpf());
            campoNome.setText(servidor.getNome());
            comboSexo.setSelectedItem(servidor.getSexo());
            campoDataNascimento.setText(UtilsSagres.formatarData(servidor.getDataNascimento()));
            campoDataObito.setText(UtilsSagres.formatarData(servidor.getDataObito()));
            campoCpfMae.setText(servidor.getCpfMae());
            campoCpfPai.setText(servidor.getCpfPai());
            campoMatriculaServidorOrigem.setText(servidor.getMatriculaServidorOrigem());
            campoNomeServidorOrigem.setText(servidor.getNomeServidorOrigem());
        }
        montarFormulario(this::salvar,
                "Matr\u00edcula:", campoMatricula,
                "CPF:", campoCpf,
                "Nome:", campoNome,
                "Sexo:", comboSexo,
                "Data de nascimento (dd/mm/aaaa):", campoDataNascimento,
                "Data de \u00f3bito (dd/mm/aaaa):", campoDataObito,
                "CPF da m\u00e3e:", campoCpfMae,
                "CPF do pai:", campoCpfPai,
                "Situa\u00e7\u00e3o funcional:", comboSituacaoFuncional,
                "Matr\u00edcula do servidor de origem:", campoMatriculaServidorOrigem,
                "Nome do servidor de origem:", campoNomeServidorOrigem);
        // Made after montarFormulario, so Excluir comes after Salvar and Fechar and starts a new
        // row of the two-column grid.
        botaoExcluir = criarBotao("Excluir", this::excluir);
        add(botaoExcluir);
    }

    /**
     * Gives the caller the Excluir button made in the constructor.
     */
    public JButton getBotaoExcluir() {
        return botaoExcluir;
    }

    private void salvar() {
        // Every required text and date is read before any setter runs. A refused value, which
        // criarBotao shows as a warning, therefore leaves an existing servidor unchanged. An empty
        // data de óbito is allowed and saved as null.
        String matricula = obrigatorio(campoMatricula, "a matr\u00edcula");
        String cpf = obrigatorio(campoCpf, "o CPF");
        String nome = obrigatorio(campoNome, "o nome");
        Date dataNascimento = lerData(campoDataNascimento, "a data de nascimento", true);
        Date dataObito = lerData(campoDataObito, "a data de \u00f3bito", false);
        // Editing changes the given object in place; gravar stamps the current referência only on
        // one with no id yet.
        Servidor entidade = servidor == null ? new Servidor() : servidor;
        entidade.setMatricula(matricula);
        entidade.setCpf(cpf);
        entidade.setNome(nome);
        // Always M or F; a new form starts on M, the combo's first item.
        entidade.setSexo((String) comboSexo.getSelectedItem());
        entidade.setDataNascimento(dataNascimento);
        entidade.setDataObito(dataObito);
        // Blank optional fields are saved as null, not as empty strings.
        entidade.setCpfMae(texto(campoCpfMae));
        entidade.setCpfPai(texto(campoCpfPai));
        entidade.setSituacaoFuncional((TipoSituacaoFuncional) comboSituacaoFuncional.getSelectedItem());
        entidade.setMatriculaServidorOrigem(texto(campoMatriculaServidorOrigem));
        entidade.setNomeServidorOrigem(texto(campoNomeServidorOrigem));
        gravar(entidade);
        consulta.recarregarServidores();
        dialog.dispose();
    }

    /**
     * Deletes the servidor with its dependentes and históricos, once confirmed.
     */
    private void excluir() {
        // Only a Yes answer deletes; No or closing the question leaves everything as it was. The
        // servidor is named through its toString.
        if (JOptionPane.showConfirmDialog(this, "Excluir o servidor " + servidor + " com seus dependentes e hist\u00f3ricos?", "Excluir", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            consulta.servidorController.excluir(servidor);
            // Reloads before closing so the removed servidor leaves the screen's table.
            consulta.recarregarServidores();
            dialog.dispose();
        }
    }
}
