/*
 * Checks and applies edits made in a LocationPanel's fields. verify decides whether a field's
 * current value is acceptable. onVerified copies an accepted value into the panel's selected
 * location and, for the coordinate editors, stores the editor's unit in the panel's settings.
 * onFailed shows an error naming the field. All three methods stop at once while the country field
 * is not editable, and every component is matched by identity against the panel's fields.
 */
package syvidor;

import javax.swing.JComponent;

/**
 * Validates the input fields of a <code>LocationPanel</code> and stores
 * accepted values in the selected location.
 */
final class LocationInputVerifier extends ComponentInputVerifier
{
	private LocationPanel panel;

	
	LocationInputVerifier(LocationPanel p)
	{
		super();
		panel = p;
	}
	
	@Override
	public final boolean verify(JComponent c)
	{
		// While editing is off every field passes, so nothing shown for a read-only location is
		// ever checked or written back.
		if (!panel.countryField.isEditable()) return true;
		
		if (c == panel.countryField) return true;
		if (c == panel.nameField) return true;
		
		if (isFieldOf(c, panel.latitudeInput))
		{
			double lat = panel.latitudeInput.getValue();
			// NaN fails both comparisons and is rejected; π/2 itself passes, while any value just
			// above it fails.
			return -Math.PI/2.0 <= lat && lat <= Math.PI/2.0;
		}
		
		if (isFieldOf(c, panel.longitudeInput))
		{
			// Only NaN is refused here, so even an infinite value passes on to onVerified.
			return !Double.isNaN(panel.longitudeInput.getValue());
		}
		
		if (isFieldOf(c, panel.altitudeInput))
		{
			return !Double.isNaN(panel.altitudeInput.getValue());
		}

		// Any other component wired to this verifier fails loudly instead of being accepted.
		throw new RuntimeException("Unexpected input");
	}
	
	@Override
	public final void onVerified(JComponent c)
	{
		if (!panel.countryField.isEditable()) return;
		
		if (c == panel.countryField)
		{
			panel.getSelectedLocation().country = panel.countryField.getText();
			// Repainting the combo shows the edited text in its list right away.
			panel.locationCombo.repaint();
			return;
		}
		
		if (c == panel.nameField)
		{
			panel.getSelectedLocation().name = panel.nameField.getText();
			panel.locationCombo.repaint();
			return;
		}
		
		if (isFieldOf(c, panel.latitudeInput))
		{			
			double lat = panel.latitudeInput.getValue();
			panel.getSelectedLocation().setLatitude(lat);
			// The editor's current unit becomes the settings' selection for global latitude.
			panel.settings.setSelection(ParameterKind.GLOBAL_LATITUDE, panel.latitudeInput.model.unit);
			return;
		}
		
		if (isFieldOf(c, panel.longitudeInput))
		{
			// The typed longitude is normalized first, so the location stores the normalized angle
			// rather than the raw input.
			double lon = MathUtil.normalizeAngle(panel.longitudeInput.getValue());
			panel.getSelectedLocation().setLongitude(lon);
			panel.settings.setSelection(ParameterKind.GLOBAL_LONGITUDE, panel.longitudeInput.model.unit);
			return;
		}
		
		if (isFieldOf(c, panel.altitudeInput))
		{
			double alt = panel.altitudeInput.getValue();
			panel.getSelectedLocation().altitude = alt;
			panel.settings.setSelection(ParameterKind.GLOBAL_ALTITUDE, panel.altitudeInput.model.unit);
			return;
		}
	}
	
	@Override
	public final void onFailed(JComponent c)
	{
		if (!panel.countryField.isEditable()) return;
		
		if (c == panel.countryField || c == panel.nameField) return;
		
		if (isFieldOf(c, panel.latitudeInput))
		{
			double lat = panel.latitudeInput.getValue();
			if (lat < -Math.PI/2.0)
			{
				// -90 accompanies the lower-limit message and 90 the upper-limit one.
				showErrorMessage("??GTETValueError", AppUtils.getBundleString("Resources/Bundles/Element/Element", "Latitude+50", new Object[0]), -90);
				return;
			}
			if (lat > -Math.PI/2.0)
			{
				showErrorMessage("??LTETValueError", AppUtils.getBundleString("Resources/Bundles/Element/Element", "Latitude+50", new Object[0]), 90);
				return;
			}
			return;
		}
		
		if (isFieldOf(c, panel.longitudeInput))
		{
			// Longitude and altitude can only fail on NaN, so they share a generic number error
			// that names the field.
			showErrorMessage("?NumberError", new Object[]{AppUtils.getBundleString("Resources/Bundles/Element/Element", "Longitude+50", new Object[0])});
			return;
		}
		
		if (isFieldOf(c, panel.altitudeInput))
		{
			showErrorMessage("?NumberError", new Object[]{AppUtils.getBundleString("Resources/Bundles/Element/Element", "Altitude+50", new Object[0])});
			return;
		}
	}
	
	// Checks whether the component <code>c</code> is the text edit field
	// or the text edit button of <code>ve</code>.
	private static boolean isFieldOf(JComponent c, ValueEditor ve)
	{
		if (ve == null) return false;
		if (c == ve.textField) return true;
		if (c == ve.component) return true;
		return false;
	}
}
