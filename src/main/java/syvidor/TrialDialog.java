/*
 * Builds a modal, fixed-size welcome dialog that reports how much trial time is left or that the
 * trial has expired, beside the application icon. Three equal-width buttons open the purchase
 * page, start license entry, or close the dialog to continue the trial. The license-entry listener
 * hides the dialog, then either shows it again or disposes it depending on the license found
 * afterward.
 */
package syvidor;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/** A trial expiration dialog. */
public class
TrialDialog extends JDialog {
    /** Trial status message. */
    private JLabel messageLabel;

/** Constructs with default values. */
public
TrialDialog() {
    // Zero seconds counts as not expired, so the remaining-time message and the trial button are
    // shown.
    this(0);
}

/** Constructs with given values.

@param  seconds         Seconds before trial expires, or negative
                        if the trial has expired
*/
@SuppressWarnings("OverridableMethodCallInConstructor")
public
TrialDialog(int seconds) {
    super();
    setTitle(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Welcome"));

    // Goes through the override below, which throws for false.
    setModal(true);

    setResizable(false);

    messageLabel = new JLabel();
    if (seconds < 0)
        messageLabel.setText(AppUtils.getBundleString("Resources/Bundles/Message/Message", "TrialExpired"));
    else {
        ColumnUnit unit;
        // Thresholds are a minute, hour and day in seconds; for example 5400 is not under 3600 but
        // is under 86400, so hours are used.
        if (seconds < 60)
            unit = AsteroidFields.Second;
        else if (seconds < 3600)
            unit = AsteroidFields.Minute;
        else if (seconds < 86400)
            unit = AsteroidFields.Hour;
        else
            unit = AsteroidFields.Day;
        messageLabel.setText(AppUtils.getBundleString("Resources/Bundles/Message/Message", "?TrialLeft",
                     unit.formatDigits(seconds, 2) +" "+ unit.label5)
                     );
    }

    /*
    Prepare command buttons
    */
    JLabel icon = new JLabel(UiHelper.loadIcon("Application/128x128.png"));
    icon.setAlignmentY(0);

    messageLabel.setAlignmentX(CENTER_ALIGNMENT);

    JButton purchase = new JButton(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Help+PurchaseLicense+Text"));
    purchase.addActionListener(new PurchaseLinkListener());
    purchase.setAlignmentX(CENTER_ALIGNMENT);

    JButton enter = new JButton(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Help+EnterLicense+Text"));
    enter.addActionListener(new EnterLicenseListener(this));
    enter.setAlignmentX(CENTER_ALIGNMENT);

    JButton expired = new JButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "SyviDorTrial") + "...");
    expired.addActionListener(new CloseDialogListener(this));
    expired.setAlignmentX(CENTER_ALIGNMENT);
    // Once expired, the user can only purchase or enter a license, and the purchase button becomes
    // the default.
    expired.setEnabled(seconds >= 0);

    JButton defaultButton = expired.isEnabled()
                          ? expired
                          : purchase;
    getRootPane().setDefaultButton(defaultButton);

    /*
    Set button sizes
    */
    int width = MathUtil.max(purchase.getPreferredSize().width,
                                     enter.getPreferredSize().width,
                                     expired.getPreferredSize().width
                                     );
    // All three buttons get the widest preferred width; BoxLayout stretches components up to their
    // maximum size, so they render equally wide.
    Dimension size = new Dimension(width, purchase.getPreferredSize().height);
    purchase.setMaximumSize(size);
    enter.setMaximumSize(size);
    expired.setMaximumSize(size);

    /*
    Package them at the right
    */
    Box right = Box.createVerticalBox();
    right.add(messageLabel);
    right.add(Box.createVerticalStrut(20));
    right.add(purchase);
    right.add(enter);
    right.add(expired);
    right.setAlignmentY(0);

    Box mainBox = Box.createHorizontalBox();
    mainBox.add(icon);
    mainBox.add(Box.createHorizontalStrut(20));
    mainBox.add(right);
    mainBox.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

    setContentPane(mainBox);

    // Packing must precede centering, which needs the final window size.
    pack();
    GuiHelper.centerWindow(this);
    GuiHelper.setDialogCloseOperation(this, 3);
}

/** @throws  Throwable */
@Override
protected void
finalize()
throws
        Throwable {
    super.finalize();
}

/** Gets this object's string-equivalent.

@return  class name
*/
@Override
public String
toString() {
    return getClass().getName();
}

/**
@param modal {@inheritDoc}

@throws  IllegalArgumentException  If <i>modal</i> false
*/
@Override
public void
setModal(boolean    modal) {
    // Any request to make the dialog non-modal is refused, keeping it blocking.
    if (!modal)
        throw new IllegalArgumentException("Must be modal!");
    super.setModal(modal);
}
}
