/*
 * Exports the application's preference node to an XML file the user picks. Only Name, Email and
 * License are held back, and the finally block restores each one that had a value, whether or not
 * the export succeeded.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

final class SavePrefsListener implements ActionListener {
	// Public Methods
	public final void actionPerformed(ActionEvent actionEvent) {
		File file;
		// The suggested name is the menu label with its trailing dots stripped, plus .xml; a label
		// of Preferences... becomes Preferences.xml.
		if ((file = GuiHelper.chooseFile(AppManager.instance.getFirstFrame(), AppUtils.getBundleString("Resources/Bundles/Label/Label", "SavePreferences", new Object[0]), "Preferences",
				TextUtil.stripTrailing(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Preferences+Text", new Object[0]), '.') + ".xml")) != null) {
			File xmlFile;
			(xmlFile = AppFiles.withSuffix(file, ".xml")).setWritable(true);
			if (GuiHelper.checkWritable(xmlFile)) {
				String name = null;
				String email = null;
				String license = null;
				Preferences preferences = Preferences.userRoot().node("SyviDor");
				
				// Registration details are left out of the exported file and put back afterwards
				try {
                    try (FileOutputStream stream = new FileOutputStream(xmlFile)) {
                        // The values are read only after the stream opens; if opening fails, all
                        // three stay null and nothing is removed or restored.
                        name = preferences.get("Name", null);
                        email = preferences.get("Email", null);
                        license = preferences.get("License", null);
                        preferences.remove("Name");
                        preferences.remove("Email");
                        preferences.remove("License");
                        preferences.exportSubtree(stream);
                        xmlFile.setReadOnly();
                    }
				} catch (BackingStoreException e) {
					AppUtils.showInfoAt((Component) null, "?FileWriteError", new Object[]{xmlFile.getName()});
				} catch (IOException e) {
					GuiHelper.reportWriteError(xmlFile, e);
				} finally {
					if (name != null) preferences.put("Name", name);
					if (email != null) preferences.put("Email", email);
					if (license != null) preferences.put("License", license);
				}
			}
		}
	}
}
