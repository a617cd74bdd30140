package syvidor;

import javax.swing.JPanel;

/**
 * Sets the appearance style for spherical objects on the screen.
 */
public class PhotographicStyleAction extends Command {
	/**
	 * The only style that uses a Gaussian profile rather than a radial power profile.
	 */
	@Override
	public final void execute2(MainFrame context) {
		JPanel view = context.content;
		if (view instanceof SystemView) {
			((SystemView) view).setProfile(new GaussianProfile());
		}
	}
}
