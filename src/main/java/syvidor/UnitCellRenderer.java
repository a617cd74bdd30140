package syvidor;

import java.awt.Component;

import javax.swing.JList;

/**
 * Renders units using UnitComboBox.formatUnit and marks where the unit group changes.
 */
final class UnitCellRenderer extends BaseCellRenderer
{
	private int mode;
	private CoordinateFormat units;


	UnitCellRenderer(int mode, CoordinateFormat units)
	{
		super();
		this.mode = mode;
		this.units = units;
	}


	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Unit unit = (Unit)value;
		setText(UnitComboBox.formatUnit(unit, mode));
		setToolTipText(unit.symbol);
		return component;
	}


	@Override
	public final boolean isEndOfGroup(JList list, Object value, int index)
	{
		// The last row never ends a group. Otherwise a group ends where the next unit's group
		// differs.
		return ((index + 1 < units.allUnits.length) && (units.allUnits[index].group != units.allUnits[index + 1].group)) ? true : false;
	}
}
