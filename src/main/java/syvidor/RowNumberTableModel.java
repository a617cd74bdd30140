/*
 * Table model with one column whose cells hold 1-based row numbers, and as many rows as the
 * watched table's model.
 */
package syvidor;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

final class RowNumberTableModel extends AbstractTableModel
{
    private JTable table;
    
    RowNumberTableModel(final JTable table) {
        super();
        this.table = table;
    }
    
    public final int getRowCount() {
        // Asks the table for its current model on every call, so the count is always that model's
        // present row count.
        return this.table.getModel().getRowCount();
    }
    
    public final int getColumnCount() {
        return 1;
    }
    
    /**
     * Ignores the column and returns a String; row 0 gives "1". RowHeaderTable relies on the
     * String type when it casts the value to measure it.
     */
    public final Object getValueAt(final int row, final int column) {
        return String.valueOf(row + 1);
    }
}
