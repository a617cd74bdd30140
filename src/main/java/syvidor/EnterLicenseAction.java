/*
 * Shows the license dialog again and again until a license is accepted, the user cancels, or three
 * entries have been refused. Each entry is matched to a ProductType by
 * LicenseManager.findLicenseType. It is then accepted or refused by that type and by the license
 * already held.
 */
package syvidor;

/**
 * Enters a software product license into the system.
 */
public class EnterLicenseAction extends Command {
	@Override
	public final void execute2(MainFrame context) {
		int attemptCount = 0;
		// Each pass builds a fresh panel and dialog, refilled with the stored name and e-mail from
		// LicenseManager and an empty license field.
		for (;;) {
			LicensePanel gui = new LicensePanel();
			gui.nameField.setText(LicenseManager.INSTANCE.getName2());
			gui.emailField.setText(LicenseManager.INSTANCE.getEmail());
			gui.licenseField.setText("");
			String message = TextUtil.stripTrailing(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Help+EnterLicense+Text"), '.');
			EditorDialog dialog = new EditorDialog(null, message, gui, "SyviDor-Help/Menus/Help/EnterLicense.html");
			// Focus goes to the first empty field in the order name, e-mail, license; if all three
			// are filled, no focus is requested.
			if (gui.nameField.getText().length() == 0) gui.nameField.requestFocusInWindow();
			else if (gui.emailField.getText().length() == 0) gui.emailField.requestFocusInWindow();
			else if (gui.licenseField.getPassword().length == 0) gui.licenseField.requestFocusInWindow(); 
			dialog.setVisible(true);
			// Cancelling ends the command at once and does not count as a refused attempt.
			if (!dialog.accepted) return;

			String name = gui.nameField.getText();
			String email = gui.emailField.getText();
			String license = new String(gui.licenseField.getPassword());

			LicenseInfo info = new LicenseInfo();
			info.name = name;
			info.email = email;
			info.license = license;
			AppFiles.pause();

			ProductType existingLicense = LicenseManager.INSTANCE.getLicense();
			boolean success;
			ProductType licenseType = LicenseManager.findLicenseType(name, email, license);
			if (licenseType == null) {
				LicenseInfo.showInvalidLicense();
				success = false;
			}

			else switch (licenseType) {

				// A SyviDor 1 license is taken only when no license is held or the held one is
				// also SyviDor 1; over a SyviDor 4 license it is refused with no message here.
				case SYVIDOR_1_SINGLE_USER: {
					if (existingLicense == null || existingLicense.isSyviDor1()) {
						info.acceptLicenseA(licenseType);
						success = true;
						break;
					}
					assert existingLicense.isSyviDor4();
					success = false;
					break;
				}
				case SYVIDOR_1_MULTI_USER: {
					if (existingLicense == null || existingLicense.isSyviDor1()) {
						info.acceptLicenseA(licenseType);
						success = true;
						break;
					}
					assert existingLicense.isSyviDor4();
					success = false;
					break;
				}

				case SYVIDOR_4_SINGLE_USER: {
					info.acceptLicenseB(licenseType);
					success = true;
					break;
				}
				case SYVIDOR_4_MULTI_USER: {
					info.acceptLicenseB(licenseType);
					success = true;
					break;
				}

				// An upgrade needs a held license with the same user count. With none held, the
				// upgrade message is shown; a held multi-user license refuses the single-user
				// upgrade.
				case SYVIDOR_4_SINGLE_USER_UPGRADE: {
					if (existingLicense == null) {
						LicenseInfo.showUpgradeLicense(licenseType);
						success = false;
						break;
					}
					if (existingLicense.isSingleUser()) {
						info.acceptLicenseB(licenseType);
						success = true;
						break;
					}
					assert existingLicense.isMultiUser();
					success = false;
					break;
				}

				case SYVIDOR_4_MULTI_USER_UPGRADE: {
					if (existingLicense == null) {
						LicenseInfo.showUpgradeLicense(licenseType);
						success = false;
						break;
					}
					if (existingLicense.isMultiUser()) {
						info.acceptLicenseB(licenseType);
						success = true;
						break;
					}
					assert existingLicense.isSingleUser();
					success = false;
					break;
				}

				default: {
					throw new AssertionError(licenseType);
				}
			}
			if (success) break;
			// Only refused entries are counted, so three refusals end the loop and at most three
			// dialogs are shown.
			if (++attemptCount >= 3) break;
			AppFiles.pause();
		}
	}
}
