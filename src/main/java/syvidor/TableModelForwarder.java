/*
 * Re-fires every change event of one table model on another model, so listeners of the second
 * model see the first model's changes.
 */
package syvidor;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

final class TableModelForwarder implements TableModelListener
{
    private AbstractTableModel model;
    
    TableModelForwarder(final AbstractTableModel model) {
        super();
        this.model = model;
    }
    
    public final void tableChanged(final TableModelEvent event) {
        // The event is passed on unchanged, so its row indices still refer to the source model and
        // are used as-is by the row-number model's listeners.
        this.model.fireTableChanged(event);
    }
}
