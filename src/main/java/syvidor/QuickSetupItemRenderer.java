/*
 * Marks selected quick-setup entries as separator rows by comparing their displayed text.
 */
package syvidor;

import javax.swing.JList;

final class QuickSetupItemRenderer extends BaseCellRenderer
{
	@Override
	public final boolean isSeparatorRow(JList list, Object object, int elementIndex)
	{
		// These are the localized names of presetNames entries 0, 5 and 10: the heading and the
		// last item of each group. This only works while those localized strings differ from the
		// other entries.
		return object.equals(AppUtils.getBundleString("Resources/Bundles/Label/Label", "QuickSetup", new Object[0])) ||
			object.equals(AppUtils.getBundleString("Resources/Bundles/Label/Label", "2DConfocalHyperbolae", new Object[0])) ||
			object.equals(AppUtils.getBundleString("Resources/Bundles/Label/Label", "3DSpiralStructure", new Object[0]));
	}
}
