package syvidor;

import javax.swing.JPanel;

/**
 * Toggles inverted colours.
 */
public class InvertedAction extends Command {
	/**
	 * Flips the flag through the view's setter, which repaints.
	 */
	@Override
	public final void execute2(MainFrame context) {
		JPanel canvas = context.content;
		// Content that is not a SystemView is ignored.
		if (canvas instanceof SystemView) {
			SystemView view = (SystemView) canvas;
			// Each run flips the current value, so two runs restore it.
			view.setColorsInverted(!view.viewSettings.inverted);
		}
	}
}
