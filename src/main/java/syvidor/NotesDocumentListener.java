package syvidor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
* Copies the notes text into the model whenever the document changes.
*/
final class NotesDocumentListener implements DocumentListener {
	private ConfigValue model;
	private NotesPanel panel;

	NotesDocumentListener(NotesPanel panel, ConfigValue note) {
		this.panel = panel;
		this.model = note;
	}

	/** Stores the current text in the model after each edit.
	*/
	@Override
	public final void insertUpdate(DocumentEvent e) { pushText(); } // When text is added.
	@Override
	public final void removeUpdate(DocumentEvent e) { pushText(); } // When text is removed.
	@Override
	public final void changedUpdate(DocumentEvent e) { pushText(); } // When the document's style changes.

	/**
	 * Stores the whole text on each event, so the last edit always wins.
	 */
	private void pushText() { this.model.setName(this.panel.textArea.getText()); }
}
