package syvidor;

import javax.swing.JPanel;

/**
 * Increases the magnification of the view.
 */
public class MagnifyLargerAction extends Command {
	/**
	 * Does nothing unless the view is a SystemView.
	 */
	@Override
	public final void execute2(MainFrame context) {
		JPanel view = context.content;
		if (view instanceof SystemView) {
			((SystemView) view).zoom(1);
		}
	}
}
