package syvidor;

import javax.swing.JPanel;

/**
 * Zooms the current system view in by one step.
 */
public class ZoomInAction extends Command {
	@Override
	public final void execute2(final MainFrame frame) {
		JPanel viewPanel = frame.content;
		if (viewPanel instanceof SystemView) {
			final SystemView v = (SystemView) viewPanel;
			v.stepDistance(1);
			final double z = v.minLevel();
			// A level still below the minimum (most names) is brought to it and stepped once more.
			if (v.viewSettings.distance < z) {
				v.setDistance(z);
				v.stepDistance(1);
			}
			// The zoom items' enabled state depends on the new level, so the menus are refreshed.
			frame.refresh();
		}
	}
}
