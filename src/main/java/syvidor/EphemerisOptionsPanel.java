/*
 * Builds the ephemeris option strip, laid out left to right: a view-from button that opens a
 * location editor, a summary of the chosen location, and a light-time checkbox that starts
 * checked. The location summary and the checkbox are package fields. The ephemeris panel reads the
 * location and checkbox state when it computes a row, and the view-from listener refreshes the
 * summary after an edit.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A panel for choosing options for an ephemeris.
 */
final class EphemerisOptionsPanel extends JPanel {
    LocationSummaryPanel locationPanel;
    JCheckBox lightTimeBox;

    public EphemerisOptionsPanel(Settings settings) {
        this.locationPanel = new LocationSummaryPanel(settings);

        JButton viewFromButton = new JButton(AppUtils.getBundleString(
            "Resources/Bundles/Label/Label", "ViewFrom") + "...");
        viewFromButton.addActionListener(new ViewFromListener(this, settings));

        lightTimeBox = new JCheckBox(AppUtils.getBundleString(
            "Resources/Bundles/Control/Control", "Show+LightTimeCorrection+Text"), true);
        lightTimeBox.setToolTipText(AppUtils.getBundleString(
            "Resources/Bundles/Control/Control", "Show+LightTimeCorrection+ToolTip"));

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(viewFromButton);
        add(GuiHelper.createRigidArea(10, 10));
        add(locationPanel);
        // Glue pushes the light-time checkbox against the right edge.
        add(Box.createHorizontalGlue());
        add(lightTimeBox);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }
}
