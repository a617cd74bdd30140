/*
 * Stores a combo box's newly selected unit in the model, then either reformats the text from the
 * model (immediate mode) or reparses the field text in the new unit, reformatting only if parsing
 * fails. Focus always returns to the text field.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

final class SelectionHandler implements ActionListener {
	private Quantity model;
	private ValueEditor view;

	SelectionHandler(final ValueEditor view, final Quantity model) {
		this.view = view;
		this.model = model;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final ColumnUnit newUnit = (ColumnUnit) ((UnitComboBox) e.getSource()).getSelectedItem();
		// Only react to an actual unit change.
		if (this.model.unit != newUnit) {
			this.model.unit = newUnit;
			if (this.view.immediate) this.view.refreshText();
			else try {
				this.model.parse(this.view.textField.getText());
			} catch (final ParseException uncaughtExc) {
				this.view.refreshText();
			}
		}
		this.view.textField.requestFocusInWindow();
	}
}
