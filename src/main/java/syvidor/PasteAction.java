package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * Adds the bodies held as text on the clipboard, the reverse of {@link CopyAction}.
 */
public class PasteAction extends Command {
	@Override public final void execute2(MainFrame context) {
		// Whitespace-only text also counts as empty below.
		String text = UiHelper.getClipboardText();

		// An empty clipboard leaves the document and its undo history untouched.
		if (text.trim().isEmpty()) return;

		// Done before the import, so the undo in the catch has an edit to roll back.
		context.renameDocument(
			AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Paste+Text", new Object[0])
		);

		try {
			new DataFileReader().importBodies(new BufferedReader(new StringReader(text)), context.document);
		} catch (LocalizedException | IOException e) {
			// Text that is not a body table rolls the document back and drops the edit just added.
			ObservableUndoManager manager = context.document.undoManager;
			// Undo first restores the document. Trimming then removes the edit, so it cannot be
			// redone.
			manager.undo();
			manager.trimLastEdit();
			if (e instanceof LocalizedException)
				((LocalizedException) e).show();
			else
				e.printStackTrace();
		}
	}
}
