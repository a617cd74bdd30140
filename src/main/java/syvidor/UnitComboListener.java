package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the combo's tooltip set to the selected unit's symbol.
 */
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
		Unit unit = (Unit)combo.getSelectedItem();
		// Assumes something is always selected; a null selection would throw here.
		combo.setToolTipText(unit.symbol);
	}
}
