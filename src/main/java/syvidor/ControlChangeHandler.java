/*
 * Listens to ControlPanel's restore button and unit combo boxes and writes the chosen units into
 * the panel's settings. The restore button records an undo edit with a null box, then copies the
 * unit-suite selection for each non-null entry of the panel's units. A combo box records an undo
 * edit for that box and stores its selected unit. When the panel's syncSettings flag is set, each
 * TARGET kind then takes the selection of its matching STELLAR kind, whichever branch ran.
 */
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

		if (source == this.owner.restoreButton) {
			this.owner.addUndoEdit(null);
			final Settings suite = UnitSuiteSettings.getUnitSuite();
			for (final ParameterSpec testQuantity : this.owner.units) {
				if (testQuantity != null) {
					this.owner.settings.setSelection(testQuantity, suite.getSelection(testQuantity));
				}
			}
		} else {
			assert source instanceof UnitComboBox;
			// Returns before the sync copy as well, so selections set while the panel is updating
			// record no undo edit and change no settings.
			if (this.owner.updating) return;
			final UnitComboBox boxInput = (UnitComboBox) source;
			this.owner.addUndoEdit(boxInput);
			this.owner.settings.setSelection(boxInput.units, (ColumnUnit) boxInput.getSelectedItem());
		}

		// Copy the unit selections to the synchronized quantities.
		if (this.owner.syncSettings) {
			// Runs after either branch, so a reset or a change to a STELLAR box carries over to
			// its TARGET kind; a change made to a TARGET box itself is overwritten here by the
			// STELLAR selection.
			final Settings s = this.owner.settings;

			s.setSelection(ParameterKind.TARGET_LUMINOSITY, s.getSelection(ParameterKind.STELLAR_LUMINOSITY));
			s.setSelection(ParameterKind.TARGET_MASS, s.getSelection(ParameterKind.STELLAR_MASS));
			s.setSelection(ParameterKind.TARGET_RADIUS, s.getSelection(ParameterKind.STELLAR_RADIUS));
			s.setSelection(ParameterKind.TARGET_AREA, s.getSelection(ParameterKind.STELLAR_AREA));

			s.setSelection(ParameterKind.TARGET_VOLUME, s.getSelection(ParameterKind.STELLAR_VOLUME));
			s.setSelection(ParameterKind.TARGET_DENSITY, s.getSelection(ParameterKind.STELLAR_DENSITY));
			s.setSelection(ParameterKind.TARGET_DISTANCE, s.getSelection(ParameterKind.STELLAR_DISTANCE));

			s.setSelection(ParameterKind.TARGET_VELOCITY, s.getSelection(ParameterKind.STELLAR_VELOCITY));
			s.setSelection(ParameterKind.TARGET_ACCELERATION, s.getSelection(ParameterKind.STELLAR_ACCELERATION));
			s.setSelection(ParameterKind.TARGET_MOMENTUM, s.getSelection(ParameterKind.STELLAR_MOMENTUM));
			s.setSelection(ParameterKind.TARGET_ENERGY, s.getSelection(ParameterKind.STELLAR_ENERGY));
			s.setSelection(ParameterKind.TARGET_PERIOD, s.getSelection(ParameterKind.STELLAR_PERIOD));

			s.setSelection(ParameterKind.TARGET_ECCENTRICITY, s.getSelection(ParameterKind.STELLAR_ECCENTRICITY));
			s.setSelection(ParameterKind.TARGET_ANGLE, s.getSelection(ParameterKind.STELLAR_ANGLE));
			s.setSelection(ParameterKind.TARGET_ANGULAR_VELOCITY, s.getSelection(ParameterKind.STELLAR_ANGULAR_VELOCITY));
			s.setSelection(ParameterKind.TARGET_ANGULAR_MOMENTUM, s.getSelection(ParameterKind.STELLAR_ANGULAR_MOMENTUM));
			s.setSelection(ParameterKind.TARGET_MAGNITUDE, s.getSelection(ParameterKind.STELLAR_MAGNITUDE));
			s.setSelection(ParameterKind.TARGET_PHASE, s.getSelection(ParameterKind.STELLAR_PHASE));
		}
	}
}
