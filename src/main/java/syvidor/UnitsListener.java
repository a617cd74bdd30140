/*
 * Opens the general preferences' shared units panel in an EditorDialog when its button is pressed.
 * If accepted is false once setVisible returns, the panel is reset to the stored unit suite, so
 * the user's unsaved changes are dropped.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnitsListener implements ActionListener {
    // Associations
    private GeneralPreferencesPanel owner;

    // Constructors
    UnitsListener(GeneralPreferencesPanel owner) {
        this.owner = owner;
    }

    // Implemented interfaces
    @Override
    public final void actionPerformed(ActionEvent event) {
        EditorDialog dialog;

        dialog = new EditorDialog(
            null, AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Units+Text", new Object[0]), owner.unitsPanel
        );
        dialog.setVisible(true);
        if (dialog.accepted == false)
            owner.unitsPanel.setUnitSuite(UnitSuiteSettings.getUnitSuite());
    }
}
