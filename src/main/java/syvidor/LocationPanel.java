/*
 * Builds the location editor: a combo box of the list's locations, with country, name, latitude,
 * longitude and altitude fields beside it, New and Delete buttons and a home check box. The panel
 * is the shared state for its helpers: the verifier, the selection listener and the New and Delete
 * listeners all read and write its package-private fields directly. Choosing a location fills the
 * fields and locks or unlocks them. Edits flow back through the verifier into the selected
 * location, and the coordinate editors start in the units stored in Settings.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is a panel for viewing, editing, adding and deleting 
 * Locations.
 */
public final class LocationPanel extends JPanel
{
	// VARIABLES --------------------------------------------------------------
	
	// Application
	LocationList locations;
	Settings settings;
	ItemComboBox locationCombo;
	/**
	 * Initialized before the constructor body runs, so it already exists when createTextField and
	 * createCoordinateInput install it; it only keeps the reference to this not yet finished
	 * panel.
	 */
	private LocationInputVerifier verifier = new LocationInputVerifier(this);
	
	// Fields
	JTextField countryField;
	JTextField nameField;
	ValueEditor latitudeInput;
	ValueEditor longitudeInput;
	ValueEditor altitudeInput;
	public JCheckBox homeCheckBox;
	
	
	// CONSTRUCTION -----------------------------------------------------------
	
	/**
	 * This constructor creates a new <code>LocationPanel</code>.
	 */
	public LocationPanel(LocationList l, Settings s)
	{
		locations = l;
		settings = s;
		
		countryField = createTextField();
		JLabel countryLabel = createLabel("Country", countryField);
		
		nameField = createTextField();
		JLabel nameLabel = createLabel("Name", nameField);
		
		// Initialize coordinate fields
		latitudeInput = createCoordinateInput("Latitude", new Quantity(s.getSelection(ParameterKind.GLOBAL_LATITUDE)), ParameterKind.GLOBAL_LATITUDE);
		// Each coordinate editor starts in the unit currently selected in settings for its
		// parameter kind, and the verifier writes a changed unit back.
		longitudeInput = createCoordinateInput("Longitude", new Quantity(s.getSelection(ParameterKind.GLOBAL_LONGITUDE)), ParameterKind.GLOBAL_LONGITUDE);
		altitudeInput = createCoordinateInput("Altitude", new Quantity(s.getSelection(ParameterKind.GLOBAL_ALTITUDE)), ParameterKind.GLOBAL_ALTITUDE);
		// Only the altitude editor has immediate turned off; latitude and longitude keep the
		// editor's own setting.
		altitudeInput.immediate = false;
				
		homeCheckBox = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Label/Label", "HomeLocation2", new Object[0]));
		
		JButton newButton = new JButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "New", new Object[0]));
		// The button listeners receive this panel before locationCombo exists; they only use it
		// when a button is pressed.
		newButton.addActionListener(new NewLocationListener(this, l));
		
		JButton deleteButton = new JButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Delete", new Object[0]));
		deleteButton.addActionListener(new DeleteLocationListener(this, l));
		
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		buttons.add(newButton);
		buttons.add(deleteButton);
		
		locationCombo = new ItemComboBox(l, s);
		// The listener is attached before the first setSelectedItem, so the initial selection
		// fills the fields, sets their editability and enables or disables Delete. The home
		// location is chosen only if the list contains it, otherwise the earth center.
		locationCombo.addActionListener(new LocationSelectionListener(this, deleteButton));
		locationCombo.setSelectedItem(l.locations.contains(AppSettings.getHomeLocation()) ? AppSettings.getHomeLocation() : LocationList.earthCenter);
		
		JLabel locationLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Location", new Object[0]));
		locationLabel.setLabelFor(locationCombo);
		
		// Add labels
		JPanel labelPanel = new JPanel(new GridLayout(0, 1));
		// The three grid panels are read side by side row by row, so each adds its components in
		// the same order: location, country, name, latitude, longitude, altitude.
		labelPanel.add(locationLabel);
		labelPanel.add(countryLabel);
		labelPanel.add(nameLabel);
		labelPanel.add(latitudeInput.label);
		labelPanel.add(longitudeInput.label);
		labelPanel.add(altitudeInput.label);
		
		// Add fields
		JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
		fieldPanel.add(locationCombo);
		fieldPanel.add(countryField);
		fieldPanel.add(nameField);
		fieldPanel.add(latitudeInput.textField);
		fieldPanel.add(longitudeInput.textField);
		fieldPanel.add(altitudeInput.textField);
		
		// Buttons and extra controls
		JPanel extra = new JPanel(new GridLayout(0, 1));
		extra.add(buttons);
		// The buttons sit on the location row and two blank labels fill the country and name rows,
		// keeping each editor's extra component level with its text field.
		extra.add(new JLabel());
		extra.add(new JLabel());
		extra.add(latitudeInput.component);
		extra.add(longitudeInput.component);
		extra.add(altitudeInput.component);
		
		String text = TextUtil.stripTrailing(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Tools+EditLocations+Text", new Object[0]), '.');
		
		setLayout(new BorderLayout(5, 15));
		add(new JLabel(text + ":"), BorderLayout.NORTH);
		add(labelPanel, BorderLayout.WEST);
		add(fieldPanel, BorderLayout.CENTER);
		add(extra, BorderLayout.EAST);
		add(homeCheckBox, BorderLayout.SOUTH);
		
		// Runs last, so every label and button added above is included when mnemonics are
		// assigned.
		MnemonicAssigner.INSTANCE.assignMnemonics(this);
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
	 * This method returns the currently selected <code>Location</code>.
	 */
	public final Location getSelectedLocation()
	{
		// Assumes every combo item is a Location; any other item makes the cast throw.
		return (Location)locationCombo.getSelectedItem();
	}


	// PRIVATE METHODS --------------------------------------------------------
	
	private ValueEditor createCoordinateInput(String name, Quantity cv, ParameterSpec format)
	{
		ValueEditor input = new ValueEditor(name, cv, format, 3, 10, 0);
		// The verifier goes on both the text field and the editor's extra component, the two
		// components isFieldOf accepts for an editor.
		input.textField.setInputVerifier(verifier);
		input.component.setInputVerifier(verifier);
		return input;
	}
	
	private static JLabel createLabel(String name, JComponent component)
	{
		JLabel label = new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", name, new Object[0]));
		label.setLabelFor(component);
		return label;
	}
	
	private JTextField createTextField()
	{
		JTextField textField = new JTextField(10);
		// All plain text fields share the panel's single verifier, which tells them apart by
		// identity.
		textField.setInputVerifier(verifier);
		textField.addMouseListener(new SelectAllOnClick(textField));
		return textField;
	}
}
