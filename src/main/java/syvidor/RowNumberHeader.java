/*
 * Row header whose tooltip combines a bundle label, built from the one-based row number and the
 * row count, with the model's description of that row mapped from view order.
 */
package syvidor;

import java.awt.event.MouseEvent;

final class RowNumberHeader extends RowNumberHeader2
{
	private DataTable dataTable;

	public RowNumberHeader(DataTable dataTable)
	{
		super(dataTable);
		this.dataTable = dataTable;
	}

	public final String getToolTipText(MouseEvent event)
	{
		int row = rowAt(event.getPoint());
		if (row < 0)   return null;
		return AppUtils.getBundleString("Resources/Bundles/Label/Label", "??Row",
			row+1, dataTable.getRowCount()) + ": " + dataTable.model
			.getRowDescription(dataTable.toModelIndex(row));
	}
}
