package syvidor;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Iterator over the rows of ControlPanel, giving each label with its unit as text.
 */
final class RowIterator implements OptionValue {

	private int index;
	private ControlPanel owner;

	/**
	 * Constructor.
	 */
	public RowIterator(final ControlPanel owner) {
		this.owner = owner;
		this.index = 0;
	}

	// Overrides:
	// ======================================================================================

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	// Public methods:
	// ======================================================================================

	@Override
	public final boolean isChecked() {
		// The next item exists if the current row isn't past the last one:
		if (this.index < this.owner.labels.length) return true;
		return false;
	}

	@Override
	public final String getLabel() {
		// Labels are padded to twelve characters, then separated from the unit by " | ".
		String text = TextUtil.fitWidth(this.owner.labels[this.index].getText(), 12) + " | ";
		final JComponent c = this.owner.editors[this.index];

		if (!(c instanceof UnitComboBox)) {
			// Get content removed of markup tags:
			String content = ((JLabel) c).getText();
			// Each pass removes one '<'…'>' tag; an unclosed '<' ends the loop and is kept as
			// text.
			while (true) {
				final int start = content.indexOf('<');
				final int end = content.indexOf('>', start);
				if (start < 0 || end < 0) break;
				content = content.substring(0, start) + content.substring(end + 1);
			}
			text += content;
		} else {
			// Combo boxes give their selected unit's symbol instead of label text.
			text += ((ColumnUnit) ((UnitComboBox) c).getSelectedItem()).label5;
		}

		// The index advances only after both arrays are read, so a failed row is not skipped.
		this.index++;
		return text;
	}
}
