package syvidor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for Color values: the cell is filled with the colour, framed in the
 * table background, and its r/g/b text is the tooltip.
 */
public class ColorCellRenderer extends DefaultTableCellRenderer
{
	public ColorCellRenderer()
	{
		super();
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Passing null as the value leaves the cell without text, so only the colour shows.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		// A value that is not a Color throws ClassCastException; null clears the background and
		// the tooltip.
		Color color = (Color)value;
		setBackground(color);
		setToolTipText(color == null ? null : UiHelper.colorToString(color));
		// The frame takes the selection colour when selected, so a selected row stays visible
		// around any fill.
		setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, isSelected ? table.getSelectionBackground() : table.getBackground()));
		return this;
	}
}
