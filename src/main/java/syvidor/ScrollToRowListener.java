package syvidor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Row scroller listener:
 * - Prompts to scroll to a row in the table ("ScrollToRow..." button) by getting a search value.
 *     The value is looked for in the column currently being sorted.
 *     If the value is higher than all the values in the column, the last values are displayed.
 * 
 */
final class ScrollToRowListener implements ActionListener {

	private RowScrollButton button;
	/**
	 * Holds the sort column used by the previous search, -1 before any search.
	 */
	private int lastRow; // sort column of the last search
	private String lastText; // search value text

	ScrollToRowListener(RowScrollButton button) {
		this.button = button;
		this.lastRow = -1;
		this.lastText = "";
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int sortColumn = this.button.table.getSortColumn();
		
		// The remembered text is cleared when the sort column changes, so a value typed for
		// another column is not offered again.
		if (this.lastRow != sortColumn) {
			this.lastRow = sortColumn;
			this.lastText = ""; // new default value
		}

		// Get column name, removing line breaks and empty units
		String columnName = this.button.table.sortModel.getColumnName(sortColumn);
		// Drops line breaks and the " (-)" suffix that marks a column without a unit.
		columnName = columnName.replace('\n', ' ').replace(" (-)", "");

		// Create prompt message and dialog title
		final String message = columnName + ":";
		final String title = AppUtils.getBundleString("Resources/Bundles/Label/Label", "ScrollTo");

		// Show dialog and get text input
		Object selectedValue = JOptionPane.showInputDialog(this.button, message, title, JOptionPane.PLAIN_MESSAGE, null, null, this.lastText);
		if (selectedValue == null)
			return; // cancelled

		this.lastText = selectedValue.toString();

		// A beep is the only feedback when the text cannot become a comparable column value.
		if (!scrollToRow(this.button, this.lastText)) {
			this.button.getToolkit().beep();
		}
	}

	/**
	 * Scrolls a table's rows to show the row where the given text fits in the sorted column.
	 * Returns false if the text can't be converted to a comparable value of the column, else true.
	 */
	static boolean scrollToRow(final RowScrollButton button, final String text) {
		final int rowCount = button.table.getRowCount();
		if (rowCount <= 0)
			return true; // nothing to scroll
		
		final int sortColumn = button.table.getSortColumn();
		Object cellValue = button.createCellValue(text, sortColumn);
		if (cellValue == null || !(cellValue instanceof Comparable))
			return false;

		// String columns are compared case-insensitively by uppercasing both the search value and
		// each cell.
		if (cellValue instanceof String)
			cellValue = ((String)cellValue).toUpperCase(); // convert to uppercase
		Comparable compareValue = (Comparable)cellValue;

		SortTableModel tableModel = button.table.sortModel;
		Class columnClass = tableModel.getColumnClass(sortColumn);

		final boolean ascending = tableModel.ascending;
		// Inverting the comparison sign lets the same search run over a descending sort.
		final int sortSign = ascending ? 1 : -1;

		int first = 0;
		int last = rowCount - 1;
		while (first <= last) { // binary search
			// The unsigned shift keeps the midpoint correct even if first + last overflows int.
			final int mid = (first + last) >>> 1;
			final Object midValue = tableModel.getValueAt(mid, sortColumn);
			final Object midValue0 = (midValue instanceof String) ? ((String)midValue).toUpperCase() : midValue; // convert to uppercase

			final int result = sortSign * compareValue.compareTo(midValue0);
			if (result > 0)
				first = mid + 1;
			else if (result < 0)
				last = mid - 1;
			else {
				// found: end the search at this row
				first = mid + 1;
				// On an exact match last = mid - 1 and first = mid + 1, so the loop ends and both
				// branches below pick mid.
				last = mid - 1;
			}
		}
		// Ascending: last + 1 is the first row not below the value, clamped to the last row; e.g.
		// 5 rows and a value above all gives min(5, 4) = 4. Descending: first - 1, clamped to 0.
		final int row = ascending ? Math.min(last + 1, rowCount - 1) : Math.max(first - 1, 0);

		// Scroll so that the rows two above and two below the found row are visible, keeping the same column
		final Rectangle scrollRect = button.table.getCellRect(row - 2, sortColumn, true).union(button.table.getCellRect(row + 2, sortColumn, true));
		button.table.scrollRectToVisible(scrollRect);

		return true;
	}

}
