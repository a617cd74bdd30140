/*
 * Applies a click from the column popup menu. The two named commands flip the table's auto-resize
 * and cell-popup settings. Any other command is read as a position in the model's full column
 * list, and that column's visibility is flipped.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableColumn;

/**
 *  Listener for column visibility selections.
 */
final class ColumnMenuListener implements ActionListener
{
	private ColumnSelectorButton button;
	private VisibleColumnModel columnModel;

	ColumnMenuListener(ColumnSelectorButton button, VisibleColumnModel columnModel)
	{
		this.button = button;
		this.columnModel = columnModel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		if (command.equals("AutoResizeColumns"))
		{
			button.table.setAutoResizeMode2(!button.table.autoResizeColumns);
			return;
		}

		if (command.equals("CellDetailPopups"))
		{
			button.table.setCellDetailPopups(!button.table.cellDetailPopups);
			return;
		}

		// A command that is neither name nor an integer throws NumberFormatException here.
		int modelIndex = Integer.parseInt(command);
		TableColumn column = columnModel.getColumnAt(modelIndex);

		columnModel.setColumnVisible(column, !columnModel.containsColumn(column));
	}
}
