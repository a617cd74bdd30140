package syvidor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Whenever selection modification finishes, pushes the new state to the backing
 *  selection set of the table model
 */
final class SelectionChangeListener implements ListSelectionListener {
    private ElementSelectionTable table;
    
    SelectionChangeListener(ElementSelectionTable grid) {
        super();
        table = grid;
    }
    
    public final void valueChanged(ListSelectionEvent e) {
        // Pushes happen only outside syncSelection and once an adjustment has finished, so
        // dragging a selection sends one update.
        if (table.pushesSelection)
            if (!table.getSelectionModel().getValueIsAdjusting())
                table.pushSelectionToModel();
    }
    
}
