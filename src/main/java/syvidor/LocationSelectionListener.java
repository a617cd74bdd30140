package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This class updates the input fields to reflect the selected location.
 */
final class LocationSelectionListener implements ActionListener
{
	// PRIVATE VARIABLES ------------------------------------------------------
	
	private LocationPanel panel;
	private JButton button;


	/**
	 * <p>This constructor creates a new <code>LocationSelectionListener</code>.</p>
	 */
	LocationSelectionListener(LocationPanel p, JButton delete)
	{
		panel = p;
		button = delete;
	}


	// PUBLIC METHODS ---------------------------------------------------------
	
	/**
	 * <p>This method is called when the location combo selection
	 * changes.</p>
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Every selectable location is cast to Geodetic below to read latitude and longitude.
		Location loc = panel.getSelectedLocation();
		// Only locations of type 3 may be edited and deleted
		boolean custom = loc.type == 3;
		
		panel.countryField.setText(loc.country);
		panel.nameField.setText(loc.name);
		panel.latitudeInput.setValue(((Geodetic)loc).latitude);
		panel.longitudeInput.setValue(((Geodetic)loc).longitude);
		panel.altitudeInput.setValue(loc.altitude);
		
		// Editability of the country field also acts as the flag LocationInputVerifier uses to
		// decide whether edits may be stored.
		panel.countryField.setEditable(custom);
		panel.nameField.setEditable(custom);
		panel.latitudeInput.setEditable(custom);
		panel.longitudeInput.setEditable(custom);
		panel.altitudeInput.setEditable(custom);
		
		button.setEnabled(custom);
		// Focus moves to the first field only when the location can be edited.
		if (custom) panel.countryField.requestFocusInWindow();
		
		panel.homeCheckBox.setSelected(loc.equals(AppSettings.getHomeLocation()));
	}
}
