package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class creates new <code>Location</code>s.
 */
final class NewLocationListener implements ActionListener
{
	// PRIVATE VARIABLES ------------------------------------------------------
	
	private LocationList locations;
	private LocationPanel panel;

	
	// CONSTRUCTION -----------------------------------------------------------
	
	/**
	 * <p>This constructor creates a new <code>NewLocationListener</code>.</p>
	 */
	NewLocationListener(LocationPanel p, LocationList l)
	{
		panel = p;
		locations = l;
	}
	

	// PUBLIC METHODS ---------------------------------------------------------
	
	/**
	 * <p>This method is called when the button is pressed. Adds a new
	 * location and selects it.</p>
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Add to list
		Location loc = new Location("", AppUtils.getBundleString("Resources/Bundles/Label/Label", "New", new Object[0]));
		locations.add(loc);
		
		// Add to view
		panel.locationCombo.addItem(loc);
		panel.locationCombo.setSelectedItem(loc);
	}
}
