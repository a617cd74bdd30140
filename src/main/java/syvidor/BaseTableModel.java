package syvidor;

import javax.swing.table.AbstractTableModel;

/**
 * A sortable-columns table model.
 * 
 */
public abstract class BaseTableModel extends AbstractTableModel {

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public String toString() {
		return getClass().getName();
	}

	/**
	 * Returns the row's (short) label. Default: Unique row number.
	 * 
	 * @return The row's (short) label. Default: Unique row number.
	 */
	public String getRowLabel(int row) {
		// Labels are 1-based, so row 0 is labelled "1".
		return Integer.toString(row + 1);
	}

	/**
	 * Returns the row's full description .
	 * 
	 * @return The row's full description. The complete text of the row's label.
	 */
	public String getRowDescription(int row) {
		// By default the description is the label, so a subclass that overrides only getRowLabel
		// changes both.
		return getRowLabel(row);
	}

	/**
	 * Returns the header text for the specified column. Default: Default column name.
	 * 
	 * @return The header text for the specified column. Default: Default column name.
	 */
	public String getHeaderText(int column) {
		return getColumnName(column);
	}

	/**
	 * Returns the text string of the cell specified. Default: <code>getValueAt(row, column).toString()</code>
	 * 
	 * @return The text string of the cell specified. <code>getValueAt(row, column).toString()</code>
	 */
	public String getCellText(int row, int column) {
		// The cell value must not be null here, or this throws NullPointerException.
		return getValueAt(row, column).toString();
	}

}
