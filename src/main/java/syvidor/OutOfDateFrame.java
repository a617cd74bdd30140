/*
 * An AWT frame whose window-close event exits the whole JVM.
 */
package syvidor;

import java.awt.Event;
import java.awt.Frame;

final class OutOfDateFrame extends Frame {
	
	OutOfDateFrame(String title) {
		super(title);
	}
	
	@Override
	public final boolean handleEvent(Event evt) {
		// Only window-destroy is consumed; other events return false, so they are passed on.
		if (evt.id == Event.WINDOW_DESTROY) {
			System.exit(0);
			return true;
		}
		return false;
	}//handleEvent(Event)

}//OutOfDateFrame
