/*
 * Copies the combo box choice into the panel's pattern by index into the fixed table, not from the
 * displayed localized text, then refreshes the preview.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DateFormatSelectionListener implements ItemListener {
	// Fields
    private DateFormatPanel panel;

	// Constructor
	DateFormatSelectionListener(DateFormatPanel panel) {
	    this.panel = panel;
	}
	
	// Public Methods
	public final void itemStateChanged(ItemEvent itemEvent) {
		panel.pattern = DateFormatPanel.patterns[panel.patternBox.getSelectedIndex()];
		panel.updatePreview();
	}
}
