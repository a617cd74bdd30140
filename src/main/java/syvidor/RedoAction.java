package syvidor;

/**
 * Redoes the last undone edit of the frame's undo history.
 */
public class RedoAction extends Command {
	/**
	 * Each run redoes at most one edit.
	 */
	@Override public final void execute2(MainFrame context) {
		ObservableUndoManager manager = context.getEvolver();

		// Nothing undone means nothing to redo; the command then leaves the document as it is.
		if (manager.canRedo()) manager.redo();
	}
}
