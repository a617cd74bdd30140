/*
 * Shows the shared about dialog, raising it if already open, otherwise placing it first.
 */
package syvidor;

import java.awt.Dimension;

public class ShowAboutAction extends Command {
	@Override public final void execute2(MainFrame context) {
		AboutDialog dialog;

		dialog = AppManager.instance.getAboutDialog();
		if (dialog.isVisible()) {
			dialog.toFront();
			return;
		}

		AboutDialog window = dialog;
		// A 1080-pixel screen and a 400-pixel dialog give a top edge of 680 * 11 / 40 = 187.
		Dimension size = dialog.getToolkit().getScreenSize();

		// Centered horizontally, a little above the vertical middle.
		window.setLocation(size.width - window.getWidth() >> 1, (size.height - window.getHeight()) * 11 / 40);

		dialog.setVisible(true);
	}
}
