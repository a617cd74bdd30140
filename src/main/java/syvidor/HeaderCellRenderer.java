/*
 * Renders a header cell with the column name looked up through the model column, ignoring the
 * value passed in, then defers to HeaderRenderer for drawing.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class HeaderCellRenderer extends HeaderRenderer
{
	public final Component getTableCellRendererComponent(JTable table,
		Object value, boolean selected, boolean focused, int row, int column)
	{
		int modelCol = table.convertColumnIndexToModel(column);
		TableModel model = table.getModel();
		String headerText = model.getColumnName(modelCol);
		return super.getTableCellRendererComponent(table, headerText,
			selected, focused, row, column);
	}
}
