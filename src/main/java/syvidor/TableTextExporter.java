/*
 * Renders the table as fixed-width plain text, one line per getLabel call. There are four header
 * lines (name, name continuation, unit, dashes), followed by one line per row in the current view
 * order. isChecked reports whether another line remains, so callers loop on it and getLabel. Each
 * instance is single-use because its counter only advances. Cells are padded by a space on each
 * side and separated by '|'.
 */
package syvidor;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 *  The current value for this option is the text representation of the table's
 *  current contents.
 */
final class TableTextExporter implements OptionValue
{
	private int rowIndex;
	private NumberFormat numberFormat;
	private VectorFormatter colorFormat;
	private StringBuilder lineBuilder;

	private DataTable table;

	public TableTextExporter(DataTable table)
	{
		this.table = table;
		// Values -4 to -1 select the header lines, and 0 upward select the table rows.
		rowIndex = -4;
		numberFormat = new DecimalFormat();
		colorFormat = new VectorFormatter();

		String pattern = AppSettings.getDatePattern();
		new SimpleDateFormat(pattern.concat(", HH:mm:ss"));
		lineBuilder = new StringBuilder();
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final boolean isChecked()
	{
		if (rowIndex < table.getRowCount())
			return true;
		return false;
	}

	public final String getLabel()
	{
		String text;

		if (rowIndex == -4)   // header: column names
		{
			lineBuilder.setLength(0);
			for (int col = 0; col < table.getColumnModel().getColumnCount(); col++)
			{
				if (col != 0)   lineBuilder.append('|');

				// The trailing " (unit)" part is cut off here and printed on the units line. For
				// "Speed (km/s)" the name is "Speed", and the unit text comes from "(km/s)".
				String s = getColumnHeader(col), unit;
				int i = s.lastIndexOf(" (");
				if (i >= 0)   s = s.substring(0, i);
				int w = getColumnWidthChars(col);

				// A name that fits goes whole on this line, and a single long word is cut at w.
				// Otherwise the part before findWrapPoint goes here and the rest goes on the next
				// line.
				if (s.length() <= w)   unit = s;
				else if (s.indexOf(" ") < 0)   unit = s.substring(0, w);
				else
					unit = s.substring(0, findWrapPoint(s));

				unit = TextUtil.fitWidth(unit, w);
				lineBuilder.append(' ').append(unit).append(' ');
			}
			text = lineBuilder.toString();
		}
		else if (rowIndex == -3)   // header: second line
		{
			lineBuilder.setLength(0);
			for (int col = 0; col < table.getColumnModel().getColumnCount(); col++)
			{
				if (col != 0)   lineBuilder.append('|');

				String s = getColumnHeader(col), unit;
				int i = s.lastIndexOf(" (");
				if (i >= 0)   s = s.substring(0, i);
				int w = getColumnWidthChars(col);

				// Mirrors the first-line choice: nothing for a name that fit, blanks for a cut
				// single word, and the text after the wrap space otherwise.
				if (s.length() <= w)   unit = "";
				else if (s.indexOf(" ") < 0)
					unit = TextUtil.repeat(w, ' ');
				else
					unit = s.substring(findWrapPoint(s)+1);

				unit = TextUtil.fitWidth(unit, w);
				lineBuilder.append(' ').append(unit).append(' ');
			}
			text = lineBuilder.toString();
		}
		else if (rowIndex == -2)   // header: column units
		{
			lineBuilder.setLength(0);
			for (int col = 0; col < table.getColumnModel().getColumnCount(); col++)
			{
				if (col != 0)   lineBuilder.append('|');

				String unit;
				Class c = getColumnClassAt(col);
				if (Color.class.isAssignableFrom(c))
				{
					// Color columns get a unit built from the first letter of each of the three
					// color labels in the bundle.
					unit = "(" +
						AppUtils.getBundleString("Resources/Bundles/Label/Label", "Red")
							.charAt(0) +
						AppUtils.getBundleString("Resources/Bundles/Label/Label", "Green")
							.charAt(0) +
						AppUtils.getBundleString("Resources/Bundles/Label/Label", "Blue")
							.charAt(0) + ")";
				}
				else
				{
					String s = getColumnHeader(col);
					int i = s.lastIndexOf(" (");
					if (i >= 0)   unit = GuiHelper.normalizeUnitText(
						s.substring(i+1));
					else   unit = "";
				}

				unit = TextUtil.fitWidth(unit, getColumnWidthChars(col));
				lineBuilder.append(' ').append(unit).append(' ');
			}
			text = lineBuilder.toString();
		}
		else if (rowIndex == -1)   // header: underline
		{
			lineBuilder.setLength(0);
			for (int col = 0; col < table.getColumnModel().getColumnCount(); col++)
			{
				if (col != 0)   lineBuilder.append('|');

				String unit = TextUtil.repeat(getColumnWidthChars(col), '-');
				lineBuilder.append('-').append(unit).append('-');
			}
			text = lineBuilder.toString();
		}
		else   // cell value
		{
			// rowIndex is a view row here, so rows come out in sorted order.
			int row = rowIndex;
			lineBuilder.setLength(0);
			for (int col = 0; col < table.getColumnModel().getColumnCount(); col++)
			{
				if (col != 0)   lineBuilder.append('|');

				String s;
				int w = getColumnWidthChars(col);
				Object value = table.getValueAt(row, col);
				if (value instanceof Integer || value instanceof Long)
					s = numberFormat.format(value);
				else if (value instanceof Number)
				{
					double x = ((Double) value).doubleValue();
					s = AsteroidFields.One.formatDigits(x, w);
				}
				else if (value instanceof Quantity)
				{
					s = ((Quantity) value).formatDigits(w);
				}
				else if (value instanceof Color)
				{
					Color c = (Color) value;
					int[] rgb = new int[]{c.getRed(), c.getGreen(), c.getBlue()};
					s = colorFormat.format(rgb);
				}
				else
					s = value.toString();

				s = GuiHelper.normalizeUnitText(s);
				s = TextUtil.fitWidth(s, w);
				lineBuilder.append(' ').append(s).append(' ');
			}
			text = lineBuilder.toString();
		}

		rowIndex++;
		return text;
	}

	private String getColumnHeader(int viewCol)
	{
		int modelCol = table.convertColumnIndexToModel(viewCol);
		return table.getModel().getColumnName(modelCol);
	}

	private Class getColumnClassAt(int viewCol)
	{
		int modelCol = table.convertColumnIndexToModel(viewCol);
		return table.getModel().getColumnClass(modelCol);
	}

	/**
	 * Estimates a column's width in characters from its pixel width: start at 10, add 2 when the
	 * first row holds a non-number or a date quantity, multiply by the pixel width, then divide by
	 * six times the font size. For example, 80 pixels at font size 12 gives 800/72 = 11 for
	 * numbers and 960/72 = 13 for text, truncated by integer division. Color columns are fixed at
	 * 11.
	 */
	private int getColumnWidthChars(int col)
	{
		Class type = getColumnClassAt(col);
		if (Color.class.isAssignableFrom(type))   return 11;

		int w = 10;
		if (table.getRowCount() > 0)
		{
			Object value = table.getValueAt(0, col);
			if (value instanceof Quantity)
			{
				if (((Quantity) value).unit.dimension == CellValueType.DATE)
					w += 2;
			}
			else if (!(value instanceof Number))   w += 2;
		}

		w *= table.getColumnModel().getColumn(col).getWidth();
		w /= (6*table.getFont().getSize());
		return w;
	}

	/**
	 * Picks the space closest to the middle to split a header over two lines. For "Mean anomaly"
	 * (length 12) the halves are "Mean a" and "nomaly"; only the left has a space, so it returns
	 * 4, giving "Mean" and "anomaly". With a space on each side the nearer one wins, and ties go
	 * right.
	 */
	private static int findWrapPoint(String s)
	{
		assert s.indexOf(" ") >= 0;

		String lPart = s.substring(0, s.length() / 2);
		String rPart = s.substring(s.length() / 2);

		int i = lPart.lastIndexOf(" ");
		int j = rPart.indexOf(" ");

		if (i < 0)   return lPart.length() + j;
		if (j < 0)   return i;
		if (lPart.length() - i < j)   return i;
		return lPart.length() + j;
	}
}
