/*
 * Event object holding only its source, the Settings instance whose selections changed.
 */
package syvidor;

import java.util.EventObject;

public final class UnitsChangedEvent extends EventObject
{
	public UnitsChangedEvent(Object source)
	{
		super(source);
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
}
