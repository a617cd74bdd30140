/*
 * Renders each Location entry of ItemComboBox using the combo's shortened label and tooltip, and
 * marks a separator wherever the item type changes between consecutive entries.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JList;

final class ItemCellRenderer extends BaseCellRenderer {
	private LocationList items;
	private ItemComboBox combo;
		
	ItemCellRenderer(ItemComboBox combo, LocationList items) {
		this.combo = combo;
		this.items = items;
	}
	
	@Override
	public final Component getListCellRendererComponent(JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus) {
		Component renderComponent = super.getListCellRendererComponent(list, value,
			index, isSelected, cellHasFocus);
		Location w = (Location)value;
		setText(ItemComboBox.itemLabel(w));
		setToolTipText(combo.itemTooltip(w));
		return renderComponent;
	}
	
	@Override
	public final boolean isSeparatorRow(JList list, Object value, int index) {
		// A separator follows the last item of each type run. For types A, A, B, index 1 returns
		// true. The final index always returns false.
		if (index + 1 < items.size() && items.get(index).type != items.get(index + 1).type)
		{
		    return true;
		}
		return false;
	}

}//ItemCellRenderer
