package syvidor;

import java.util.Comparator;

/**
 *  Compares row indices in ascending natural order of the values stored at
 *  those indices.
 */
final class AscendingNaturalComparator implements Comparator {
    private Comparable values[];
    
    AscendingNaturalComparator(Comparable values[]) {
        this.values = values;
    }
    
    public final int compare(Object o1, Object o2) {
        Integer i1 = (Integer) o1, i2 = (Integer) o2;
        // A null value at the first index throws.
        return values[i1.intValue()].compareTo(values[i2.intValue()]);
    }
}
