/*
 * Corner button of the table's scroll pane that opens a column menu. Each click rebuilds the menu
 * from the table's current state through populateMenu before showing it. All of the menu's items
 * report back to one shared ColumnMenuListener.
 */
package syvidor;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;

/**
 *  The button that appears at the upper-left corner of the data table.
 */
public class ColumnSelectorButton extends JButton
{
	DataTable table;

	public ColumnSelectorButton(DataTable t)
	{
		table = t;

		setIcon(UiHelper.loadIcon("Table/ColumnSelector.gif"));
		setToolTipText(AppUtils.getBundleString(
			"Resources/Bundles/Label/Label", "SelectColumns"));

		JPopupMenu menu = new AutoHidePopupMenu();
		addActionListener(new ColumnMenuOpener(this, menu));
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	public String toString()
	{
		return getClass().getName();
	}

	public void populateMenu(JPopupMenu menu)
	{
		VisibleColumnModel columnModel
			= (VisibleColumnModel) table.getColumnModel();

		ColumnMenuListener listener = new ColumnMenuListener(this, columnModel);

		JCheckBoxMenuItem mi;
		// Clearing first lets the same menu object be refilled on every opening without duplicate
		// items.
		menu.removeAll();

		// Loops over every column, hidden ones included, so hidden columns can be ticked back on.
		// The action command is the position in the full list, not the view index.
		for (int i = 0; i < columnModel.countColumns(); i++)
		{
			TableColumn column = columnModel.getColumnAt(i);
			String name = table.getModel().getColumnName(column.getModelIndex());
			mi = new JCheckBoxMenuItem(name);
			mi.setSelected(columnModel.containsColumn(column));
			mi.setActionCommand(Integer.toString(i));
			mi.addActionListener(listener);
			menu.add(mi);
		}

		menu.addSeparator();

		// The option toggles follow the separator and show the table's current flags.
		mi = new JCheckBoxMenuItem(AppUtils.getBundleString(
			"Resources/Bundles/Label/Label", "AutoResizeColumns"));
		mi.setSelected(table.autoResizeColumns);
		mi.setActionCommand("AutoResizeColumns");
		mi.addActionListener(listener);
		menu.add(mi);

		JCheckBoxMenuItem mi2 = new JCheckBoxMenuItem(AppUtils.getBundleString(
			"Resources/Bundles/Label/Label", "CellDetailPopups"));
		mi2.setSelected(table.cellDetailPopups);
		mi2.setActionCommand("CellDetailPopups");
		mi2.addActionListener(listener);
		menu.add(mi2);
	}
}
