package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Show glasses settings dialog.
 * 
 */
final class GlassesSettingsListener implements ActionListener {

	private ViewPreferencesPanel owner;

	GlassesSettingsListener(ViewPreferencesPanel owner) {
		// The owner's color group is passed to the dialog and reloaded after it closes.
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Show dialog and wait until user closes it
		final EditorDialog dialog = new EditorDialog(null, AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "3DGlasses+Text"),
				this.owner.colorGroup);
		// The reload below must run only after the dialog has closed.
		dialog.setVisible(true);
		// Reload the color group from the settings if the dialog was not cancelled
		if (!dialog.accepted)
			this.owner.colorGroup.loadSettings();
	}

}
