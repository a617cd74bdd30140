/*
 * Presents a set of comet elements as a Swing table, with one row per comet and ten fixed columns.
 * Three parallel arrays hold each column's bundle key, value class and display unit, all indexed
 * by column number. The switch in getValueAt uses the same order, so a column change must touch
 * all four together. Cell values are wrapped as Quantity with the column's unit where one applies,
 * and headers come from bundle keys built from the column key.
 */
package syvidor;

public class CometTableModel extends BaseTableModel {

	/**
	 * Each key plus a suffix forms the bundle lookup key: +20 for the column name and +50 for the
	 * header text.
	 */
	private final static String[] columnKeys = new String[] {
			"?Designation",
			"?Discoverer",
			"?Epoch",
			"?PeriDist",
			"?Eccentricity",
			"?Inclination",
			"?AscNode",
			"?PeriArg",
			"?PeriTime",
			"?AbsMag"
	};

	private final static Class[] columnClasses = new Class[] {
		CometDesignation.class, // Comet Designation
		String.class, // Discoverer
		Quantity.class, // Epoch
		Quantity.class, // Periapsis Distance
		Quantity.class, // Eccentricity
		Quantity.class, // Inclination
		Quantity.class, // Ascending Node (Longitude)
		Quantity.class, // Argument of Periapsis (Arg. of Perihelion/Pericenter)
		Quantity.class, // Time of Periapsis (Perihelion/Pericenter)
		Quantity.class // Absolute Magnitude (H)
	};

	/**
	 * Null means the column has no unit; getColumnName then shows (-) and getHeaderText skips the
	 * unit wording.
	 */
	private final static ColumnUnit[] columnUnits = new ColumnUnit[] {
			null, // Comet Designation
			null, // Discoverer
			AsteroidFields.JulianDay, // Epoch
			AsteroidFields.AstronomicalUnit, // Periapsis Distance
			AsteroidFields.One, // Eccentricity
			AsteroidFields.Degree, // Inclination
			AsteroidFields.Degree, // Ascending Node (Longitude)
			AsteroidFields.Degree, // Argument of Periapsis (Arg. of Perihelion/Pericenter)
			AsteroidFields.JulianDay, // Time of Periapsis (Perihelion/Pericenter)
			AsteroidFields.One // Absolute Magnitude
	};

	private ObjectDataSet comets;

	public CometTableModel(ObjectDataSet comets) {
		setComets(comets);
	}

	@Override
	public String toString() {
		return getClass().getName();
	}

	@Override
	public int getRowCount() {
		// A null set reads as an empty table.
		if (comets == null) return 0;
		return comets.size();
	}

	@Override
	public final String getRowLabel(int row) {
		// Labels are one-based, so row 0 shows 1.
		return Integer.toString(row + 1);
	}

	@Override
	public final String getRowDescription(int row) {
		return ((CometElements) comets.get(row)).name;
	}

	@Override
	public int getColumnCount() { return columnKeys.length; }

	@Override
	public Class getColumnClass(int col) { return columnClasses[col]; }

	@Override
	public String getColumnName(int col) {
		// Column header: quantity name followed by its unit symbol in parentheses

		StringBuilder builder =
			new StringBuilder(50).append(
						AppUtils.getBundleString(
			    			"Resources/Bundles/Element/Element",
			    			columnKeys[col] + "+20",
								new Object[0]));

		ColumnUnit u = columnUnits[col];
		// The unit symbol is appended only when label5 is non-empty; otherwise the name ends in
		// (-), as for the Designation column.
		if (u != null && ! u.label5.equals("")) builder.append(" (").append(u.label5).append(")");
		else builder.append(" (-)");

		return builder.toString();
	}

	@Override
	public final String getHeaderText(int col) {
		String text = AppUtils.getBundleString(
						  "Resources/Bundles/Element/Element",
						  columnKeys[col] + "+50",
						  new Object[] {"<" + AppUtils.getBundleString(
									"Resources/Bundles/Label/Label",
									"Comet",
									new Object[0]) + ">"});
		ColumnUnit unit = columnUnits[col];
		// Only unit labels longer than one character are worked into the text, through the ??In
		// pattern, which takes the header text and the unit label as its two arguments.
		if (unit != null && unit.label20.length() > 1)
			text = AppUtils.getBundleString(
				       "Resources/Bundles/Label/Label",
				       "??In",
				       new Object[] {text,
				       unit.label20});
		return text;
	}

	@Override
	public Object getValueAt(int row, int col) {
		CometElements comet = (CometElements) comets.get(row);
		ColumnUnit columnUnit = columnUnits[col];
		switch (col) {
			case 0: return comet.designation;
			case 1: return comet.name;
			// The epoch is stored as an index and converted before display; the magnitude is
			// stored in hundredths.
			case 2: return new Quantity(CometElements.indexToEpoch(comet.epoch), columnUnit);
			case 3: return new Quantity(comet.perihelionDistance, columnUnit);
			case 4: return new Quantity(comet.eccentricity, columnUnit);
			case 5: return new Quantity(comet.inclination, columnUnit);
			case 6: return new Quantity(comet.ascendingNode, columnUnit);
			case 7: return new Quantity(comet.argPerihelion, columnUnit);
			case 8: return new Quantity(comet.perihelionTime, columnUnit);
			case 9: return new Quantity(CometElements.fromHundredths(comet.absMagnitude), columnUnit);
		}
		throw new AssertionError(col);
	}

	@Override
	public final String getCellText(int row, int col) {
		Object value = getValueAt(row, col);
		String cellText;
		if (!(value instanceof Quantity)) cellText = value.toString();
		    else cellText = UiHelper.textOf((Quantity)value);
		// Empty text becomes null, so callers can tell a blank cell from one with text.
		return (cellText.length() > 0) ? cellText : null;
	}

	public final void setComets(ObjectDataSet comets) {
		assert comets != null;
		this.comets = comets;
		// Notifies listeners after the swap so the table recounts rows and repaints.
		fireTableDataChanged();
	}
}
