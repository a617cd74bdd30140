package syvidor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Simple listener used by the SelectionCountLabel class.
 * The listener is responsible for updating the selection count label when
 * the appropriate events are fired.
 */
final class SelectionListener implements ListSelectionListener, TableModelListener {

    /**
     * Stores a reference to the SelectionCountLabel that this listener updates.
     */
    private SelectionCountLabel countLabel;


    /**
     * Creates a selection listener that updates the given selection count label.
     *
     * @param label the label that this listener updates
     */
    SelectionListener(SelectionCountLabel label) {
        this.countLabel = label;
    }


    @Override
    public final void tableChanged(TableModelEvent e) {
        // Row insertions and deletions change the total shown.
        countLabel.updateText();
    }


    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Fires for each adjustment, including intermediate ones while a drag is in progress; each
        // one rebuilds the text.
        countLabel.updateText();
    }
}
