/*
 * Keeps the combo box's own tooltip in step with the chosen item on every action event.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ItemSelectionListener implements ActionListener {
	private ItemComboBox combo;
	
	ItemSelectionListener(ItemComboBox combo) {
		this.combo = combo;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		Location w = (Location)combo.getSelectedItem();
		combo.setToolTipText(combo.itemTooltip(w));
	}

}//ItemSelectionListener
