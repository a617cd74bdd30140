package syvidor;

/**
* Iterates over the lines of the notes text.
* @see NotesPanel
*/
final class NoteLineIterator implements OptionValue {
	private String remaining;
	private NotesPanel panel;

	/** Starts the iteration at the first line of the notes text.
	*/
	public NoteLineIterator(NotesPanel panel) {
		this.panel = panel;
		// Takes the notes text as it is at construction; later edits do not change an iterator
		// already made.
		this.remaining = this.panel.note.name;
	}

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	/** Tells whether any text remains.
	* @return <code>true</code> if text remains
	*/
	@Override
	public final boolean isChecked() {
		// An empty text yields no lines, and text ending with a newline yields no trailing empty
		// line.
		if (this.remaining.length() > 0)
			return true;
		else return false;
	}

	/** Returns the next line and removes it from the remaining text.
	* @return the next line
	*/
	@Override
	public final String getLabel() {
		int lf;
		String result;
		// Splits only on '\n'; a '\r' before it stays at the end of the returned line.
		if ((lf = this.remaining.indexOf('\n')) >= 0) {
			result = this.remaining.substring(0, lf);
			this.remaining = this.remaining.substring(lf + 1);
		} else {
			result = this.remaining;
			// The last line has no newline, so it is returned whole and the iteration ends.
			this.remaining = "";
		}
		return result;
	}
}
