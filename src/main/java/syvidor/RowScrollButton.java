package syvidor;

import java.lang.reflect.Constructor;

import javax.swing.JButton;

/**
 * Row scroller button.
 * 
 */
public class RowScrollButton extends JButton {

	DataTable table;

	public RowScrollButton(DataTable table) {
		this.table = table;
		setIcon(UiHelper.loadIcon("Table/RowScroller.gif"));
		setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "ScrollToRow") + "...");
		addActionListener(new ScrollToRowListener(this));
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public String toString() {
		return getClass().getName();
	}

	/** Creates a new cell value object for the specified table column from text. Returns null on errors. */
	final Object createCellValue(String text, int sortColumn) {
		// Row 0 must exist because its cell supplies the unit for Quantity columns.
		assert this.table.getRowCount() > 0;

		Object cellValue;
		SortTableModel tableModel = this.table.sortModel;

		Class columnClass = tableModel.getColumnClass(sortColumn);
		try {
			// A Quantity column takes its unit from the first row, so the typed text is read in
			// the same unit the column shows.
			if (Quantity.class.isAssignableFrom(columnClass)) { // new Quantity(unit).parse(text)
				Quantity cellValue0 = (Quantity)tableModel.getValueAt(0, sortColumn);
				Quantity value = new Quantity(cellValue0.unit);
				value.parse(text);
				cellValue = value;
			}
			else {
				// Other column classes need a public constructor taking one String, e.g.
				// Integer("42"); without one the result is null.
				final Constructor stringCtor = findStringConstructor(columnClass);
				cellValue = (stringCtor == null) ? null : stringCtor.newInstance(text);
			}
		}
		catch (Exception e) {
			// Any parse or reflection failure is reported as null rather than thrown.
			cellValue = null;
		}

		return cellValue;
	}

	/** Returns the specified class's constructor whose only parameter is a string; null if none found. */
	static Constructor findStringConstructor(Class type) {
		// The first matching constructor is returned.
		for (final Constructor constructor : type.getConstructors()) {
			final Class[] parameterTypes = constructor.getParameterTypes();
			if (parameterTypes.length == 1 && parameterTypes[0] == String.class)
				return constructor;
		}
		return null;
	}

}
