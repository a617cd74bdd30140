/*
 * Checks edits in the family panel's input components and reacts to them, reading and writing the
 * owning FamilyPanel's fields directly. verify picks a rule based on which component is being
 * checked. The model selector needs a selection with positive mass, and family size must be
 * positive. Luminosity, mass and eccentricity must be zero or more, radius and semi-major axis
 * must be above zero, and the four angle pairs only need to be numbers. onVerified then updates
 * related fields, and onFailed shows the matching bundle message. The selection read by verify is
 * stored in lastSelection for the other two methods, so verify must run first for the selector.
 */
package syvidor;

import javax.swing.JComponent;

final class FieldValidator extends ComponentInputVerifier {
	/**
	 * Set only when verify checks the model selector; onVerified uses its code without a null
	 * check, so it relies on verify having just passed.
	 */
	private Star lastSelection;
	private FamilyPanel owner;

	FieldValidator(FamilyPanel owner) { this.owner = owner; }

	/**
	* Verifies that the contents of a component are within the expected bounds.
	*/
	@Override
	public final boolean verify(JComponent component) {
		// The selector is matched by descent rather than identity, so any inner component of the
		// selector routes to this branch.
		if (this.owner.modelSelector.isDescendant(component)) {
			this.lastSelection = this.owner.modelSelector.getSelectedEntry();
			// Fails when nothing is selected or when the selected entry's mass is zero or less.
			if ((this.lastSelection != null) && (this.lastSelection.getMass() > 0.0D))
				return true;
			else return false;
		} else if (component == this.owner.familySizeField.field) {
			if ((int) this.owner.familySizeField.getValue() <= 0)
				return false;
			else return true;
		} else if (component == this.owner.patternNameField) return true;
		else if (component == this.owner.patternTypeBox) return true;
		else if ((component == this.owner.primaryColorChooser) || (component == this.owner.secondaryColorChooser)) return true;
		else if (matchesField(component, this.owner.luminosityFirst, this.owner.luminositySecond)) {
			// Either field of the pair may be the component being checked: the first is used when
			// it matches, otherwise the second. Each paired quantity below uses the same choice.
			ValueEditor currentField = (matchesField(component, this.owner.luminosityFirst)) ? this.owner.luminosityFirst : this.owner.luminositySecond;
			// Zero passes. A NaN value fails, because every comparison with NaN is false.
			if (currentField.getValue() >= 0.0D) return true;
			else return false;
		} else if (matchesField(component, this.owner.massFirst, this.owner.massSecond)) {
			ValueEditor currentField = (matchesField(component, this.owner.massFirst)) ? this.owner.massFirst : this.owner.massSecond;
			if (currentField.getValue() >= 0.0D) return true;
			else return false;
		} else if (matchesField(component, this.owner.radiusFirst, this.owner.radiusSecond)) {
			ValueEditor currentField = (matchesField(component, this.owner.radiusFirst)) ? this.owner.radiusFirst : this.owner.radiusSecond;
			// Radius, like semi-major axis below, must be strictly positive, so 0.0 fails.
			if (currentField.getValue() > 0.0D) return true;
			else return false;
		} else if (matchesField(component, this.owner.semiMajorFirst, this.owner.semiMajorSecond)) {
			ValueEditor currentField = (matchesField(component, this.owner.semiMajorFirst)) ? this.owner.semiMajorFirst : this.owner.semiMajorSecond;
			if (currentField.getValue() > 0.0D) return true;
			else return false;
		} else if (matchesField(component, this.owner.eccentricityFirst, this.owner.eccentricitySecond)) {
			ValueEditor currentField = (matchesField(component, this.owner.eccentricityFirst)) ? this.owner.eccentricityFirst : this.owner.eccentricitySecond;
			if (currentField.getValue() >= 0.0D) return true;
			else return false;
		} else if (matchesField(component, this.owner.inclinationFirst, this.owner.inclinationSecond)) {
			ValueEditor currentField = (matchesField(component, this.owner.inclinationFirst)) ? this.owner.inclinationFirst : this.owner.inclinationSecond;
			// The angle fields accept any value, including negative or large numbers; only NaN
			// fails.
			if (!Double.isNaN(currentField.getValue())) return true;
			else return false;
		} else if (matchesField(component, this.owner.ascNodeFirst, this.owner.ascNodeSecond)) {
			ValueEditor currentField = (matchesField(component, this.owner.ascNodeFirst)) ? this.owner.ascNodeFirst : this.owner.ascNodeSecond;
			if (!Double.isNaN(currentField.getValue())) return true;
			else return false;
		} else if (matchesField(component, this.owner.periLongFirst, this.owner.periLongSecond)) {
			ValueEditor currentField = (matchesField(component, this.owner.periLongFirst)) ? this.owner.periLongFirst : this.owner.periLongSecond;
			if (!Double.isNaN(currentField.getValue())) return true;
			else return false;
		} else if (matchesField(component, this.owner.trueLongFirst, this.owner.trueLongSecond)) {
			ValueEditor currentField = (matchesField(component, this.owner.trueLongFirst)) ? this.owner.trueLongFirst : this.owner.trueLongSecond;
			if (!Double.isNaN(currentField.getValue())) return true;
			else return false;
		} else
			throw new RuntimeException("Unexpected input");
	}

