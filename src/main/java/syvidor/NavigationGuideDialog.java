/*
 * Shows the navigation guide panel in a fixed-size dialog with a localized title and a 15-pixel
 * margin, and disposes the dialog when it is closed.
 */
package syvidor;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public final class NavigationGuideDialog extends JDialog {

public NavigationGuideDialog() {
    this.setTitle(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Help+NavigationGuide+Text", new Object[0]));
    this.setResizable(false);
    final NavigationGuidePanel navigationGuidePanel = new NavigationGuidePanel();
    navigationGuidePanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    this.setContentPane(navigationGuidePanel);
    // Packing after the content pane and border are set sizes the dialog to the panel plus its
    // margin.
    this.pack();
    GuiHelper.setDialogCloseOperation(this, WindowConstants.DISPOSE_ON_CLOSE);
}

@Override
protected final void finalize() throws Throwable { super.finalize(); }

}
