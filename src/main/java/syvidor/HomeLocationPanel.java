/*
 * Lets the user pick a home place from the stored location list in a combo box, and shows that
 * place's country, name, latitude, longitude and altitude below a separator. The location list and
 * the unit suite used for formatting are read once in the constructor. setLocation and the combo's
 * item listener both set the public location field and then call updateInfo, which builds the
 * label text from that field.
 */
package syvidor;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public final class HomeLocationPanel extends JPanel implements PreferencesPage {
    // PropertySets
    private LocationList settings;

    private Settings formatter;

    // Associations
    public Location location;

    // Combo boxes
    ItemComboBox placeCombo;

    // Labels
    private JLabel infoLabel;

    // Constructors
    public HomeLocationPanel() {
        // Settings
        settings = AppSettings.getLocationList();
        // The panel keeps the unit suite instance returned here and uses it for every later
        // updateInfo.
        formatter = UnitSuiteSettings.getUnitSuite();

        // Places
        placeCombo = new ItemComboBox(settings, formatter);
        placeCombo.addItemListener(new HomeLocationItemListener(this));
        // Info label
        infoLabel = new JLabel();

        // Panel
        setLayout(new BorderLayout(10, 10));
        add(placeCombo, BorderLayout.NORTH);
        add(new JSeparator(), BorderLayout.CENTER);
        add(infoLabel, BorderLayout.SOUTH);
        setBorder(
            GuiHelper.createTitledPaddedBorder(
                AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "HomeLocation+Text", new Object[0]), 10
            )
        );
    }

    // Overrided methods
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    // Commands
    final void setLocation(Location location) {
        this.location = location;
        // Selecting the item can fire the item listener, which stores the combo's selection and
        // refreshes as well. updateInfo is also called directly so the label updates when no event
        // fires, for example when the item was already selected.
        placeCombo.setSelectedItem(location);
        updateInfo();
    }

    final void updateInfo() {
        // Preconditions: location must be non-null and a Geodetic, since latitude and longitude
        // are read through a cast. The text is HTML so the JLabel shows five lines split by <br>,
        // and the altitude is followed by the unit label of its selection.
        StringBuilder builder = new StringBuilder(128);

        builder.append("<html>");
        builder.append(location.country);
        builder.append("<br>");
        builder.append(location.name);
        builder.append("<br>");
        builder.append(formatter.getSelection(ParameterKind.GLOBAL_LATITUDE).format(((Geodetic)location).latitude));
        builder.append("<br>");
        builder.append(formatter.getSelection(ParameterKind.GLOBAL_LONGITUDE).format(((Geodetic)location).longitude));
        builder.append("<br>");
        builder.append(formatter.getSelection(ParameterKind.GLOBAL_ALTITUDE).format(location.altitude)).append(formatter.getSelection(ParameterKind.GLOBAL_ALTITUDE).label5);
        builder.append("</html>");
        infoLabel.setText(builder.toString());
    }
}
