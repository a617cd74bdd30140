package syvidor;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel of label/value rows showing one sky position; each visible quantity takes one row of two
 * cells in a two-column grid.
 */
public final class ElementInfoPanel extends JPanel {

    /**
     * Per-instance formats start from these class-wide defaults when each panel is built.
     */
    private static ColumnUnit defaultLongitudeFormat = AsteroidFields.Degree;

    private static ColumnUnit defaultLatitudeFormat = AsteroidFields.Degree;

    private static ColumnUnit defaultMotionFormat = AsteroidFields.DegreePerDay;

    private static ColumnUnit defaultAngleFormat = AsteroidFields.Degree;

    // Show/hide booleans.
    private boolean showLongitude = true;

    private boolean showLatitude = true;

    private boolean showLongMotion = true;

    private boolean showLatMotion = true;

    private boolean showTotMotion = true;

    private boolean showPosAngle = true;

    // Localization keys.
    private String longitudeKey = "?Longitude";

    private String latitudeKey = "?Latitude";

    private String longMotionKey = "?LongMotion";

    private String latMotionKey = "?LatMotion";

    private String totMotionKey = "?TotMotion";

    private String posAngleKey = "?PosAngle";

    // Formatting fields.
    ColumnUnit longitudeFormat = defaultLongitudeFormat;

    ColumnUnit latitudeFormat = defaultLatitudeFormat;

    ColumnUnit motionFormat = defaultMotionFormat;

    ColumnUnit angleFormat = defaultAngleFormat;

    int primaryPrecision = 9;

    int motionPrecision = 6;

    /**
     * When set, updateValues reflects longitude and its motion across the zero meridian.
     */
    boolean mirrored = false;

    // Displayed labels and values.
    private JLabel longitudeLabel = this.createLabel("?Longitude");

    private JLabel latitudeLabel = this.createLabel("?Latitude");

    private JLabel longMotionLabel = this.createLabel("?LongMotion");

    private JLabel latMotionLabel = this.createLabel("?LatMotion");

    private JLabel totMotionLabel = this.createLabel("?TotMotion");

    private JLabel posAngleLabel = this.createLabel("?PosAngle");

    private JLabel longitudeValue = new JLabel();

    private JLabel latitudeValue = new JLabel();

    private JLabel longMotionValue = new JLabel();

    private JLabel latMotionValue = new JLabel();

    private JLabel totMotionValue = new JLabel();

    private JLabel posAngleValue = new JLabel();

    // Hosted body and orbit position.
    private BodyState body;

    SkyPosition orbit;

    //
    // Construction.
    //

    public ElementInfoPanel() {
        this(new SkyPosition());
    }

    /**
     * The show flags are all still true here, so every row is added; changing a flag later has no
     * effect unless the rows are rebuilt.
     */
    private ElementInfoPanel(SkyPosition orbitPosition) {
        // Remember input.
        this.orbit = orbitPosition;

        // Set layout.
        this.setLayout(new GridLayout(0, 2, 10, 0));

        // Show only labels and values of interest.
        ElementInfoPanel panel = this;
        panel.removeAll();
        if (panel.showLongitude) {
            panel.add(panel.longitudeLabel);
            panel.add(panel.longitudeValue);
        }
        if (panel.showLatitude) {
            panel.add(panel.latitudeLabel);
            panel.add(panel.latitudeValue);
        }
        if (panel.showLongMotion) {
            panel.add(panel.longMotionLabel);
            panel.add(panel.longMotionValue);
        }
        if (panel.showLatMotion) {
            panel.add(panel.latMotionLabel);
            panel.add(panel.latMotionValue);
        }
        if (panel.showTotMotion) {
            panel.add(panel.totMotionLabel);
            panel.add(panel.totMotionValue);
        }
        if (panel.showPosAngle) {
            panel.add(panel.posAngleLabel);
            panel.add(panel.posAngleValue);
        }

        // Set title border.
        this.setElement("");

        // Update values.
        this.updateValues();
    }

    //
    // Finalization.
    //

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    //
    // Access.
    //

    /**
     * Set the body that this panel represents; this may change the tool tips on the labels.
     */
    public final void setBody(BodyState newBody) {
        // Only a different body triggers a refresh; setting the same one again does nothing.
        if (this.body != newBody) {
            this.body = newBody;

            // Update the tool tips of all labels.
            this.setLabelText(this.longitudeLabel, this.longitudeKey);
            this.setLabelText(this.latitudeLabel, this.latitudeKey);
            this.setLabelText(this.longMotionLabel, this.longMotionKey);
            this.setLabelText(this.latMotionLabel, this.latMotionKey);
            this.setLabelText(this.totMotionLabel, this.totMotionKey);
            this.setLabelText(this.posAngleLabel, this.posAngleKey);
        }
    }

