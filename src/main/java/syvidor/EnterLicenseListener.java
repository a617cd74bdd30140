package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** An action listener for entering a license. */
final class EnterLicenseListener implements ActionListener {
    /** Encompassing dialog. */
    private TrialDialog dialog;

/**
@param  owner  Encompassing dialog
*/
EnterLicenseListener(TrialDialog   owner) {
    this.dialog = owner;
}

/**
@param  event  The action event
*/
@Override
public final void
actionPerformed(ActionEvent   event) {
    // Hidden first so the license-entry action is not stacked under a modal dialog that blocks
    // input.
    dialog.setVisible(false);
    AppFiles.pause();
    new EnterLicenseAction().execute2(null);

    ProductType license = LicenseManager.INSTANCE.getLicense();
    // Without a license or with only the older product, the trial dialog returns; only the newer
    // product closes it.
    if ((license == null) || license.isSyviDor1()) {
        AppFiles.pause();
        dialog.setVisible(true);
    } else {
        assert license.isSyviDor4();
        dialog.dispose();
    }
}
}
