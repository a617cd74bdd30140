package syvidor;

import javax.swing.JPanel;

/**
 * Sets the appearance style for spherical objects on the screen.
 */
public class CircularStyleAction extends Command {
	/**
	 * Uses the largest exponent of the radial styles, 10 compared with 1 and 0.5.
	 */
	@Override
	public final void execute2(MainFrame context) {
		JPanel view = context.content;
		if (view instanceof SystemView) {
			((SystemView) view).setProfile(new RadialPowerProfile(10f));
		}
	}
}
