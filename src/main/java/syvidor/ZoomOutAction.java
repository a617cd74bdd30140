package syvidor;

import javax.swing.JPanel;

/**
 * Zooms the current system view out by one step.
 */
public class ZoomOutAction extends Command {
	@Override
	public final void execute2(final MainFrame frame) {
		JPanel viewPanel;
		if ((viewPanel = frame.content) instanceof SystemView) {
			final SystemView v;
			(v = (SystemView) viewPanel).stepDistance(-1);
			final double z = v.maxLevel();
			// A level still above the maximum (fewest names) is brought to it and stepped once more.
			if (v.viewSettings.distance > z) {
				v.setDistance(z);
				v.stepDistance(-1);
			}
			frame.refresh();
		}
	}
}
