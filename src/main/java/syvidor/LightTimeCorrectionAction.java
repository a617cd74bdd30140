/*
 * Flips the light-time flag in a SystemView's settings and repaints so the change shows; nothing
 * happens when the content is another panel.
 */
package syvidor;

import javax.swing.JPanel;

/**
 * Toggles the light-time correction.
 */
public class LightTimeCorrectionAction extends Command {
	@Override
	public final void execute2(MainFrame context) {
		JPanel canvas = context.content;
		if (canvas instanceof SystemView) {
			SystemView view = (SystemView) canvas;
			view.viewSettings.lightTime = !view.viewSettings.lightTime;
			view.repaint();
		}
	}
}