    /**
     * Set the resource key for the Longitude label and refresh the label.
     */
    public final void setLongitude(String key) {
        // The key is kept so that a later setBody can rebuild this label with the new body.
        this.longitudeKey = key;
        this.setLabelText(this.longitudeLabel, key);
    }

    /**
     * Set the resource key for the Latitude label and refresh the label.
     */
    public final void setLatitude(String key) {
        this.latitudeKey = key;
        this.setLabelText(this.latitudeLabel, key);
    }

    /**
     * Set the resource key for the Longitude Motion label and refresh the label.
     */
    public final void setLongMotion(String key) {
        this.longMotionKey = key;
        this.setLabelText(this.longMotionLabel, key);
    }

    /**
     * Set the resource key for the Latitude Motion label and refresh the label.
     */
    public final void setLatMotion(String key) {
        this.latMotionKey = key;
        this.setLabelText(this.latMotionLabel, key);
    }

    //
    // Title.
    //

    /**
     * Set the name of an orbital element; set the title and tooltip accordingly.
     */
    public final void setElement(String element) {
        // The element name must not be null; otherwise it forms the "+Name" and "+Description"
        // bundle keys.
        if (element.length() == 0) {
            this.setBorder(GuiHelper.createTitledPaddedBorder("", 5));
        } else {
            this.setBorder(GuiHelper.createTitledPaddedBorder(
                    AppUtils.getBundleString("Resources/Bundles/Element/Element", element + "+Name", new Object[0]), 5));
            this.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", element + "+Description",
                    new Object[0]));
        }
    }

    //
    // Updating.
    //

    /**
     * Update the value labels with text defined by the current orbit.
     */
    public final void updateValues() {
        // Get the values.
        double lon = this.orbit.longitude;
        // Reads the fields straight from the current orbit object; NaN values show as "-".
        double lat = this.orbit.latitude;
        double lMo = this.orbit.longitudeMotion;
        double bMo = this.orbit.latitudeMotion;
        double tMo = this.orbit.totalMotion;
        double pa = this.orbit.positionAngle;

        // Mirror the updates if applicable.
        if (this.mirrored) {
            // Longitude is reflected as 2π minus lon, in radians, so 1.0 becomes about 5.283; the
            // result may be 2π rather than 0 when lon is 0.
            lon = 2 * Math.PI - lon;
            // Reflecting longitude reverses the direction of its motion, so the sign of the rate
            // must flip too.
            lMo = -lMo;
        }

        // Set the labels.
        setValueLabel(this.longitudeValue, lon, this.longitudeFormat, this.primaryPrecision);
        setValueLabel(this.latitudeValue, lat, this.latitudeFormat, this.primaryPrecision);
        setValueLabel(this.longMotionValue, lMo, this.motionFormat, this.motionPrecision);
        setValueLabel(this.latMotionValue, bMo, this.motionFormat, this.motionPrecision);
        setValueLabel(this.totMotionValue, tMo, this.motionFormat, this.motionPrecision);
        setValueLabel(this.posAngleValue, pa, this.angleFormat, this.primaryPrecision);
    }

    //
    // Internal helpers.
    //

    /**
     * Convenience method to create a new label for the specified resource key.
     */
    private JLabel createLabel(String key) {
        JLabel label = new JLabel();
        this.setLabelText(label, key);
        return label;
    }

    /**
     * Convenience method to set the text and tooltip of an embedded label.
     */
    private void setLabelText(JLabel label, String key) {
        // Check key.
        if (key == null) {
            // A null key blanks the label instead of building keys such as "null+20".
            label.setText("");
            label.setToolTipText("");
        } else {
            // The "+20" suffix holds the label text and "+50" the tool tip.
            label.setText(AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+20", new Object[0]));
            label.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+50",
                    new Object[]{this.body == null ? "?" : this.body.body.getName()}));
        }
    }

    /**
     * Helper method to set a value label.
     */
    private static void setValueLabel(JLabel label, double value, ColumnUnit unit, int precision) {
        // Check if value is undefined.
        if (Double.isNaN(value)) {
            clearValueLabel(label);
            return;
        }

        // Generate the output string.
        String s;
        if (unit instanceof SuffixedUnit) {
            s = unit.formatDigits(value, precision);
            // Angle formats append their suffix only when maxPrecision is 0; other angle formats
            // carry their own markers in the formatted text.
            if (((SuffixedUnit) unit).maxPrecision == 0) {
                s += " " + unit.label5;
            }
        } else {
            // Every format that is not an angle always gets a space and its unit symbol appended.
            s = unit.formatDigits(value, precision) + " " + unit.label5;
        }

        // Actually set the text.
        label.setText(s);

        // Set the tooltip.
        label.setToolTipText(UiHelper.formatValue(value, unit));
    }

    /**
     * Helper method to set a label to have no value.
     */
    private static void clearValueLabel(JLabel label) {
        label.setText("-");
        label.setToolTipText("-");
    }

}
