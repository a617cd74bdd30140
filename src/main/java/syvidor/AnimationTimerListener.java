/*
 * Drives an AnimatedPanel from a Swing timer. Each tick calls onTimer while the panel sits in a
 * visible window; otherwise it stops the panel's timer and sets that field to null.
 */
package syvidor;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class AnimationTimerListener implements ActionListener
{
	private AnimatedPanel owner;

	AnimationTimerListener(AnimatedPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event)
	{
		boolean valid;
		Window window;

		if ((window = SwingUtilities.getWindowAncestor(owner)) == null) valid = false;
		else valid = window.isVisible();

		if (valid)
		{
			owner.onTimer();
		}
		else
		{
			owner.timer.stop();
			owner.timer = null;
		}
	}
}
