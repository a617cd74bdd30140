package syvidor;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class SortModelListener implements TableModelListener {
    private SortTableModel owner;
    
    SortModelListener(SortTableModel me) {
        super();
        owner = me;
    }
    
    /**
     * Every model change resorts using the last column and direction, and resets the map first if
     * the row count changed.
     */
    public final void tableChanged(TableModelEvent e) {
        if (owner.sortMap.size != owner.getRowCount())
            // the row count changed, so the sort map is reset before resorting
            owner.sortMap.reset(owner.getRowCount());
        owner.sortByColumn(owner.sortColumn, owner.ascending);
    }
    
}
