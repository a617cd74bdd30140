/*
 * Renders units in a list as text from UnitComboBox.formatUnit in the given mode, with the unit's
 * label5 as tooltip. isSeparatorRow reports true for a row whose next entry in units.units has a
 * different system.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JList;

final class UnitCellRenderer extends BaseCellRenderer
{
	private int mode;
	private ParameterSpec units;


	UnitCellRenderer(int mode, ParameterSpec units)
	{
		super();
		this.mode = mode;
		this.units = units;
	}


	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		ColumnUnit unit = (ColumnUnit)value;
		setText(UnitComboBox.formatUnit(unit, mode));
		setToolTipText(unit.label5);
		return component;
	}


	@Override
	public final boolean isSeparatorRow(JList list, Object value, int index)
	{
		// The last row never qualifies, because it has no next unit to compare with.
		return ((index + 1 < units.units.length) && (units.units[index].system != units.units[index + 1].system)) ? true : false;
	}
}
