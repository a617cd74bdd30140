/*
 * Shows a dialog that edits the application-wide location list alongside a copy of the document
 * settings; on acceptance it sorts and stores the list, copies the edited settings back, and
 * stores the combo's location as home when the box is ticked.
 */
package syvidor;

/**
 *  "Edit Locations...".
 */
public class EditLocationsAction extends Command {

    
    @Override
    public final void execute2(MainFrame actionContext)
    {
        // Edit a copy of the settings
        Settings settings = actionContext.document.settings;
        // Edits go to this copy, so cancelling leaves the document settings unchanged.
        Settings originalSettings = settings.copy();

        // Create and show dialog box
        String title = TextUtil.stripTrailing(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Tools+EditLocations+Text", new Object[0]), '.');
        String helpFile = "SyviDor-Help/Menus/Tools/EditLocations.html";
        LocationPanel optionsPanel = new LocationPanel(AppSettings.getLocationList(), originalSettings);
        EditorDialog dialog = new EditorDialog(null, title, optionsPanel, helpFile);
        dialog.setVisible(true);

        // Store new settings
        if (dialog.accepted)
        {
            optionsPanel.locations.sort();
            AppSettings.setLocationList(optionsPanel.locations);
            settings.copyFrom(originalSettings);
            if (optionsPanel.homeCheckBox.isSelected())
                AppSettings.setHomeLocation((Location)optionsPanel.locationCombo.getSelectedItem());
        }
    }
}
