/*
 * Flips the barycenter flag in the view settings and repaints, but only when the frame's content
 * is a SystemView; other content is left alone.
 */
package syvidor;

import javax.swing.JPanel;

/**
 * Toggles display of the barycenters.
 */
public class ToggleBarycentersAction extends Command {
	@Override
	public final void execute2(MainFrame context) {
		JPanel view = context.content;
		if (view instanceof SystemView) {
			SystemView sview = (SystemView) view;
			sview.viewSettings.showBarycenters = !sview.viewSettings.showBarycenters;
			sview.repaint();
		}
	}
}
