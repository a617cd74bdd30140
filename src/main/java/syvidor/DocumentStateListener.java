package syvidor;

// keeps a frame updated as its document changes
final class DocumentStateListener implements WindowContract {

	private Project document;
	private MainFrame frame;

	// construct listener - must attach it afterwards
	DocumentStateListener(MainFrame frame, Project document) {
		super();
		this.frame = frame;
		this.document = document;
	}

	// react to changes in the selected entry
	// - update title bar on editor and ephemeris views
	@Override
	public final void onEvent(FamilyEvent event) {
		// Only kind 0 events on editor and ephemeris frames retitle; an id not found gives an
		// empty name.
		if (event.kind == 0 && (frame.frameType == 0 || frame.frameType == 6)) {
			Body entry = event.getSystem().findById(frame.getSelection().getSingleValue());
			frame.setName(entry == null ? "" : entry.state.name);
		}
	}

	// refresh the menu state
	@Override
	public final void onChanged() {
		frame.menus.applicationMenu.refreshAll();
	}

	// mark all frames of the document as modified or not
	@Override
	public final void onChange() {
		// Undo availability marks every window of the document, counting down through the
		// registry.
		Boolean hasUndo = document.hasUndo();
		WindowRegistry frameList = document.frameList;
		for (int index = frameList.windows.size(); --index >= 0; )
			frameList.getWindow(index).getRootPane().putClientProperty("Window.documentModified", hasUndo);
	}

}
