/*
 * Event that carries only its source, the object whose undo state changed.
 */
package syvidor;

import java.util.EventObject;

public final class UndoStateEvent extends EventObject
{
	public UndoStateEvent(Object source)
	{
		super(source);
	}


	@Override
	protected final void finalize()
	throws Throwable
	{
		super.finalize();
	}
}
