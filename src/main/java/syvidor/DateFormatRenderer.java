/*
 * Renders the date pattern list and marks indices 4 and 9 as separators, which splits the fifteen
 * patterns into year-first, day-first and month-first groups of five.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JList;

final class DateFormatRenderer extends BaseCellRenderer {
	// Public Methods
	public final Component getListCellRendererComponent(final JList list, final Object object, final int index, final boolean isSelected, final boolean cellHasFocus) {
		return super.getListCellRendererComponent(list, object, index, isSelected, cellHasFocus);
	}

	public final boolean isSeparator(final JList list, final Object object, final int index) {
		return index == 4 || index == 9;
	}
}
