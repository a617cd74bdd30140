/*
 * Keeps license details and a trial expiry in two Preferences-backed SerialStores, reading the
 * primary first and the fallback when a read throws StorageException. Writes go to the fallback,
 * then the primary, and are retried up to ten times until either succeeds. Keys are checked as DSA
 * signatures over name plus email, one product type at a time.
 */
package syvidor;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.prefs.Preferences;

public class LicenseManager {
	
	private SerialStore primaryStore;
	private SerialStore fallbackStore;
	public static final LicenseManager INSTANCE = new LicenseManager();
	
	private LicenseManager (){
		try {
			Preferences pref = Preferences.userRoot().node("SyviDor");
			Preferences fallbackPref;
			// The fallback is the system node only when AppFiles reports preferences writable;
			// otherwise both stores wrap the same user node.
			if (AppFiles.preferencesWritable()){
				fallbackPref = Preferences.systemRoot().node("SyviDor");
			} else
				fallbackPref = pref;
			this.primaryStore = new SerialStore(pref);
			this.fallbackStore = new SerialStore(fallbackPref);
		} catch (SecurityException se){
			se.printStackTrace();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		
		super.finalize();
	}
	
	@Override
	public String toString(){
		
		return getClass().getName();
	}
	
	public final int daysRemaining(){

		long expiryDate;
		try {
			expiryDate = primaryStore.getSerialNumber();
		} catch (StorageException se){
			try {
				expiryDate = fallbackStore.getSerialNumber();
			} catch (StorageException f){
				// With neither store readable, a fresh expiry 15 days ahead is created and saved.
				expiryDate = computeExpiry();
			}
		}
		long diff = expiryDate - System.currentTimeMillis();
		// 15 days in milliseconds
		if (diff > 1296000000L){
			return -1;
		} else if (diff < 0){
			return -1;
		} else {
			return (int)(diff/1000);
		}
		
	}

	public final String getName2() {
		
		// The result of findLicenseType is discarded; only a StorageException from a primary read
		// moves to the fallback, so the name is returned whether or not the key verifies.
		try {
			findLicenseType(primaryStore.getValue("Name"), primaryStore.getValue("Email"), primaryStore.getValue("License"));
			return primaryStore.getValue("Name");
		} catch (StorageException se){
			try {
				findLicenseType(fallbackStore.getValue("Name"), fallbackStore.getValue("Email"), fallbackStore.getValue("License"));
				return fallbackStore.getValue("Name");
			} catch (StorageException f){
				return "";
			}
		}
	}

	public final String getEmail() {

		try {
			findLicenseType(primaryStore.getValue("Name"), primaryStore.getValue("Email"), primaryStore.getValue("License"));
			return primaryStore.getValue("Email");
		} catch (StorageException se){
			try {
				findLicenseType(fallbackStore.getValue("Name"), fallbackStore.getValue("Email"), fallbackStore.getValue("License"));
				return fallbackStore.getValue("Email");
			} catch (StorageException f){
				return "";
			}
		}
	}
	
	public final ProductType getLicense(){
		
		try {
			return findLicenseType(primaryStore.getValue("Name"), primaryStore.getValue("Email"),
					primaryStore.getValue("License"));
		} catch (StorageException se){
			try {
				return findLicenseType(fallbackStore.getValue("Name"), fallbackStore.getValue("Email"),
						fallbackStore.getValue("License"));
			} catch (StorageException f){
				// Returns null when both stores fail; a null from findLicenseType means no product
				// type verified.
				return null;
			}
		}
	}

	public static ProductType findLicenseType(String name, String email, String key) {
		
		try {
			final LicenseKey key_gen = new LicenseKey();
			// Types are tried in declaration order; the first whose public key verifies the key
			// wins.
			for (final ProductType type: ProductType.values()) {
				final String name_email = name + email;

				byte[] sig = key_gen.publicKeyFor(type);
				X509EncodedKeySpec encoded_key = new X509EncodedKeySpec(sig);
				final PublicKey appKey = KeyFactory.getInstance("DSA").generatePublic(encoded_key);

				if (key_gen.verify(key, name_email, appKey)) {
					return type;
				}
			}
			return null;
		}
		catch (GeneralSecurityException ex) {
			return null;
		}
	}


	public final void storeLicense(String name, String email, String license) {

		// An attempt counts as successful if all three puts finish on either store; a store that
		// fails midway keeps the values it already took.
		for (int i = 0; i < 10; i++){
			boolean success = false;
			try {
				fallbackStore.putValue("Name", name);
				fallbackStore.putValue("Email", email);
				fallbackStore.putValue("License", license);
				success = true;
			} catch (StorageException se){
			}
			try {
				primaryStore.putValue("Name", name);
				primaryStore.putValue("Email", email);
				primaryStore.putValue("License", license);
				success = true;
			} catch (StorageException se){
				se.printStackTrace();
			}
			if (success) break;
		}
	}
	
	private long computeExpiry(){
		
		// The date is returned even if neither store saved it after ten attempts.
		long date = System.currentTimeMillis() + 1296000000L;
		for (int i = 0; i < 10; i++){
			boolean success = false;
			try {
				fallbackStore.setSerialNumber(date);
				success = true;
			} catch (StorageException se){
			}
			try {
				primaryStore.setSerialNumber(date);
				success = true;
			} catch (StorageException se){
				se.printStackTrace();
			}
			if (success) break;
		}
		return date;
	}
}
