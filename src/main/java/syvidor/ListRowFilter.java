/*
 * Reports true only for row indexes 3, 6, 9 and 13, ignoring the list and the row's value; all
 * other indexes return false.
 */
package syvidor;

import javax.swing.JList;

final class ListRowFilter extends BaseCellRenderer {
    @Override
    public final boolean isSeparatorRow(JList view, Object object, int rowIndex)
    {
        // Only these rows are allowed
        switch (rowIndex)
        {
        case 3:
        case 6:
        case 9:
        case 13:
            return true;
        default:
            return false;
        }
    }
}
