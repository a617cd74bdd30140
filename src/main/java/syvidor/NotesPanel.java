/*
 * Builds a scrolling, word-wrapped text area for a note value and keeps the value's name in step
 * with the text through a document listener. It also adds a SelectAllOnClick mouse listener built
 * with the undo manager. Its saved state is one version byte, and getOption returns a line
 * iterator over the note's text.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
* Provides a simple UI for notes entry.
* @see NoteLineIterator
*/
public class NotesPanel extends JPanel implements BinaryState, OptionSource {
	/**
	 * The note's name holds the text: it fills the text area at construction and is rewritten by
	 * the listener on every edit.
	 */
	ConfigValue note;
	JTextArea textArea;
	public NotesPanel(ConfigValue note, ObservableUndoManager manager) {
		// These checks run only when assertions are enabled.
		assert (note != null);
		assert (manager != null);

		this.note = note;
		this.textArea = new JTextArea(note.name);
		// Use the theme's label font, limited to 11 points.
		Font themeFont = UIManager.getFont("Label.font");
		// When the look and feel gives no label font, a plain 11-point sans-serif font is used; a
		// larger theme font keeps its family and style and is shrunk to 11 points.
		if (themeFont == null)
			themeFont = new Font("SansSerif", Font.PLAIN, 11);
		else if (themeFont.getSize() > 11)
			themeFont = themeFont.deriveFont(11f);
		this.textArea.setFont(themeFont);
		this.textArea.setLineWrap(true);
		this.textArea.setWrapStyleWord(true);
		this.textArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The listener is added after the area is filled, so the initial text does not trigger a
		// write back into the note.
		this.textArea.getDocument().addDocumentListener(new NotesDocumentListener(this, note));
		SelectAllOnClick menu = new SelectAllOnClick(this.textArea, manager);
		this.textArea.addMouseListener(menu);

		JScrollPane scrollPane = new JScrollPane(this.textArea);
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

		setName("Notes");
		setLayout(new BorderLayout());
		add(scrollPane);
	}

	@Override
	protected void finalize() throws Throwable { super.finalize(); }

	@Override
	public final void readState(DataInput state) throws IOException {
		byte flags;
		// Only a flag byte of 1 is accepted, and anything else raises UnknownFormatException with
		// that byte. No other data is read, matching writeState.
		if ((flags = state.readByte()) != 1)
			throw new UnknownFormatException(flags);
	}

	@Override
	public final void writeState(DataOutput state) throws IOException {
		// Writes only the format byte; the note text itself is not part of this state.
		state.writeByte(1);
	}

	@Override
	public final OptionValue getOption() { return new NoteLineIterator(this); }
}