	/**
	* Updates the fields when data in one component changes.
	*/
	@Override
	public final void onVerified(JComponent component) {
		if (this.owner.modelSelector.isDescendant(component)) {
			// Replaces the panel's family with the simulation entry whose id matches the code of
			// the selection stored by verify, then fills the pattern name from that selection.
			this.owner.family = this.owner.simulation.findById(this.lastSelection.code);
			this.owner.patternNameField.setText(FamilyPanel.getPathPrefix(this.lastSelection));
		} else if (component == this.owner.familySizeField.field) {
			// A size of 5000 or more is still accepted; the code only shows a warning message.
			if (this.owner.familySizeField.getValue() >= 5000L)
				showMessage("TooManyObjectsWarning");
		} else if (matchesField(component, this.owner.luminosityFirst, this.owner.luminositySecond)) {
			// A change to either luminosity field refreshes the color modes.
			this.owner.updateColorModes();
		} else if (matchesField(component, this.owner.massFirst, this.owner.massSecond)) {
			// Derived values are recomputed after a mass change only when the selected type is
			// valid; otherwise the method returns without recomputing.
			if (!this.owner.isSelectedTypeValid()) return;
			this.owner.syncDerivedValues();
		}
	}

	/**
	* Responsible for reporting input problems.
	*/
	@Override
	public final void onFailed(JComponent component) {
		if (this.owner.modelSelector.isDescendant(component)) {
			// With no selection, no message is shown. A selection whose mass is zero or less gets
			// the parent mass error next to the component.
			if (this.lastSelection != null)
				AppUtils.showInfoAt(component, AppUtils.getBundleString("Resources/Bundles/Message/Message", "ParentMassError"));
		} else if (component == this.owner.familySizeField.field) {
			// Each failure message pairs a field label with an error key that matches the check
			// verify applied to that field.
			showFieldMessage("FamilySize", "?GTZeroError");
		} else if ((component == this.owner.patternNameField)
				|| (component == this.owner.patternTypeBox)
				|| (component == this.owner.primaryColorChooser)
				|| (component == this.owner.secondaryColorChooser)) {
			// These components always pass verification.
		} else if (matchesField(component, this.owner.luminosityFirst, this.owner.luminositySecond)) {
			showFieldMessage("Luminosity", "?GTETZeroError");
		} else if (matchesField(component, this.owner.massFirst, this.owner.massSecond)) {
			showFieldMessage("Mass", "?GTETZeroError");
		} else if (matchesField(component, this.owner.radiusFirst, this.owner.radiusSecond)) {
			showFieldMessage("Radius", "?GTZeroError");
		} else if (matchesField(component, this.owner.semiMajorFirst, this.owner.semiMajorSecond)) {
			showFieldMessage("SemiMajor", "?GTZeroError");
		} else if (matchesField(component, this.owner.eccentricityFirst, this.owner.eccentricitySecond)) {
			showFieldMessage("Eccentricity", "?GTETZeroError");
		} else if (matchesField(component, this.owner.inclinationFirst, this.owner.inclinationSecond)) {
			showFieldMessage("Inclination", "?NumberError");
		} else if (matchesField(component, this.owner.ascNodeFirst, this.owner.ascNodeSecond)) {
			showFieldMessage("AscNode", "?NumberError");
		} else if (matchesField(component, this.owner.periLongFirst, this.owner.periLongSecond)) {
			showFieldMessage("PeriLong", "?NumberError");
		} else if (matchesField(component, this.owner.trueLongFirst, this.owner.trueLongSecond)) {
			showFieldMessage("TrueLong", "?NumberError");
		}
	}

	/**
	 * Returns true if the component is the text field or the component of any given editor. Null
	 * editors are skipped, and with no editors the result is false.
	 */
	private static boolean matchesField(JComponent component, ValueEditor... fields) {
		for (ValueEditor field : fields) {
			ValueEditor currentField = field;
			if (currentField != null) {
				JComponent field2 = currentField.textField;
				if ((component == field2) || (component == currentField.component))
					return true;
			}
		}
		return false;
	}
}
