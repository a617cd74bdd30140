package syvidor;

import javax.swing.JPanel;

/**
 * Greatly decreases the magnification of the view.
 */
public class MagnifyMuchSmallerAction extends Command {
	/**
	 * Ten times the zoom step of the single Smaller action.
	 */
	@Override
	public final void execute2(MainFrame context) {
		JPanel view = context.content;
		if (view instanceof SystemView) {
			((SystemView) view).zoom(-10);
		}
	}
}
