package syvidor;

import javax.swing.JPanel;

/**
 * Toggles the K flag in the current system view.
 */
public class ToggleKAction extends Action2 {
	@Override
	public final void execute2(final MainFrame frame) {
		JPanel viewPanel;
		// Only a system view carries these flags; any other view is left unchanged.
		if ((viewPanel = frame.viewPanel) instanceof SystemView) {
			final SystemView v;
			{
				v = (SystemView) viewPanel;
				v.viewSettings.flagK = !v.viewSettings.flagK;
			}
			v.repaint();
		}
	}
}
