/*
 * Lets the user pick one of fifteen fixed date patterns from a combo box and shows the current
 * date formatted with that choice below it. The box lists each pattern as rendered by
 * toLocalizedPattern, at the same index as in patterns. The selection listener writes the chosen
 * table entry back into pattern.
 */
package syvidor;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public final class DateFormatPanel extends JPanel implements PreferencesPage {
	// Fields
	static final String[] patterns = new String[]{"G yyyy MMMM dd", "G yyyy MMM dd", "G yyyy MM dd", "G yyyy/MM/dd", "G yyyy-MM-dd", "dd MMMM yyyy G", "dd MMM yyyy G", "dd MM yyyy G", "dd/MM/yyyy G", "dd-MM-yyyy G", "MMMM dd yyyy G", "MMM dd yyyy G", "MM dd yyyy G", "MM/dd/yyyy G", "MM-dd-yyyy G"};
	public String pattern;
	JComboBox patternBox;
	private JLabel previewLabel;

	// Constructors
	public DateFormatPanel() {
		int i = 0;
		patternBox = new JComboBox();
		
		while (i < 15) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patterns[i++]);
			patternBox.addItem(simpleDateFormat.toLocalizedPattern());
		}

		patternBox.setMaximumRowCount(20);
		patternBox.setRenderer(new DateFormatRenderer());
		patternBox.addItemListener(new DateFormatSelectionListener(this));
		previewLabel = new JLabel();
		setLayout(new BorderLayout(10, 10));
		add(patternBox, "North");
		add(new JSeparator(), "Center");
		add(previewLabel, "South");
		setBorder(GuiHelper.createTitledPaddedBorder(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "DateFormat+Text", new Object[0]), 10));
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final String toString() {
		return getClass().getName();
	}

	// Methods
	final void setPattern(String string) {
		pattern = string;

		// Unknown patterns fall back to index 0
		int i;
		// Searches from the last index down: "dd/MM/yyyy G" stops at 8, and the loop never tests
		// index 0.
		for (i = 15; --i > 0 && !patterns[i].equals(string);) {
			// NO-OP
		}
		// If the index changes, the item listener replaces pattern with the table entry, so an
		// unknown string may not survive this call.
		patternBox.setSelectedIndex(i);
		updatePreview();
	}

	final void updatePreview() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		// A pattern that SimpleDateFormat rejects throws IllegalArgumentException.
		previewLabel.setText("    " + simpleDateFormat.format(new Date()));
	}
}
