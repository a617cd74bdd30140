package syvidor;

import javax.swing.JPanel;

/**
 * Sets the appearance style for spherical objects on the screen.
 */
public class StandardStyleAction extends Command {
	/**
	 * Uses exponent 0.5, the smallest of the radial styles.
	 */
	@Override
	public final void execute2(MainFrame context) {
		JPanel view = context.content;
		if (view instanceof SystemView) {
			((SystemView) view).setProfile(new RadialPowerProfile(0.5f));
		}
	}
}
