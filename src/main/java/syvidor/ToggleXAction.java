package syvidor;

import javax.swing.JPanel;

/**
 * Toggles the X flag in the current system view.
 */
public class ToggleXAction extends Action2 {
	@Override
	public final void execute2(final MainFrame frame) {
		JPanel viewPanel;
		if ((viewPanel = frame.viewPanel) instanceof SystemView) {
			final SystemView v;
			{
				v = (SystemView) viewPanel;
				// The change goes through setFlagX instead of the field, and no repaint follows
				// here.
				v.setFlagX(!v.viewSettings.flagX);
			}
		}
	}
}
