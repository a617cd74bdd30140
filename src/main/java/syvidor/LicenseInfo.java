/*
 * Holds the name, email and license text for one license and stores them through LicenseManager.
 * Its accept helpers differ only in the message key they show, and static helpers show the invalid
 * or upgrade notices, naming the product through its bundle key.
 */
package syvidor;

import java.awt.Component;

public class LicenseInfo {
	String name;
	String email;
	String license;
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public String toString() {
		return this.getClass().getName();		
	}
	
	final void acceptLicenseA(ProductType type) {
		// The license is stored before the confirmation message is shown.
		LicenseManager.INSTANCE.storeLicense(name, email, license);
		String product = AppUtils.getBundleString("Resources/Bundles/Label/Label", type.nameKey, new Object[0]);
		AppUtils.showInfoDefault("?ValidLicenseA", product);
	}
	
	final void acceptLicenseB(ProductType type) {
		LicenseManager.INSTANCE.storeLicense(name, email, license);
		String product = AppUtils.getBundleString("Resources/Bundles/Label/Label", type.nameKey, new Object[0]);
		AppUtils.showInfoDefault("?ValidLicenseB", product);
	}

	static void showInvalidLicense() {
		// A null parent component is passed for the dialog.
		AppUtils.showInfoAt((Component) null, "InvalidLicense", new Object[0]);
	}
		
	static void showUpgradeLicense(ProductType type) {
		String product = AppUtils.getBundleString("Resources/Bundles/Label/Label", type.nameKey, new Object[0]);
		AppUtils.showInfoAt((Component) null, "?UpgradeLicense", new Object[]{product});
	}
	
}//LicenseInfo
