package syvidor;

import javax.swing.JPanel;

/**
 * Toggles the horizon layer of the sky background.
 */
public class HorizonToggle extends Command {
	@Override
	public final void execute2(final MainFrame frame) {
		JPanel viewPanel = frame.content;
		// Any view other than a SystemView is left unchanged.
		if (viewPanel instanceof SystemView) {
			final SystemView v;
			{
				v = (SystemView) viewPanel;
				// The change goes through setFlagCapX instead of the field, and no repaint follows
				// here.
				v.setFlagCapX(!v.viewSettings.showHorizon);
			}
		}
	}
}
