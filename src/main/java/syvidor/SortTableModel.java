package syvidor;

import java.util.Comparator;
import java.util.HashMap;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 *  Implements row sorting by maintaining a 1-1 bidirectional mapping between
 *  row indices of the view and row indices of the unsorted model.
 */
public final class SortTableModel extends AbstractTableModel {
    
    public SortMap sortMap;
    public int sortColumn;
    public boolean ascending;
    
    private TableModel model;
    private TableModelListener modelListener;
    private HashMap comparators;
    
    /**
     *  Chains a sorting table model to another TableModel, which must not
     *  itself be a SortTableModel.  The view row indices are mapped to model
     *  rows for getting and setting cell values.
     */
    public SortTableModel(TableModel tableModel) {
        super();
        if (tableModel instanceof SortTableModel)
            throw new IllegalArgumentException("\"unsortedModel\" is an instance of SortTableModel");
        modelListener = new SortModelListener(this);
        // setNewModel also builds an identity SortMap sized to the model's row count.
        setNewModel(tableModel);
        comparators = new HashMap();
    }
    
    protected final void finalize() throws Throwable {super.finalize();}
    
    
    /*********************************************************************************
     *  FORWARDING METHODS
     *********************************************************************************/
    
    public final int getRowCount() {
        return model.getRowCount();
    }
    
    public final int getColumnCount() {
        return model.getColumnCount();
    }
    
    public final String getColumnName(int col) {
        return model.getColumnName(col);
    }
    
    public final Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }
    
    public final boolean isCellEditable(int row, int column) {
        // Only a mismatch is reported here; the row is still mapped with the current map.
        verifySortMap();
        return model.isCellEditable(toModelRow(row), column);
    }
    
    public final Object getValueAt(int row, int column) {
        verifySortMap();
        return model.getValueAt(toModelRow(row), column);
    }
    
    /**
     *  Sets the value of a cell in the model, mapping the view row to the
     *  model row.
     */
    public final void setValueAt(Object value, int row, int column) {
        verifySortMap();
        model.setValueAt(value, toModelRow(row), column);
    }
    
    public final String toString() {
        return super.toString() + ": sort column " + sortColumn +
            (ascending ? " ascending" : " descending");
    }
    
    
    /*********************************************************************************
     *  SORTING METHODS
     *********************************************************************************/
    
    public final int toModelRow(int row) {
        return sortMap.getDirect(row);
    }
    
    /**
     *  Adds a comparator which is used to compare table values instead of their
     *  natural ordering.  If a value has no natural ordering and no comparator
     *  is registered, it sorts by <code>toString</code> values.
     *
     *  <p>The class or a superclass of a column's data class can be used; the
     *  nearest registered class is used.
     */
    public final void setComparator(Class type, Comparator cmp) {
        comparators.put(type, cmp);
    }
    
    /**
     *  Resorts the view based on the specified model column.
     */
    public final void sortByColumn(int column, boolean ascending) {
        sortColumn = column;
        this.ascending = ascending;
        Class cl = getColumnClass(column);
        Comparator comp = null;
        // look up a comparator for the class or its nearest superclass
        for (Class ecl = cl; ecl != null & comp == null; ecl = ecl.getSuperclass())
            if ((comp = ((Comparator) (comparators.get(ecl)))) != null) break;
        Comparator icomp;
        if (comp != null) {
            Object values[] = new Object[getRowCount()];
            int row = values.length;
            while (--row >= 0) values[row] = model.getValueAt(row, column);
            if (ascending) icomp = new AscendingIndexComparator(comp, values);
            else           icomp = new DescendingIndexComparator(comp, values);
        }
        else {
            Comparable values[] = new Comparable[getRowCount()];
            // Columns without a natural order sort by toString(). A null cell in that path sorts as an empty string.
            if (Comparable.class.isAssignableFrom(cl)) {
                int row = values.length;
                while (--row >= 0) values[row] = (Comparable) model.getValueAt(row, column);
            }
            else {
                int row = values.length;
                while (--row >= 0) {
                    Object value = model.getValueAt(row, column);
                    values[row] = value == null ? "" : value.toString();
                }
            }
            if (ascending) icomp = new AscendingNaturalComparator(values);
            else           icomp = new DescendingNaturalComparator(values);
        }
        // Sorting permutes the direct map and then rebuilds the inverse, so view rows follow the
        // new order.
        sortMap.sort(icomp);
        fireTableDataChanged();
    }
    
    private void verifySortMap() {
        // becomes mismatched when changes aren't propagated to this layer
        if (sortMap.size != model.getRowCount()) {
            System.out.println("WARNING: the sort map has not been informed " +
                    "of a change in the unsortedModel!");
        }
    }
    
    /**
     * The listener is detached from any previous model first, so stale events do not resort this
     * one.
     */
    private void setNewModel(TableModel tableModel) {
        if (model != null) model.removeTableModelListener(modelListener);
        model = tableModel;
        model.addTableModelListener(modelListener);
        sortMap = new SortMap(getRowCount());
    }
    
}
