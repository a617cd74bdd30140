/*
 * Presents an ObjectDataSet of AsteroidElements as an 11-column table: number, designation and
 * nine orbit and magnitude values. Three parallel static arrays give each column's bundle key,
 * value class and unit. getValueAt builds the cell objects, and the name, header and text methods
 * turn keys and units into localized strings. setData swaps the backing set and notifies the
 * table's listeners.
 */
package syvidor;

/**
 * Sortable asteroid orbit table model.
 * 
 */
public class AsteroidTableModel extends BaseTableModel {

	/**
	 * The three arrays are indexed by column and must keep the same length and order as the cases
	 * in getValueAt; getColumnCount takes its count from COLUMN_CLASSES.
	 */
	private static final String[] COLUMN_KEYS = { "?Number", "?Designation", "?Epoch", "?SemiMajor", "?Eccentricity", "?Inclination", "?AscNode",
			"?PeriArg", "?MeanAnom", "?AbsMag", "?MagSlope" };
	private static final Class[] COLUMN_CLASSES = { Integer.class, Designation.class, Quantity.class, Quantity.class, Quantity.class, Quantity.class,
			Quantity.class, Quantity.class, Quantity.class, Quantity.class, Quantity.class };
	/**
	 * A null unit, used by the number and designation columns, makes getColumnName append " (-)"
	 * and keeps getHeaderText from adding a unit.
	 */
	private static final ColumnUnit[] COLUMN_FORMATS = { null, null, AsteroidFields.JulianDay, AsteroidFields.AstronomicalUnit, AsteroidFields.One, AsteroidFields.Degree,
			AsteroidFields.Degree, AsteroidFields.Degree, AsteroidFields.Degree, AsteroidFields.One, AsteroidFields.One };

	private ObjectDataSet data;

	public AsteroidTableModel(ObjectDataSet data) {
		setData(data);
	}

	@Override
	public String toString() {
		return getClass().getName();
	}

	@Override
	public int getRowCount() {
		// With no data set, the table reports zero rows instead of failing.
		if (this.data == null)
			return 0;
		return this.data.size();
	}

	@Override
	public final String getRowLabel(int row) {
		// Labels are 1-based, so row 0 is labelled "1".
		return Integer.toString(row + 1);
	}

	@Override
	public final String getRowDescription(int row) {
		// Use designation
		return ((AsteroidElements)this.data.get(row)).designation.toString();
	}

	// Columns

	@Override
	public int getColumnCount() {
		return AsteroidTableModel.COLUMN_CLASSES.length;
	}

	@Override
	public Class getColumnClass(int column) {
		return AsteroidTableModel.COLUMN_CLASSES[column];
	}

	@Override
	public String getColumnName(int column) {
		// Get column key-format (if any)
		ColumnUnit format = AsteroidTableModel.COLUMN_FORMATS[column];
		// Get labels
		final String columnKey = AsteroidTableModel.COLUMN_KEYS[column];
		final StringBuilder columnName = new StringBuilder(50);
		// The name text is the bundle entry for the column key with "+20" appended; the unit's
		// label5 then follows in parentheses.
		columnName.append(AppUtils.getBundleString("Resources/Bundles/Element/Element", columnKey + "+20"));

		// Add unit
		if (format == null || format.label5.equals(""))
			columnName.append(" (-)");
		else
			columnName.append(" (").append(format.label5).append(")");

		return columnName.toString();
	}

	@Override
	public final String getHeaderText(int column) {
		// Get header string from key
		String columnKey = AsteroidTableModel.COLUMN_KEYS[column];
		// The header text is looked up under the column key with "+50" appended, and the localized
		// "Asteroid" label is passed in angle brackets as a further argument.
		String text = AppUtils.getBundleString("Resources/Bundles/Element/Element", columnKey + "+50", "<" + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Asteroid") + ">");

		// Add unit
		ColumnUnit format = AsteroidTableModel.COLUMN_FORMATS[column];
		// A unit changes the header only if its label20 is longer than one character; the "??In"
		// bundle entry then combines the header text with that label.
		if (format != null && format.label20.length() > 1)
			text = AppUtils.getBundleString("Resources/Bundles/Label/Label", "??In", text, format.label20);

		return text;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Each call builds a fresh Quantity tagged with the column's unit; the epoch goes through
		// indexToEpoch and the two magnitude values through fromHundredths before wrapping.
		AsteroidElements elements = (AsteroidElements)this.data.get(row);
		ColumnUnit unit = AsteroidTableModel.COLUMN_FORMATS[column];
		switch (column) {
			case 0:
				return elements.number;
			case 1:
				return elements.designation;
			case 2:
				return new Quantity(AsteroidElements.indexToEpoch(elements.epoch), unit);
			case 3:
				return new Quantity(elements.semiMajorAxis, unit);
			case 4:
				return new Quantity(elements.eccentricity, unit);
			case 5:
				return new Quantity(elements.inclination, unit);
			case 6:
				return new Quantity(elements.ascendingNode, unit);
			case 7:
				return new Quantity(elements.argPerihelion, unit);
			case 8:
				return new Quantity(elements.meanAnomaly, unit);
			case 9:
				return new Quantity(AsteroidElements.fromHundredths(elements.absMagnitude), unit);
			case 10:
				return new Quantity(AsteroidElements.fromHundredths(elements.magSlope), unit);
			default:
				// Any column outside 0 to 10 ends here.
				throw new AssertionError(column);
		}
	}

	@Override
	public final String getCellText(int row, int column) {
		String text;
		Object value = getValueAt(row, column);
		if (value instanceof Quantity)
			text = UiHelper.textOf((Quantity)value);
		else
			text = value.toString();

		// An empty string is returned as null, so an empty cell yields no text.
		return (text.length() > 0 ? text : null);
	}

	public final void setData(ObjectDataSet data) {
		assert data != null;

		this.data = data;
		// Notifying listeners makes attached views redraw with the new rows.
		fireTableDataChanged();
	}

}
