/*
 * Starts the program through Telas and checks the main window: its title, the referência, the
 * menus, the lookup rows every start keeps, and the Validar report with one critique per line.
 */
package br.gov.pi.tce.sagres.gui;

import static br.gov.pi.tce.sagres.Telas.*;
import static org.junit.Assert.*;

import java.time.LocalDate;
import java.util.Arrays;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class SagresMainWindowTest {

    @Test
    public void iniciaComAReferenciaEOsPrimeirosRegistros() throws Exception {
        SagresMainWindow janela = iniciar();
        assertEquals(SagresMainWindow.referenciaAtual.getDescricao(), janela.getTitle());
        // The referência starts at the current calendar month.
        assertEquals((short) LocalDate.now().getMonthValue(), (short) SagresMainWindow.referenciaAtual.getMesReferencia());
        JMenuBar menu = janela.getJMenuBar();
        assertEquals("Informes", menu.getMenu(0).getText());
        assertEquals("Servidor", menu.getMenu(0).getItem(0).getText());
        // Validar is a plain item placed on the menu bar itself, second after Informes.
        assertEquals("Validar", ((javax.swing.JMenuItem) menu.getComponent(1)).getText());
        // limpar deletes only servidores and their records, so these counts show the lookup rows
        // each start provides.
        assertEquals(Arrays.asList(38L, 2L, 2L, 3L, 1L), Arrays.asList(
                em().createQuery("SELECT count(t) FROM TipoAtoPessoal t").getSingleResult(),
                em().createQuery("SELECT count(t) FROM TipoSituacaoFuncional t").getSingleResult(),
                em().createQuery("SELECT count(t) FROM TipoRegimeTrabalho t").getSingleResult(),
                em().createQuery("SELECT count(t) FROM TipoFolha t").getSingleResult(),
                em().createQuery("SELECT count(u) FROM UnidadeGestora u").getSingleResult()));
    }

    @Test
    public void validarMostraAsCriticasUmaPorLinha() throws Exception {
        SagresMainWindow janela = iniciar();
        // This CPF fails the check digits. The first nine digits give a weighted sum of 210, so
        // the first check digit is 0, which matches. The second sum is 255, which gives 9, but the
        // CPF ends in 0.
        servidor("100", "12345678900", "Ana Costa");
        clicar((javax.swing.JMenuItem) janela.getJMenuBar().getComponent(1));
        JTextArea texto = esperar(JTextArea.class);
        // The leading newline shows that the CPF critique is not the first line.
        assertTrue(texto.getText().contains("\nO CPF informado para o servidor (matr\u00edcula 100, Ana Costa) \u00e9 inv\u00e1lido."));
        assertTrue(texto.getText().startsWith("O servidor (matr\u00edcula 100, Ana Costa) n\u00e3o tem nenhum registro de hist\u00f3rico pessoal."));
        responder(JOptionPane.OK_OPTION);
    }
}
