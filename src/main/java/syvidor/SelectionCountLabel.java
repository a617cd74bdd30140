package syvidor;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Shows the number of selected items in a table.
 * Is updated whenever a listener notifies that the selection or the model has changed.
 */
public final class SelectionCountLabel extends JLabel {

    /**
     * Stores a reference to the table that contains the rows whose selection
     * counts the label.
     */
    private JTable table;

    /**
     * Stores the String contents of the label.
     */
    private StringBuilder textBuilder = new StringBuilder();


    /**
     * Creates a SelectionCountLabel that shows the count of the items selected
     * in the given table. The table cannot be changed once the label is created.
     */
    public SelectionCountLabel(JTable table) {
        this.table = table;

        SelectionListener listener = new SelectionListener(this);
        // Model changes alter the total and can also alter the selection, so both sources update
        // the label.
        table.getModel().addTableModelListener(listener);
        table.getSelectionModel().addListSelectionListener(listener);

        // Initialises the text before any event has fired.
        updateText();
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    /**
     * Is called by the listener on appropriate events.
     */
    public final void updateText() {
        int selected = 0;

        // When row selection is disabled the count is reported as zero rather than read from the
        // selection model.
        if (table.getRowSelectionAllowed()) {
            selected = table.getSelectedRowCount();
        }

        int total = table.getRowCount();

        // Reuses one builder for every update; this assumes calls come from the event thread.
        textBuilder.setLength(0);
        textBuilder.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Selected", new Object[0]));
        textBuilder.append(": ");

        textBuilder.append(AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                             "??Of", new Object[] { Integer.toString(selected), Integer.toString(total) }));

        setText(textBuilder.toString());
    }
}
