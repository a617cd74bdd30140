/*
 * Header that shows the data model's header text as each column's tooltip and draws names through
 * HeaderCellRenderer.
 */
package syvidor;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 *  JTableHeader that displays tooltips for attached data columns.
 */
final class DataTableHeader extends JTableHeader
{
	private DataTable dataTable;

	public DataTableHeader(DataTable dataTable, TableColumnModel model)
	{
		super(model);
		this.dataTable = dataTable;

		setDefaultRenderer(new HeaderCellRenderer());
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String getToolTipText(MouseEvent event)
	{
		Point p = event.getPoint();
		// table is the inherited header field. A point past the last column maps to -1 and yields
		// no tooltip.
		int col = table.convertColumnIndexToModel(columnAtPoint(p));
		if (col < 0)   return null;
		return dataTable.model.getHeaderText(col);
	}
}
