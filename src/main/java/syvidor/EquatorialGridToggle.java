package syvidor;

import javax.swing.JPanel;

/**
 * Toggles the equatorial grid layer of the sky background.
 */
public class EquatorialGridToggle extends Command {
	/**
	 * Running the command twice restores the first state, since it only negates the flag.
	 */
	@Override
	public final void execute2(final MainFrame frame) {
		// Only a system view carries these flags; any other view is left unchanged.
		JPanel viewPanel = frame.content;
		if (viewPanel instanceof SystemView) {
			final SystemView v;
			{
				v = (SystemView) viewPanel;
				v.viewSettings.showEquatorialGrid = !v.viewSettings.showEquatorialGrid;
			}
			v.repaint();
		}
	}
}
