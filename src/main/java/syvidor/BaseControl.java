package syvidor;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Base for controls whose text, icon, tool tip, mnemonic, accelerator and tool type all come from
 * the control bundle under this key.
 */
public abstract class BaseControl {

    // Control key.
    String key;

    // Displayed text.
    String text;

    // Displayed icon.
    private Icon icon;

    // Tool tip description.
    private String toolTip;

    // Control mnemonic.
    private Mnemonic mnemonic;

    // Control accelerator.
    private KeyStroke accelerator;

    // Tool type.
    HelpPlacement toolType;

    //
    // Construction.
    //

    public BaseControl(String key) {
        // Remember the key.
        this.key = key;

        // Retrieve data from the bundle.
        this.text = AppUtils.getBundleString("Resources/Bundles/Control/Control", key + "+Text", new Object[0]);
        this.icon = IconCache.getIcon(key);
        this.toolTip = AppUtils.getBundleString("Resources/Bundles/Control/Control", key + "+ToolTip", new Object[0]);
        this.mnemonic = Mnemonic.parse(
                AppUtils.getBundleString("Resources/Bundles/Control/Control", key + "+Mnemonic", new Object[0]));
        // The accelerator text is parsed by the swapped-key parser rather than
        // KeyStroke.getKeyStroke.
        this.accelerator = GuiHelper.parseSwappedKeyStroke(
                AppUtils.getBundleString("Resources/Bundles/Control/Control", key + "+Accelerator", new Object[0]));
        this.toolType = HelpPlacement.fromCode(
                AppUtils.getBundleString("Resources/Bundles/Control/Control", key + "+ToolType", new Object[0]));
    }

    //
    // Finalization.
    //

    protected void finalize() throws Throwable {
        super.finalize();
    }

    //
    // Overrides.
    //

    public String toString() {
        return this.getClass().getName();
    }

    //
    // Access.
    //

    /**
     * Get the associated icon for this control, if any.
     */
    public final Icon getIcon() {
        return this.icon;
    }

    /**
     * Get the associated tool tip text for this control.
     */
    public final String getToolTip() {
        return this.toolTip;
    }

    /**
     * Get the associated mnemonic for this control, if any.
     */
    public final Mnemonic getMnemonic() {
        return this.mnemonic;
    }

    /**
     * Return the associated accelerator for this control, if any.
     */
    public final KeyStroke getAccelerator() {
        return this.accelerator;
    }

    /**
     * Setters change only the stored values; nothing shown is refreshed by these calls.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public void setAccelerator(KeyStroke accel) {
        this.accelerator = accel;
    }

}
