/*
 * Combo box of Locations. Its label helper shortens long names and shows the home location in bold
 * caps, and its tooltip helper formats country, name, latitude, longitude and altitude with the
 * Settings formatters. ItemCellRenderer and ItemSelectionListener both call back into it.
 */
package syvidor;

import javax.swing.JComboBox;

public final class ItemComboBox extends JComboBox {
	private Settings formatter;
		
	public ItemComboBox(LocationList items, Settings formatter) {
		this.formatter = formatter;
		// A null or empty list throws IllegalArgumentException, because the initial tooltip needs
		// a selected item.
		if (items == null || items.size() == 0)
			throw new IllegalArgumentException();

		int n = items.size();
		for (int i = 0; i < n; ++i)
			addItem(items.get(i));
		Location w = (Location)getSelectedItem();
		// The first item added becomes the selection, so the initial tooltip describes it.
		setToolTipText(itemTooltip(w));
		setMaximumRowCount(25);
		setRenderer(new ItemCellRenderer(this, items));
		addActionListener(new ItemSelectionListener(this));
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return this.getClass().getName();
	}
	
	//called by ItemCellRenderer
	static String itemLabel(Location w) {
		String label = w.name;
		// A name longer than 25 characters keeps its first 23 and gets "..." appended; a
		// 30-character name becomes 26 characters.
		if (label.length() > 25)
			label = label.substring(0, 23).concat("...");
		if (w.equals(AppSettings.getHomeLocation()))
			label = "<html><b>" + label.toUpperCase() + "</b></html>";
		return label;
	}

	//called by ItemSelectionListener, ItemCellRenderer
	final String itemTooltip(Location w) {
		StringBuilder sb = new StringBuilder(100);
		// Empty country and name fields are skipped. The coordinates are always added, which
		// requires w to be a Geodetic, or the cast fails.
		if (!w.country.equals(""))
			sb.append(w.country).append("  :  ");
		if (!w.name.equals(""))
			sb.append(w.name).append("  :  ");
		sb.append(formatter.getSelection(ParameterKind.GLOBAL_LATITUDE).format(((Geodetic)w).latitude)).append("  :  ");
		sb.append(formatter.getSelection(ParameterKind.GLOBAL_LONGITUDE).format(((Geodetic)w).longitude)).append("  :  ");
		sb.append(formatter.getSelection(ParameterKind.GLOBAL_ALTITUDE).format(w.altitude)).append(" ").append(formatter.getSelection(ParameterKind.GLOBAL_ALTITUDE).label5);
		return sb.toString();
	}

}//ItemComboBox
