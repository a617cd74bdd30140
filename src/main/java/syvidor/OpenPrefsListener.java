/*
 * Imports preferences from a user-chosen XML file, reloads the application settings from them and
 * refreshes every page of the preferences panel. Nothing happens if the dialog is cancelled or the
 * file is not readable.
 */
package syvidor;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

final class OpenPrefsListener implements ActionListener {
    // Fields
    private PreferencesPanel panel;

	// Constructor
	OpenPrefsListener(PreferencesPanel panel) {
		this.panel = panel;
	}

	// Public Methods
	public final void actionPerformed(ActionEvent actionEvent) {
        File file;
        if ((file = GuiHelper.chooseFileDialog(AppManager.instance.getFirstFrame(), AppUtils.getBundleString("Resources/Bundles/Label/Label", "OpenPreferences", new Object[0]), FileDialog.LOAD, "Preferences", null, new ExtensionFilter(".xml"), AppUtils.getBundleString("Resources/Bundles/Label/Label", "Preferences", new Object[0]))) != null && GuiHelper.checkReadable(file)) {
			try {
                try (FileInputStream stream = new FileInputStream(file)) {
                    Preferences.importPreferences(stream);
                    AppSettings.loadPreferences();
                    panel.applyAll();
                }
			} catch (InvalidPreferencesFormatException e) {
				AppUtils.showInfoAt((Component) null, "?FileReadError", new Object[]{file.getName()});
			} catch (IOException e) {
				GuiHelper.reportReadError(file, e);
			}
		}
	}
}
