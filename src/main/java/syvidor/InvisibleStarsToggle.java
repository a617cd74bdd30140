package syvidor;

import javax.swing.JPanel;

/**
 * Toggles the invisible stars layer of the sky background.
 */
public class InvisibleStarsToggle extends Command {
	@Override
	public final void execute2(final MainFrame frame) {
		// Only a system view carries these flags; any other view is left unchanged.
		JPanel viewPanel = frame.content;
		if (viewPanel instanceof SystemView) {
			final SystemView v;
			{
				v = (SystemView) viewPanel;
				// Two runs restore the original setting.
				v.viewSettings.showAllStars = !v.viewSettings.showAllStars;
			}
			// The repaint makes the flipped layer visible at once.
			v.repaint();
		}
	}
}
