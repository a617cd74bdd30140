package syvidor;

import java.util.Comparator;

/**
 *  Compares row indices in ascending order of the values stored at those
 *  indices, using the given comparator.
 */
final class AscendingIndexComparator implements Comparator {
    private Comparator valueComparator;
    private Object values[];
    
    AscendingIndexComparator(Comparator cmp, Object values[]) {
        valueComparator = cmp;
        this.values = values;
    }
    
    /**
     * Arguments must be Integer indices into values.
     */
    public final int compare(Object o1, Object o2) {
        Integer i1 = (Integer) o1, i2 = (Integer) o2;
        return valueComparator.compare(values[i1.intValue()], values[i2.intValue()]);
    }
}
