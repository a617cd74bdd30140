package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * Grid layout whose columns and rows are sized individually from their widest and highest
 * components, rather than all cells sharing one size.
 */
public final class ScaledGridLayout extends GridLayout {
/**
 * Null-argument constructor forwarded to {@link GridLayout}.
 */
public ScaledGridLayout() { super(); }

/**
 * Byte-argument constructor, which (unlike {@code GridLayout})
 * specifies two columns. The argument is ignored. The number of rows is
 * determined by the number of components in the container.
 *
 * @param dummy  ignored byte
 */
public ScaledGridLayout(byte dummy) { super(0, 2); }

/**
 * Integer-argument constructor, forwarded to {@link GridLayout} with
 * specified number of columns the number of rows being determined by
 * the number of components in the container.
 *
 * @param nCols  number of columns in layout grid
 * @param hgap   horizontal space between adjacent columns in pixels
 * @param vgap   vertical space between adjacent rows in pixels
 */
public ScaledGridLayout(int nCols, int hgap, int vgap) { super(0, nCols, hgap, vgap); }

@Override
protected final void finalize() throws Throwable { super.finalize(); }

@Override
public final String toString() { return super.toString(); }

/**
 * Determines the preferred size of the container argument <code>container</code>
 * using this layout manager, based on the components within the container. Unlike
 * the superclass, each column is as wide as its widest component and each row
 * as high as its highest component.
 *
 * @param container  container to be laid out
 * @return           preferred size of container
 */
@Override
public final Dimension preferredLayoutSize(final Container container) {
    synchronized (container.getTreeLock()) {
        final Insets insets = container.getInsets();
        final int nAll = container.getComponentCount();
        int nRows = this.getRows();
        int nCols = this.getColumns();
        // A positive row count wins and fixes the rows; otherwise rows follow from the column
        // count, rounding up, e.g. 7 components in 2 columns give 4 rows.
        if (nRows > 0)
            nCols = (nAll + nRows - 1) / nRows;
        else
            nRows = (nAll + nCols - 1) / nCols;
        // Gaps only lie between cells, so n columns contribute n - 1 horizontal gaps; with zero
        // components this term goes negative.
        final int w = insets.left + insets.right + (nCols - 1) * this.getHgap();
        final int h = insets.top + insets.bottom + (nRows - 1) * this.getVgap();
        // determine size of each cell (specific column width and row height) as the maximum
        // of the sizes of components within the column or row
        final int[] cw = new int[nCols], ch = new int[nRows];
        // Components fill the grid row by row, so index 5 in 2 columns is column 1, row 2.
        for (int i = 0; i < nAll; ++i) {
            final int iCol = i % nCols, iRow = i / nCols;
            final Dimension dim = container.getComponent(i).getPreferredSize();
            if (cw[iCol] < dim.width)
                cw[iCol] = dim.width;
            if (ch[iRow] < dim.height)
                ch[iRow] = dim.height;
        }
        int width = 0;
        for (int j = 0; j < nCols; ++j)
            width += cw[j];
        int height = 0;
        for (int j = 0; j < nRows; ++j)
            height += ch[j];
        return new Dimension(w + width, h + height);
    }
}

/**
 * Determines the minimum size of the container argument <code>container</code>
 * using this layout manager, based on the components within the container. Unlike
 * the superclass, each column is as wide as its widest component and each row
 * as high as its highest component.
 *
 * @param container  container to be laid out
 * @return           minimum size of container
 */
@Override
public final Dimension minimumLayoutSize(final Container container) {
    synchronized (container.getTreeLock()) {
        final Insets insets = container.getInsets();
        final int nAll = container.getComponentCount();
        int nRows = this.getRows();
        int nCols = this.getColumns();
        // Same row and column derivation as the preferred size, so both sizes agree on the grid
        // shape.
        if (nRows > 0)
            nCols = (nAll + nRows - 1) / nRows;
        else
            nRows = (nAll + nCols - 1) / nCols;
        final int w = insets.left + insets.right + (nCols - 1) * this.getHgap();
        final int h = insets.top + insets.bottom + (nRows - 1) * this.getVgap();
        // determine size of each cell (specific column width and row height) as the maximum
        // of the sizes of components within the column or row
        final int[] cw = new int[nCols], ch = new int[nRows];
        for (int i = 0; i < nAll; ++i) {
            final int iCol = i % nCols, iRow = i / nCols;
            // Identical to the preferred size computation except that each cell uses the
            // component's minimum size.
            final Dimension dim = container.getComponent(i).getMinimumSize();
            if (cw[iCol] < dim.width)
                cw[iCol] = dim.width;
            if (ch[iRow] < dim.height)
                ch[iRow] = dim.height;
        }
        int width = 0;
        for (int j = 0; j < nCols; ++j)
            width += cw[j];
        int height = 0;
        for (int j = 0; j < nRows; ++j)
            height += ch[j];
        return new Dimension(w + width, h + height);
    }
}

/**
 * Lays out the container argument <code>container</code>.
 * Unlike the superclass, cells are not of equal size: the preferred sizes of the
 * components are scaled to the size of the container, and each column and row
 * takes the largest scaled width or height within it.
 *
 * @param container  container to be laid out
 */
@Override
public final void layoutContainer(final Container container) {
    synchronized (container.getTreeLock()) {
        final Insets insets = container.getInsets();
        final int nAll = container.getComponentCount();
        int nRows = this.getRows();
        int nCols = this.getColumns();
        // Returning early avoids dividing by a zero column count and laying out an empty grid.
        if (nAll == 0)
            return;
        if (nRows > 0)
            nCols = (nAll + nRows - 1) / nRows;
        else
            nRows = (nAll + nCols - 1) / nCols;
        final int hgap = this.getHgap();
        final int vgap = this.getVgap();
        // recompute width and height of all components and size of each cell (specific column
        // width and row height) as the maximum of the to-be-recalculated widths and heights of
        // components within the column or row
        final Dimension d = this.preferredLayoutSize(container);
        // Ratio of actual to preferred size, e.g. a 300 pixel wide container with a preferred
        // width of 200 gives 1.5; the preferred width includes insets and gaps, so those are
        // scaled too.
        final double xScale = 1.0 * container.getWidth() / d.width;
        final double yScale = 1.0 * container.getHeight() / d.height;
        final int[] cw = new int[nCols], ch = new int[nRows];
        for (int i = 0; i < nAll; ++i) {
            final int iCol = i % nCols, iRow = i / nCols;
            Component comp = container.getComponent(i);
            Dimension dim = comp.getPreferredSize();
            // The compound assignment narrows the scaled double back to int, truncating toward
            // zero.
            dim.width *= xScale;
            dim.height *= yScale;
            if (cw[iCol] < dim.width)
                cw[iCol] = dim.width;
            if (ch[iRow] < dim.height)
                ch[iRow] = dim.height;
        }
        // Placement walks column by column, yet the index iRow * nCols + iCol keeps the same
        // row-major order used for sizing.
        int x = insets.left;
        for (int iCol = 0; iCol < nCols; ++iCol) {
            int y =  insets.top;
            for (int iRow = 0; iRow < nRows; ++iRow) {
                final int i = iRow * nCols + iCol;
                // The last row may be partly filled; empty cells still advance the position.
                if (i < nAll)
                    container.getComponent(i).setBounds(x, y, cw[iCol], ch[iRow]);
                y += ch[iRow] + vgap;
            }
            x += cw[iCol] + hgap;
        }
    }
}
}
