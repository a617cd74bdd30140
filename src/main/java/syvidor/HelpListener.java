/*
 * Opens the general preferences' shared help mode panel in an EditorDialog when its button is
 * pressed. If accepted is false once setVisible returns, the panel is reset to the stored offline
 * flag, which discards the user's unsaved choice.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpListener implements ActionListener {
    // Associations
    private GeneralPreferencesPanel owner;

    // Constructors
    HelpListener(GeneralPreferencesPanel owner) {
        this.owner = owner;
    }

    // Implemented interfaces
    @Override
    public final void actionPerformed(ActionEvent event) {
        EditorDialog dialog;

        dialog = new EditorDialog(
            null, AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Help+Text", new Object[0]), owner.helpPanel
        );
        dialog.setVisible(true);
        if (dialog.accepted == false)
            owner.helpPanel.selectMode(AppSettings.isHelpOffline());
    }
}
