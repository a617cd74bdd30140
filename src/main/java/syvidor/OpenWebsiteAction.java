/*
 * Opens the website in a browser through BrowserLauncher; malformed addresses and IOExceptions
 * during launch are caught and ignored.
 */
package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens the website in a web browser.
 */
public class OpenWebsiteAction extends Command {
	@Override
	public final void execute2(MainFrame context) {
		try {
			String locator = "http://www.vendor.example";
			BrowserLauncher.openUrl(new URL(locator));
		}
		catch (MalformedURLException ex) {
		}
		catch (IOException ex) {
		}
	}
}
