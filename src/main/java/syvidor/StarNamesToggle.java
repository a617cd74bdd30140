package syvidor;

import javax.swing.JPanel;

/**
 * Toggles the star names layer of the sky background and refreshes the menu.
 */
public class StarNamesToggle extends Command {
	@Override
	public final void execute2(final MainFrame frame) {
		// Only a system view carries these flags; any other view is left unchanged.
		JPanel viewPanel = frame.content;
		if (viewPanel instanceof SystemView) {
			final SystemView v;
			{
				v = (SystemView) viewPanel;
				// Star names are flipped with no regard to showStars, so names can be on while
				// stars are hidden.
				v.viewSettings.showStarNames = !v.viewSettings.showStarNames;
			}
			v.repaint();
			// Unlike the other toggles, this flag affects which menu items are enabled, so the
			// menus are refreshed.
			frame.refresh();
		}
	}
}
