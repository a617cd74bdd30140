package syvidor;

import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A GUI component for numeric value input and output.
 */
public class ValueEditor {
	private String key;
	Quantity model;
	JLabel label;
	JTextField textField;
	JComponent component; // label or combo box

	/** Related label style. */
	private int mode;
	/** Related display precision. */
	private int precision;
	private boolean enabled = true;
	boolean editable = true;
	/** On a unit change, refresh the text from the model instead of reparsing the text into the model. */
	boolean immediate;

	public ValueEditor() { this(new Quantity()); }

	/**
	 * Defaults: no resource key so no label text, mode 3, fifteen-character field, precision zero,
	 * and no unit choice, so a plain label shows the unit.
	 */
	private ValueEditor(final Quantity model) { this(null, model, null, 3, 15, 0); }

	/**
	 * Constructor.
	 * @param key related resource key
	 * @param model related data model object
	 * @param format related quantity, and the set of units to present for its selection
	 * @param mode related label style
	 * @param fieldWidth related field width <b>in characters</b>
	 * @param precision related display precision
	 */
	public ValueEditor(final String key, final Quantity model, final ParameterSpec format, final int mode, final int fieldWidth, final int precision) {
		this.key = key;
		this.model = model;
		this.label = new JLabel();

		this.mode = mode;
		this.textField = new JTextField(fieldWidth);
		// The document holds a reference to this editor, so the document must be set after the
		// editor's fields used by it exist.
		this.textField.setDocument(new NumericDocument(this));

		final SelectAllOnClick editMenu = new SelectAllOnClick(this.textField);
		this.textField.addMouseListener(editMenu);

		// A combo box appears only when the quantity offers at least two units; with one or none
		// the unit is shown as fixed label text.
		if (format != null && format.units.length > 1) {
			final UnitComboBox compo = new UnitComboBox(format, precision);
			// The model's unit is selected before the listener is added, so this initial selection
			// does not fire the unit-change handling.
			compo.setSelectedItem(model.unit);
			compo.addActionListener(new SelectionHandler(this, model));
			this.component = compo;
		} else {
			this.component = new JLabel();
		}

		this.precision = precision;

		// Build label string.
		if (this.key != null) {
			String text;
			switch (this.mode) {
				// Mode 0 takes the plain label text; modes 1 to 4 take one element suffix, 5 to 7
				// join two with a colon, and 8 to 10 put the second in parentheses.
				case 0:
					text = AppUtils.getBundleString("Resources/Bundles/Label/Label", this.key, new Object[0]);
					break;
				case 1:
					text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]);
					break;
				case 2:
					text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+5", new Object[0]);
					break;
				case 3:
					text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+10", new Object[0]);
					break;
				case 4:
					text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+20", new Object[0]);
					break;
				case 5:
					text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ": "
							+ AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+5", new Object[0]);
					break;
				case 6:
					text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ": "
							+ AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+10", new Object[0]);
					break;
				case 7:
					text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ": "
							+ AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+20", new Object[0]);
					break;
				case 8:
					text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+5", new Object[0])
							+ " ("
							+ AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ")";
					break;
				case 9:
					text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+10", new Object[0])
							+ " ("
							+ AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ")";
					break;
				case 10:
					text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+20", new Object[0])
							+ " ("
							+ AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ")";
					break;
				// Any mode outside 0 to 10 with a non-null key fails here.
				default:
					throw new AssertionError();
			}

			this.label.setText(text);
			// Only element-based labels get a tooltip, read from the key's "+50" entry.
			if (this.mode != 0) this.label.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+50", new Object[0]));
			this.label.setLabelFor(this.textField);
		}

		// Text and unit display are filled last, once the field, component and precision are all
		// set.
		refreshText();
		refreshUnitDisplay();
	}

	// Methods:
	// ======================================================================================

	@Override
	protected void finalize() throws Throwable { super.finalize(); }

	@Override
	public String toString() { return getClass().getName() + ": " + this.textField.getText(); }

	// Setters and getters:
	// --------------------------------------------------------------------------------------

	/**
	 * Returns the current state of the text field converted to a numeric value.
	 * @return The value from the text field when valid, and <code>Double.NaN</code> when invalid.
	 */
	public final double getValue() {
		// A valid parse also writes the parsed value into the shared model, so this getter changes
		// model state.
		try {
			this.model.parse(this.textField.getText());
		} catch (final ParseException uncaughtExc) {
			// Invalid text leaves the model's old value in place and reports NaN instead.
			return Double.NaN;
		}
		return this.model.value;
	}
	/**
	 * Sets string representation of a numeric value to the text field.
	 * @param value a value represented by the string
	 */
	public final void setValue(final double value) {
		this.model.value = value;
		refreshText();
	}

	/**
	 * Sets quantity unit.
	 * @param unit the unit type to change to
	 */
	public final void setUnit(final ColumnUnit unit) {
		// The model unit changes first, so the text is reformatted in the new unit rather than
		// reparsed.
		this.model.unit = unit;
		refreshText();
		refreshUnitDisplay();
	}

	public final void setControlsVisible(final boolean visible) {
		this.label.setVisible(visible);
		this.textField.setVisible(visible);
		this.component.setVisible(visible);
	}

	public final void setControlsEnabled(final boolean enabled) {
		this.enabled = enabled;
		this.label.setEnabled(enabled);
		this.textField.setEnabled(enabled);
		// The unit box is enabled only if the editor is both enabled and editable, keeping units
		// fixed for read-only values.
		if (this.component instanceof UnitComboBox) ((UnitComboBox) this.component).setEnabled(enabled && this.editable);
		else this.component.setEnabled(enabled);
	}

	/**
	 * Sets the text field editable, and propagates the request also to the combo box.
	 * @param editable flag to pass
	 */
	public final void setEditable(final boolean editable) {
		this.editable = editable;
		this.textField.setEditable(editable);
		// The combined rule with the stored enabled flag is reapplied so editability cannot
		// re-enable a disabled box.
		if (this.component instanceof UnitComboBox) ((UnitComboBox) this.component).setEnabled(this.enabled && this.editable);
	}

	// Other methods:
	// --------------------------------------------------------------------------------------

	final void refreshText() { this.textField.setText(this.model.format()); }

	private void refreshUnitDisplay() {
		final ColumnUnit unit = this.model.unit;
		// The component is a label when no unit choice exists; the label shows the formatted unit
		// with its description as tooltip.
		if (this.component instanceof JLabel) {
			final JLabel label = (JLabel) this.component;
			label.setText(UnitComboBox.formatUnit(unit, this.precision));
			label.setToolTipText(unit.label50);
		} else if (this.component instanceof UnitComboBox) {
			((UnitComboBox) this.component).setSelectedItem(unit);
		}
	}
}
