/*
 * Lays out a row-major grid of components as side-by-side vertical tracks, one per column, with a
 * rigid gap of the given width between neighbouring tracks.
 */
package syvidor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public final class ColumnPanel extends JPanel {
    /**
     * Panel laying out a grid of components in columns.
    **/
    public ColumnPanel(Component[][] contents, int gap)
    {
        this(contents, gap, (byte)0);
    }
    
    private ColumnPanel(Component[][] contents, int gap, byte fake)
    {
        // Define contents
        int rows = contents.length;
        // The column count comes from the first row, so each row needs at least that many entries,
        // and an empty grid yields an empty panel.
        int columns = (rows == 0) ? 0 : contents[0].length;

        // Create a set of tracks
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        JPanel[] track = new JPanel[columns];
        for (int colIndex = 0; colIndex < columns; colIndex++)
        {
            // Zero rows and one column stack the track's widgets vertically in equal-height cells.
            track[colIndex] = new JPanel(new GridLayout(0, 1, 0, 0));
            for (int rowIndex = 0; rowIndex < rows; rowIndex++)
            {
                // Limit element height when in compact mode
                Component widget = contents[rowIndex][colIndex];
                if (BuildFlags.compactLayout)
                {
                    Dimension size = widget.getPreferredSize();
                    // For example, a preferred height of 26 becomes 20, while 18 stays.
                    size.height = Math.min(size.height, 20);
                    widget.setPreferredSize(size);
                }

                track[colIndex].add(widget);
            }

            // Gaps go only between tracks, so three columns get two gaps.
            if (colIndex > 0)
            {
                this.add(GuiHelper.createRigidArea(gap, 1));
            }
            this.add(track[colIndex]);
        }
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final String toString()
    {
        return this.getClass().getName();
    }
}
