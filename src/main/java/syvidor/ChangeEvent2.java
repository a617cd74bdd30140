package syvidor;

import java.util.EventObject;

/*
 *  An event raised when a value changes.
 */
public final class ChangeEvent2 extends EventObject {

	/*
	 * Create the event for the given source.
	 */
	public ChangeEvent2(Object inp) {
		// The source is kept by EventObject, which rejects a null source.
		super(inp);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
}
