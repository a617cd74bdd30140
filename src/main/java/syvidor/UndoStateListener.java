/*
 * Callback with no arguments, run when undo history or limits change.
 */
package syvidor;

import java.util.EventListener;

public interface UndoStateListener extends EventListener
{
	void onChange();
}
