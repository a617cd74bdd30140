package syvidor;

import javax.swing.JPanel;

/**
 * Zooms the current system view out by one step.
 */
public class ZoomOutAction extends Command {
	@Override
	public final void execute2(final MainFrame frame) {
		JPanel viewPanel = frame.content;
		if (viewPanel instanceof SystemView) {
			final SystemView v = (SystemView) viewPanel;
			v.stepDistance(-1);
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
