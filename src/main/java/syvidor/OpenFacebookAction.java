/*
 * Opens the Facebook page through BrowserLauncher; a malformed address or an IOException while
 * launching is caught and ignored, so the user sees nothing.
 */
package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens the Facebook page in a web browser.
 */
public class OpenFacebookAction extends Command {
	@Override
	public final void execute2(MainFrame context) {
		try {
			String locator = "http://www.facebook.com/vendorpage";
			BrowserLauncher.openUrl(new URL(locator));
		}
		catch (MalformedURLException ex) {
		}
		catch (IOException ex) {
		}
	}
}
