/*
 * Cell renderer for the row-number column that shows each value with the colors, font and border
 * its owner gave it.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class HeaderCellRenderer2 extends DefaultTableCellRenderer
{
    public HeaderCellRenderer2() {
        super();
    }
    
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
    
    /**
     * Skips the superclass's handling of selection, focus and table colors: it only sets the
     * value, so every cell looks the same whatever its state.
     */
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        this.setValue(value);
        return this;
    }
}
