package syvidor;

import javax.swing.JPanel;

/**
 * Greatly increases the magnification of the view.
 */
public class MagnifyMuchLargerAction extends Command {
	/**
	 * Ten times the zoom step of the single Larger action.
	 */
	@Override
	public final void execute2(MainFrame context) {
		JPanel view = context.content;
		if (view instanceof SystemView) {
			((SystemView) view).zoom(10);
		}
	}
}
