/*
 * Fills the combo box from a ParameterSpec in its iteration order, draws items with
 * UnitCellRenderer and updates the tooltip through UnitComboListener.
 */
package syvidor;

import javax.swing.JComboBox;

/**
 * Combo box listing every unit of a ParameterSpec. Its tooltip follows the selected unit's
 * symbol.
 */
public final class UnitComboBox extends JComboBox
{
	ParameterSpec units;


	public UnitComboBox(ParameterSpec units, int unitFormat)
	{
		super();
		this.units = units;
		for (final ColumnUnit unit : units)
			addItem(unit);
		setMaximumRowCount(30);
		setRenderer(new UnitCellRenderer(unitFormat, units));
		// The listener is added after the items, so the selection made while adding them sets no
		// tooltip.
		addActionListener(new UnitComboListener(this));
	}


	@Override
	protected final void finalize()
	throws Throwable
	{
		super.finalize();
	}


	@Override
	public final String toString()
	{
		return getClass().getName();
	}


	/**
	 * Mode 1 gives label5. Any other mode gives label20, and mode 2 appends label5 in parentheses
	 * when it differs, so label20 "x" and label5 "y" give "x (y)".
	 */
	public static String formatUnit(ColumnUnit unit, int unitFormat)
	{
		String text;
		if (unitFormat == 1)
			text = unit.label5;
		else
		{
			text = unit.label20;
			if ((unitFormat == 2) && !unit.label5.equals(text))
				text += " (" + unit.label5 + ")";
		}
		return text;
	}
}
