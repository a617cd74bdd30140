package syvidor;

import javax.swing.JPanel;

/**
 * Decreases the magnification of the view.
 */
public class MagnifySmallerAction extends Command {
	/**
	 * Does nothing unless the view is a SystemView.
	 */
	@Override
	public final void execute2(MainFrame context) {
		JPanel view = context.content;
		if (view instanceof SystemView) {
			((SystemView) view).zoom(-1);
		}
	}
}
