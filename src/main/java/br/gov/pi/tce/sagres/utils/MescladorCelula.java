package br.gov.pi.tce.sagres.utils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Merges cells down a column: a cell whose value repeats the one of the cell above it is drawn
 * blank.
 */
public class MescladorCelula extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (row > 0 && value != null && value.equals(table.getValueAt(row - 1, column))) {
            setText("");
        }
        return this;
    }
}
