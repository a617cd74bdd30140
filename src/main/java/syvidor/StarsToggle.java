package syvidor;

import javax.swing.JPanel;

/**
 * Toggles the stars layer of the sky background.
 */
public class StarsToggle extends Command {
	@Override
	public final void execute2(final MainFrame frame) {
		JPanel viewPanel;
		// Only a system view carries these flags; any other view is left unchanged.
		if ((viewPanel = frame.content) instanceof SystemView) {
			final SystemView v;
			{
				v = (SystemView) viewPanel;
				v.viewSettings.showStars = !v.viewSettings.showStars;
			}
			v.repaint();
		}
	}
}
