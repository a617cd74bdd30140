package syvidor;

import javax.swing.JPanel;

/**
 * Increases the brightness of the current system view by one step.
 */
public class BrightenAction extends Command {
	@Override
	public final void execute2(final MainFrame frame) {
		JPanel viewPanel = frame.content;
		if (viewPanel instanceof SystemView) {
			final SystemView v;
			{
				v = (SystemView) viewPanel;
				// Brightness is changed through stepTime, one step up.
				v.stepTime(1);
			}
		}
	}
}
