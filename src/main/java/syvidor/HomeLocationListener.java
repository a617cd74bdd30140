/*
 * Opens the general preferences' shared home location panel in an EditorDialog when its button is
 * pressed. If accepted is false once setVisible returns, setLocation restores the stored home
 * location, which also resets the combo selection and the info text.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HomeLocationListener implements ActionListener {
    // Associations
    private GeneralPreferencesPanel owner;

    // Constructors
    HomeLocationListener(GeneralPreferencesPanel owner) {
        this.owner = owner;
    }

    // Implemented interfaces
    @Override
    public final void actionPerformed(ActionEvent event) {
        EditorDialog dialog;

        dialog = new EditorDialog(
            null,
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "HomeLocation+Text", new Object[0]),
            owner.homeLocationPanel
        );
        dialog.setVisible(true);
        if (dialog.accepted == false)
            owner.homeLocationPanel.setLocation(AppSettings.getHomeLocation());
    }
}
