package syvidor;

import java.awt.Component;

import javax.swing.JList;

/**
 * List cell renderer which sets tool tips for specified filters and draws separator lines between groups.
 * IMPORTANT: If adding, deleting or changing items, update listed indices in isSeparatorIndex().
 * 
 */
final class FilterCellRenderer extends BaseCellRenderer {

	private String[] filterNames; // filter keys array

	FilterCellRenderer(String[] filterNames) {
		this.filterNames = filterNames;
	}

	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		final Component component = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);

		// Set tool tip text
		final String toolTipText = (index > 1 ? AppUtils.getBundleString("Resources/Bundles/Label/Label", filterNames[index] + "2") : null); // only objects with tool tips have index>1
		setToolTipText(toolTipText);

		return component;

	}

	@Override
	public final boolean isSeparatorRow(JList list, Object value, int index) {
		// Set separators below the entries at indices 1, 8 and 12
		if (index == 1 || index == 8 || index == 12)
			return true;
		return false;
	}

}
