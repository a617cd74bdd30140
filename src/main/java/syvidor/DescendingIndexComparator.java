package syvidor;

import java.util.Comparator;

/**
 *  Compares row indices in descending order of the values stored at those
 *  indices, using the given comparator.
 */
final class DescendingIndexComparator implements Comparator {
    private Comparator valueComparator;
    private Object values[];
    
    DescendingIndexComparator(Comparator cmp, Object values[]) {
        valueComparator = cmp;
        this.values = values;
    }

    public final int compare(Object o1, Object o2) {
        Integer i1 = (Integer) o1, i2 = (Integer) o2;
        // The swapped operands reverse the order without negating the result.
        return valueComparator.compare(values[i2.intValue()], values[i1.intValue()]);
    }
}
