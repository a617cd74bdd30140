package syvidor;

import java.util.Comparator;

/**
 *  Compares row indices in descending natural order of the values stored at
 *  those indices.
 */
final class DescendingNaturalComparator implements Comparator {
    private Comparable values[];
    
    DescendingNaturalComparator(Comparable values[]) {
        this.values = values;
    }

    public final int compare(Object o1, Object o2) {
        Integer i1 = (Integer) o1, i2 = (Integer) o2;
        return values[i2.intValue()].compareTo(values[i1.intValue()]);
    }
}
