package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens the Facebook page in a web browser.
 */
public class OpenFacebookAction extends Command {
	/**
	 * Errors from building or opening the link are ignored, so the command fails silently.
	 */
	@Override
	public final void execute2(ActionContext context) {
		try {
			String locator = "http://www.facebook.com/vendorpage";
			BrowserLauncher.open(new URL(locator));
		}
		catch (MalformedURLException ex) {
		}
		catch (IOException ex) {
		}
	}
}
