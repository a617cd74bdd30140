/*
 * Shows the bodies of a FamilySystem in a sortable table whose columns are grouped into six
 * categories that are shown or hidden as ranges. The selection is kept as a SelectionSet of
 * element codes and mirrored both ways: syncSelection copies the set into the Swing selection
 * model, and SelectionChangeListener calls pushSelectionToModel when the user changes it. The
 * pushesSelection flag breaks the loop between the two directions. Category flags and the
 * selection are saved and restored with a version byte.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public final class ElementSelectionTable extends DataTable implements SelectionTarget {
    
    /** Index by category aka column prefix */
    boolean categoryEnabled[] = new boolean[6];
    /**
     * Passed to removeIf on the selection just before the selection is written out.
     */
    private FamilySystem model2;
    SelectionSet selection = new SelectionSet();
    /**
     * While false, SelectionChangeListener does not push view changes back into the selection set;
     * syncSelection and the reload handler clear it while they change the view themselves.
     */
    boolean pushesSelection = true;
    private ElementTableStateHandler listener;
    
    public ElementSelectionTable(FamilySystem tableModel, Settings clipboard) {
        super(new ObjectTableModel(tableModel, clipboard));
        model2 = tableModel;
        // Column 1 gets 110 pixels and column 2 gets 40; every other column gets 65.
        for (int col = columnModel.getColumnCount() - 1; col >= 0; --col) {
            TableColumn column = columnModel.getColumn(col);
            column.setMinWidth(1);
            if      (col == 1) column.setPreferredWidth(110);
            else if (col == 2) column.setPreferredWidth(40);
            else                                               column.setPreferredWidth(65);
            // columns 0 and 12 may grow wider than the others
            if (col == 0 || col == 12) column.setMaxWidth(260);
            else                            column.setMaxWidth(130);
        }
        setColumnSelector(new CategoryPopupMenu(this));
        setCategoryEnabled(0, true);    // Physical
        setCategoryEnabled(1, false);   // Absolute
        setCategoryEnabled(2, true);    // Structure
        setCategoryEnabled(3, false);   // Rectangular
        setCategoryEnabled(4, true);    // Orbital
        setCategoryEnabled(5, false);   // Other
        
        // sort by the first column
        sortColumn(0, true);
        
        // The viewport is at least 200 by 100 pixels, and is measured after the category columns
        // have been shown or hidden.
        int prefW = Math.max(200, getPreferredSize().width);
        int prefH = Math.max(100, getPreferredSize().height);
        setPreferredScrollableViewportSize(new Dimension(prefW, prefH));
        // A single handler is registered with the family model, the clipboard settings and the
        // selection set.
        listener = new ElementTableStateHandler(this);
        tableModel.addOtherListener(listener);
        clipboard.addListener(listener);
        selection.addListener(listener);
        selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        selectionModel.addListSelectionListener(new SelectionChangeListener(this));
        addMouseListener(new WindowMenuBuilder(this));
        addMouseListener(new RowDoubleClickHandler(this));
    }
    
    public final String toString() {
        return getClass().getName();
    }
    
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
    }
    
    /**
     * Only format 9 is accepted. The order is parent state, six category flags and then the
     * selection, and it must match writeState.
     */
    public final void readState(DataInput in) throws IOException {
        byte version = in.readByte();
        switch (version) {
            case 9:
                super.readState(in);
                // Physical, Absolute, Structure, Rectangular, Orbital, Other
                for (int s = 0; s < 6; ++s) setCategoryEnabled(s, in.readBoolean());
                selection.readState(in);
                break;
            default:
                throw new UnknownFormatException(version);
        }
    }
    
    public final void writeState(DataOutput out) throws IOException {
        out.writeByte(9);
        super.writeState(out);
        
        for (int s = 0; s < 6; ++s) 
            out.writeBoolean(categoryEnabled[s]);
        // The selection is passed through removeIf with model2 before it is written.
        selection.removeIf(model2);
        selection.writeState(out);
    }
    
    /**
     *  Returns a complete record of this table's selection state in this GUI.
     */
    public final SelectionSet getSelection() {
        return selection;
    }
    
    /**
     *  Replaces the selection state of this table with a new one
     */
    public final void setSelection(SelectionSet s) {
        // The handler moves from the old set to the new one, so changes to the old set no longer
        // resync this table.
        selection.removeListener(listener);
        selection = s;
        selection.addListener(listener);
        syncSelection();
    }
    
    public final void selectAll() {
        super.selectAll();
    }
    
    public final void update() {
        clearSelection();
    }
    
    /**
     * A null argument is ignored.
     */
    public final void setProperties(Star props) {
        // adds the element to the selection
        if (props != null) {
            selection.addValue(props.code);
            syncSelection();
        }
    }
    
    public final Body elementAt(int row) {
        // The view row is mapped through the sort model to the model row, so the result stays
        // correct after resorting.
        return ((ObjectTableModel) model).getBody(sortModel.toModelRow(row));
    }
    
    /**
     *  Sets the view selection model state to match the selection set of
     *  selected item IDs
     */
    final void syncSelection() {
        // The flag is cleared so that clearing and adding intervals here do not trigger
        // pushSelectionToModel, which would overwrite the set with a partly rebuilt view
        // selection.
        pushesSelection = false;
        selectionModel.clearSelection();
        int len = selection.values.size();
        if (len > 0) {
            // Rows are scanned from the bottom. For example, with two codes selected, the scan
            // stops at the second match; a code with no row makes the scan run to row 0.
            int row = getRowCount();
            while (--row >= 0) {
                Star props = elementAt(row).state;
                if (selection.contains(props.code)) {
                    selectionModel.addSelectionInterval(row, row);
                    // stop once all selected rows are found
                    if (--len == 0) break;
                }
            }
        }
        pushesSelection = true;
    }
    
    final void pushSelectionToModel() {
        // collect the selected rows into a fresh selection set
        SelectionSet ss = new SelectionSet();
        int row = getRowCount();
        while (--row >= 0)
            if (selectionModel.isSelectedIndex(row))
                ss.addValue(elementAt(row).state.code);
        selection.setAll(ss);
    }
    
    /**
     * Indices 0 to 5 map to inclusive ranges of model column indices; any other index throws
     * AssertionError.
     */
    final void setCategoryEnabled(int columnArrayID, boolean enable) {
        categoryEnabled[columnArrayID] = enable;
        switch (columnArrayID) {
            case 0: setColumnRangeVisible(0, 5, enable); break; // Physical
            case 1: setColumnRangeVisible(6, 11, enable); break; // Absolute
            case 2: setColumnRangeVisible(12, 16, enable); break; // Structure
            case 3: setColumnRangeVisible(17, 22, enable); break; // Rectangular
            case 4: setColumnRangeVisible(23, 28, enable); break; // Orbital
            case 5: setColumnRangeVisible(29, 34, enable); break; // Other
            default: throw new AssertionError();
        }
    }
    
    private void setColumnRangeVisible(int start, int stop, boolean v) {
        VisibleColumnModel model = ((VisibleColumnModel) columnModel);
        for (int col = start; col <= stop; ++col) {
            // Columns are looked up by model index, and any column that is not found is skipped.
            TableColumn column = model.getColumnByModelIndex(col);
            if (column != null) model.setColumnVisible(column, v);
        }
    }
}
