package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class removes the currently selected <code>Locations</code>. 
 */
final class DeleteLocationListener implements ActionListener
{
	// PRIVATE VARIABLES ------------------------------------------------------
	
	private LocationList locations;
	private LocationPanel panel;

	
	// CONSTRUCTION -----------------------------------------------------------
	
	/**
	 * <p>This constructor creates a new <code>DeleteLocationListener</code>.</p>
	 */
	DeleteLocationListener(LocationPanel p, LocationList l)
	{
		panel = p;
		locations = l;
	}


	// PUBLIC METHODS ---------------------------------------------------------
	
	/**
	 * <p>This method is called when the button is pressed. Removes the selected 
	 * location from the list of locations.</p>
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// The index is read before removal so the selection can stay at the same position
		// afterwards.
		int index = panel.locationCombo.getSelectedIndex();
		
		// Remove from list
		Location loc = panel.getSelectedLocation();
		if (locations.locations.remove(loc)) locations.notifyChanged();
		
		// Remove from view
		panel.locationCombo.removeItem(loc);
		
		// Clamps to the new last item. For example, deleting item 4 of 5 leaves 4 items and
		// selects index 3.
		panel.locationCombo.setSelectedIndex(Math.min(index, panel.locationCombo.getItemCount()-1));
	}
}
