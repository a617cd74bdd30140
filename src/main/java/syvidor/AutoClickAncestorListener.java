/*
 * Calls doClick once on a button the first time the listener sees an ancestor added, then
 * unregisters itself, so later additions do nothing.
 */
package syvidor;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public final class AutoClickAncestorListener implements AncestorListener
{
	public AutoClickAncestorListener()
	{
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final void ancestorAdded(AncestorEvent event)
	{
		JComponent component = event.getComponent();
		if (component instanceof AbstractButton)
		{
			((AbstractButton)component).doClick();
		}
		// Removal runs for every component type, so a component that is not a button is
		// unregistered without being clicked.
		component.removeAncestorListener(this);
	}

	public final void ancestorRemoved(AncestorEvent event)
	{
	}

	public final void ancestorMoved(AncestorEvent event)
	{
	}
}
