package syvidor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders table header cell (column header) values of a JTable.
 * The text is rendered as centered HTML, with the label split near its
 * middle and the unit part on its own line.
 */
public class HeaderRenderer extends DefaultTableCellRenderer {

    /**
     * Stores the reusable buffer used by getTableCellRendererComponent.
     */
    private StringBuilder buffer = new StringBuilder(100);


    /**
     * Creates a header cell (column header) renderer with appropriate foreground,
     * background, border and font specified by UIManager.
     */
    public HeaderRenderer() {
        // use the same color&border settings used elsewhere in the table
        setOpaque(true);
        setForeground(UIManager.getColor("TableHeader.foreground"));
        setBackground(UIManager.getColor("TableHeader.background"));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setFont(UIManager.getFont("TableHeader.font"));
        // The height of four font sizes leaves room for the two label lines plus the unit line.
        setPreferredSize(new Dimension(200, 4 * getFont().getSize()));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * Gets a label that renders the cell, its text being an HTML string
     * whose label part is split at a space near its middle if it is longer
     * than 10 characters, followed by the unit part on a separate line.
     *
     * @param table the table that the cell (column header) value belongs to.
     * @param value the value of the header cell that is to be rendered
     * @param isSelected is the given cell selected?
     * @param hasFocus does the given cell have keyboard focus?
     * @param row the row of the given cell
     * @param column the column of the given cell
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        String text = value.toString();

        // firstSplit ends as the index of the last character before " (unit)", or as the last
        // index when there is no unit part.
        int firstSplit = text.lastIndexOf(" (");
        if (firstSplit < 0) {
            firstSplit = text.length();
        }
        firstSplit--;

        // find good split for the second line, searching outwards from the middle.
        int secondSplit = firstSplit + 1;
        // Labels of ten characters or fewer stay on one line; otherwise the search starts in the
        // middle and alternates outwards until it finds a space.
        if (secondSplit > 10) {
            secondSplit /= 2;
            // If no space is found the index leaves the label and the loop stops, so no &lt;br&gt; is
            // inserted in the label.
            while (secondSplit >= 0 && secondSplit <= firstSplit && text.charAt(secondSplit) != ' ') {
                secondSplit = firstSplit - secondSplit;

                if (secondSplit + secondSplit >= firstSplit)
                    secondSplit++;
            }
        }

        // split the line into 2 parts
        buffer.setLength(0);
        buffer.append("<html><center>");

        for (int i = 0; i <= firstSplit; i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                // Every space that does not split becomes &amp;nbsp;, so HTML does not wrap the
                // label again.
                buffer.append((i == secondSplit ? "<br>" : "&nbsp;"));
            } else {
                buffer.append(c);
            }
        }

        // append unit info if necessary
        if (firstSplit < text.length()) {
            buffer.append("<br>");
            buffer.append(text.substring(firstSplit + 1));
        }

        buffer.append("</center></html>");

        setText(buffer.toString());
        return this;
    }

}
