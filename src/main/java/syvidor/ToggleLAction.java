package syvidor;

import javax.swing.JPanel;

/**
 * Toggles the L flag in the current system view and refreshes the menu.
 */
public class ToggleLAction extends Action2 {
	@Override
	public final void execute2(final MainFrame frame) {
		JPanel viewPanel;
		// Only a system view carries these flags; any other view is left unchanged.
		if ((viewPanel = frame.viewPanel) instanceof SystemView) {
			final SystemView v;
			{
				v = (SystemView) viewPanel;
				v.viewSettings.flagL = !v.viewSettings.flagL;
			}
			v.repaint();
			// Unlike the other toggles, this flag affects which menu items are enabled, so the
			// menus are refreshed.
			frame.menuBar.menus.updateItems();
		}
	}
}
