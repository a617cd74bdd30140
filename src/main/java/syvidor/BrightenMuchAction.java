package syvidor;

import javax.swing.JPanel;

/**
 * Increases the brightness of the current system view by ten steps.
 */
public class BrightenMuchAction extends Command {
	@Override
	public final void execute2(final MainFrame frame) {
		JPanel viewPanel = frame.content;
		if (viewPanel instanceof SystemView) {
			final SystemView v;
			{
				v = (SystemView) viewPanel;
				// The same stepTime call as Brighter, taken ten steps at a time.
				v.stepTime(10);
			}
		}
	}
}
