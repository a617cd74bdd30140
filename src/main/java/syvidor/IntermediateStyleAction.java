package syvidor;

import javax.swing.JPanel;

/**
 * Sets the appearance style for spherical objects on the screen.
 */
public class IntermediateStyleAction extends Command {
	/**
	 * Uses exponent 1, between Standard at 0.5 and Circular at 10.
	 */
	@Override
	public final void execute2(MainFrame context) {
		JPanel view = context.content;
		if (view instanceof SystemView) {
			((SystemView) view).setProfile(new RadialPowerProfile(1f));
		}
	}
}
