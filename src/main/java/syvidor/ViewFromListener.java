/*
 * Handles the view-from button: opens a location editor dialog and applies its result only if the
 * dialog reports it was accepted.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewFromListener implements ActionListener {
    private Settings observer;
    private EphemerisOptionsPanel owner;

    ViewFromListener(EphemerisOptionsPanel owner, Settings observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String title = AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                           "ViewFrom");
        // Edits go to a copy, so a cancelled dialog leaves the shared settings untouched; copyFrom
        // writes them back only on accept.
        Settings tempObserver = observer.copy();
        LocationPanel locationPanel = new LocationPanel(AppSettings.getLocationList(),
            tempObserver);
        EditorDialog dialog = new EditorDialog(UiHelper.getParentFrame(owner), 
            title, locationPanel, "SyviDor-Help/Menus/Tools/EditLocations.html");

        dialog.setVisible(true);

        // On accept, the edited location list is saved, the home location is replaced if its box
        // is checked, and the summary shows the combo's selected location.
        if (dialog.accepted) {
            AppSettings.setLocationList(locationPanel.locations);
            observer.copyFrom(tempObserver);

            if (locationPanel.homeCheckBox.isSelected())
                AppSettings.setHomeLocation(
                    (Location) locationPanel.locationCombo.getSelectedItem());

            // Update the summary panel.
            owner.locationPanel.showLocation(
                (Location) locationPanel.locationCombo.getSelectedItem());
        }
    }
}
