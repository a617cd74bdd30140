/*
 * If the guide dialog is shown, brings it to the front. Otherwise it centres the dialog across the
 * screen and puts 11/40 of the spare height above it, then shows it; for example, a 1080 screen
 * and an 800 dialog give 77.
 */
package syvidor;

import java.awt.Dimension;

/**
 * Ensures that the guide window is visible.
 */
public class ShowWindowAction extends Command {
	@Override
	public final void execute2(MainFrame context) {
		NavigationGuideDialog guideDialog = AppManager.instance.getHelpDialog();
		if (guideDialog.isVisible()) {
			guideDialog.toFront();
		}
		else {
			Dimension screenSize = guideDialog.getToolkit().getScreenSize();
			guideDialog.setLocation((screenSize.width - guideDialog.getWidth()) >> 1, (screenSize.height - guideDialog.getHeight()) * 11 / 40);
			guideDialog.setVisible(true);
		}
	}
}
