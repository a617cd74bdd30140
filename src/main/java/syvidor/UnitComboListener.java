/*
 * Sets the combo box tooltip to the selected unit's label5 after each action event.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnitComboListener implements ActionListener
{
	private UnitComboBox combo;


	UnitComboListener(UnitComboBox combo)
	{
		super();
		this.combo = combo;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		ColumnUnit unit = (ColumnUnit)combo.getSelectedItem();
		combo.setToolTipText(unit.label5);
	}
}
