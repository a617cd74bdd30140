package syvidor;

/** Interface for the help string. */
public interface HelpStrings {
	/** Product ID tooltip text from the control bundle. */
	static final String helpText = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Help+ProductID+ToolTip", new Object[0]);
}
