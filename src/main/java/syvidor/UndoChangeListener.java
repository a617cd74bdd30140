package syvidor;

/**
 * <p>
 * Refreshes the undo and redo items of the Edit menu when the undo state
 * changes.
 * </p>
 */
final class UndoChangeListener implements UndoStateListener {
	private EditMenu menu;

	UndoChangeListener(final EditMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onChange() {
		// Labels and enabled state are both refreshed on each undo change.
		menu.refreshUndoRedoLabels();
	}
}
