package syvidor;

import java.util.Arrays;
import java.util.Comparator;

/**
 *  Related index arrays which represent the sorting state of a table: the
 *  direct map from view rows to model rows and its inverse.  The arrays are
 *  only updated through the public methods, which keep them consistent.
 */
public final class SortMap {
    
    /**
     *  The direct map: for each view row, the model row.  Always the same
     *  length as the inverse map array.
     */
    public Integer direct[];
    
    /**
     *  The inverse map: for each model row, the view row.
     */
    public int inverse[];
    
    /** Number of rows in use */
    public int size;
    
    public SortMap(int initialSize) {
        super();
        direct = new Integer[initialSize];
        inverse = new int[initialSize];
        reset(initialSize);
    }
    
    protected final void finalize() throws Throwable {super.finalize();}
    
    public final String toString() {
        // shows at most 20 entries of each map
        int len = Math.min(size, 20);
        StringBuilder sb = new StringBuilder();
        sb.append("direct: ");
        for (int s = 0; s < len; ++s) sb.append(" ").append(direct[s]);
        if (len < size) sb.append(" ... [").append(size - len).append(" more]");
        sb.append("\ninverse:");
        for (int s = 0; s < len; ++s) sb.append(" ").append(inverse[s]);
        if (len < size) sb.append(" ... [").append(size - len).append(" more]");
        return sb.toString();
    }
    /**
     *  Resets the maps to the identity mapping of the specified size.  If the
     *  arrays are too small, grows them with 1000 spare entries.
     */
    public final void reset(int newSize) {
        // Growing happens whenever newSize reaches the length, so there is always at least one
        // spare entry.
        if (newSize >= direct.length) ensureCapacity(newSize + 1000);
        int j = size = newSize;
        while (--j >= 0) direct[j] = inverse[j] = j;
    }
    
    public final int getDirect(int row) {
        return direct[row];
    }
    
    /**
     *  Applies a sort order manufactured by SortTableModel to the direct map,
     *  then reflects this resort in the inverse map
     */
    public final void sort(Comparator cmp) {
        // Only the first size entries are sorted; the spare tail is left untouched.
        Arrays.parallelSort(direct, 0, size, cmp);
        rebuildInverse();
    }
    
    /**
     *  Rebuilds the inverse map from the direct map.
     */
    public final void rebuildInverse() {
        // Every entry of direct must be a distinct index below size, or the inverse is left
        // incomplete.
        int j = size;
        while (--j >= 0)  inverse[direct[j].intValue()] = j;
    }
    
    /**
     *  Grows both arrays to at least the given length, keeping their contents
     */
    private void ensureCapacity(int newLength) {
        if (newLength > direct.length) {
            // The old arrays are copied whole, spare entries included.
            Integer newDir[] = direct;
            direct = new Integer[newLength];
            System.arraycopy(newDir, 0, direct, 0, newDir.length);
            int newInv[] = inverse;
            inverse = new int[newLength];
            System.arraycopy(newInv, 0, inverse, 0, newInv.length);
        }
    }
}
