/*
 * Shows one location as a single left-to-right row of labels: two text labels, then latitude,
 * longitude and altitude, formatted in the units currently selected in Settings. It starts out
 * showing the application's home location. showLocation can be called again to show another
 * location or to refresh the text after a unit change. Any location passed in must be a Geodetic,
 * or the casts in showLocation throw ClassCastException.
 */
package syvidor;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is a panel for viewing the selected Location.
 */
public final class LocationSummaryPanel extends JPanel
{
	// VARIABLES --------------------------------------------------------------
	
	// Application
	private Settings settings;
	
	// Fields
	Location location;
	private JLabel nameLabel = new JLabel();
	private JLabel countryLabel = new JLabel();
	private JLabel latitudeLabel = new JLabel();
	private JLabel longitudeLabel = new JLabel();
	private JLabel altitudeLabel = new JLabel();

	
	// CONSTRUCTION -----------------------------------------------------------
	
	/**
	 * This constructor creates a new <code>LocationSummaryPanel</code>.
	 */
	public LocationSummaryPanel(Settings s)
	{
		// Delegates to the private constructor; the byte argument is not used there.
		this(s, (byte)0);
	}

	
	private LocationSummaryPanel(Settings s, byte nothing)
	{
		settings = s;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		add(nameLabel);
		add(countryLabel);
		add(latitudeLabel);
		add(longitudeLabel);
		add(altitudeLabel);
		
		// The labels are first filled here with the home location.
		showLocation(AppSettings.getHomeLocation());
		
		GuiHelper.setSizeVariant(this, "regular");
	}
	

	// FINALIZATION -----------------------------------------------------------

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	

	// PUBLIC METHODS ---------------------------------------------------------
	
	/**
	 * This method returns the <code>String</code> representation of the
	 * object.
	 */
	public final String toString()
	{
		return this.getClass().getName();
	}
	
	/**
	 * This method displays the specified <code>Location</code>.
	 */
	public final void showLocation(Location loc)
	{
		location = loc;
		
		nameLabel.setText(loc.country);
		countryLabel.setText(loc.name);
		// Each coordinate is formatted by the selection for its parameter kind, read again on
		// every call.
		latitudeLabel.setText(settings.getSelection(ParameterKind.GLOBAL_LATITUDE).format(((Geodetic)loc).latitude));
		longitudeLabel.setText(settings.getSelection(ParameterKind.GLOBAL_LONGITUDE).format(((Geodetic)loc).longitude));
		// Only altitude gets the selection's unit label appended, after a space.
		altitudeLabel.setText(settings.getSelection(ParameterKind.GLOBAL_ALTITUDE).format(loc.altitude) + " " + 
				settings.getSelection(ParameterKind.GLOBAL_ALTITUDE).label5);
		
		// Add colons
		if (!nameLabel.getText().equals(""))
			nameLabel.setText(nameLabel.getText() + "  :  ");
		// As with the first label, this separator is added only to non-empty text, so a blank
		// value leaves no stray colon; latitude and longitude below always get one, and altitude,
		// the last label, none.
		if (!countryLabel.getText().equals(""))
			countryLabel.setText(countryLabel.getText() + "  :  ");
		latitudeLabel.setText(latitudeLabel.getText() + "  :  ");
		longitudeLabel.setText(longitudeLabel.getText() + "  :  ");

	}
}
