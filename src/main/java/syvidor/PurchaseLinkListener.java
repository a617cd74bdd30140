package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/** An action listener that opens the purchase or upgrade page in the browser. */
final class PurchaseLinkListener implements ActionListener {
/**
@param  event  The action event
*/
@Override
public final void
actionPerformed(ActionEvent   event) {
    // A null license means no license at all, which leads to the purchase page; any held license
    // must be the older product and leads to the upgrade page.
    ProductType license = LicenseManager.INSTANCE.getLicense();
    String url;
    if (license == null)
        url = "http://www.orbitsim.example/purchase.html";
    else {
        assert license.isSyviDor1();
        url = "http://www.orbitsim.example/upgrade.html";
    }

    // Failure to open the browser is swallowed; the dialog stays open so the user can try another
    // button.
    try {
        BrowserLauncher.openUrl(new URL(url));
    }
    catch(MalformedURLException error) {
        // The page can't be opened; ignored.
    }
    catch (IOException error) {
        // The page can't be opened; ignored.
    }
}
}
