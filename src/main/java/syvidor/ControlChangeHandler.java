package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the reset button and the unit selections of ControlPanel.
 */
final class ControlChangeHandler implements ActionListener {
	private ControlPanel owner;

	ControlChangeHandler(final ControlPanel owner) { this.owner = owner; }

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final Object source = e.getSource();

		if (source == this.owner.resetButton) {
			// Resetting forgets any remembered unit box before all quantities get the unit suite
			// defaults.
			this.owner.rememberUnitBox(null);
			final Settings suite = UnitSuiteSettings.getUnitSuite();
			for (final CoordinateFormat testQuantity : this.owner.specs) {
				// Null entries in the specification list are rows without a unit setting and are
				// skipped.
				if (testQuantity != null) {
					this.owner.settings.set(testQuantity, suite.get(testQuantity));
				}
			}
		} else {
			assert source instanceof UnitComboBox;
			// Selection events caused while the panel is refreshing its own boxes are ignored,
			// avoiding a write back into the settings.
			if (this.owner.updating) return;
			final UnitComboBox boxInput = (UnitComboBox) source;
			this.owner.rememberUnitBox(boxInput);
			// The box's quantity receives its selected unit; the remembered box tracks the last
			// one the user changed.
			this.owner.settings.set(boxInput.units, (Unit) boxInput.getSelectedItem());
		}

		// Copy the unit selections to the synchronized quantities.
		if (this.owner.syncSettings) {
			final Settings s = this.owner.settings;

			// Each target is copied from its paired source one way; changing a target alone is
			// overwritten on the next action.
			s.set(Quantity.SYNC_TARGET_1, s.get(Quantity.SYNC_SOURCE_1));
			s.set(Quantity.SYNC_TARGET_2, s.get(Quantity.SYNC_SOURCE_2));
			s.set(Quantity.SYNC_TARGET_3, s.get(Quantity.SYNC_SOURCE_3));
			s.set(Quantity.SYNC_TARGET_4, s.get(Quantity.SYNC_SOURCE_4));

			s.set(Quantity.SYNC_TARGET_5, s.get(Quantity.SYNC_SOURCE_5));
			s.set(Quantity.SYNC_TARGET_6, s.get(Quantity.SYNC_SOURCE_6));
			s.set(Quantity.SYNC_TARGET_7, s.get(Quantity.SYNC_SOURCE_7));

			s.set(Quantity.SYNC_TARGET_8, s.get(Quantity.SYNC_SOURCE_8));
			s.set(Quantity.SYNC_TARGET_9, s.get(Quantity.SYNC_SOURCE_9));
			s.set(Quantity.SYNC_TARGET_10, s.get(Quantity.SYNC_SOURCE_10));
			s.set(Quantity.SYNC_TARGET_11, s.get(Quantity.SYNC_SOURCE_11));
			s.set(Quantity.SYNC_TARGET_12, s.get(Quantity.SYNC_SOURCE_12));

			s.set(Quantity.SYNC_TARGET_13, s.get(Quantity.SYNC_SOURCE_13));
			s.set(Quantity.SYNC_TARGET_14, s.get(Quantity.SYNC_SOURCE_14));
			s.set(Quantity.SYNC_TARGET_15, s.get(Quantity.SYNC_SOURCE_15));
			s.set(Quantity.SYNC_TARGET_16, s.get(Quantity.SYNC_SOURCE_16));
			s.set(Quantity.SYNC_TARGET_17, s.get(Quantity.SYNC_SOURCE_17));
			s.set(Quantity.SYNC_TARGET_18, s.get(Quantity.SYNC_SOURCE_18));
		}
	}
}
