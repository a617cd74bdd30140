package syvidor;

/**
 * Undoes the last edit of the frame's undo history.
 */
public class UndoAction extends Command {
	@Override public final void execute2(MainFrame context) {
		// getEvolver gives the frame's undo manager; the command acts on whatever history it
		// holds.
		ObservableUndoManager manager = context.getEvolver();

		// Undo with an empty history would throw, so the command does nothing then; the manager
		// tells its listeners, which relabel the Undo and Redo items.
		if (manager.canUndo()) manager.undo();
	}
}
