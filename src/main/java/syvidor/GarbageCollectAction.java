/*
 * Swing action that runs pending finalizers and then requests a garbage collection, printing each
 * step to standard output.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GarbageCollectAction extends AbstractAction
{
	public final void actionPerformed(ActionEvent event)
	{
		System.out.println("Finalizing...");
		System.runFinalization();

		System.out.println("Collecting Garbage...");
		System.gc();
	}
}
