package syvidor;

import java.util.Comparator;

// Immutable, stateless comparator.
public final class SortKeyComparator implements Comparator
{
    // Initializes this object.
    public SortKeyComparator()
    {
    }

    // Invoked by JVM after this object becomes garbage.
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    // Returns this object's String representation.
    public final String toString()
    {
        return this.getClass().getName();
    }

    // Orders by ascending sortKey.
    public final int compare(Object o1, Object o2)
    {
        Context p1 = (Context)o1;
        Context p2 = (Context)o2;
        // A NaN sortKey compares equal to everything, which breaks ordering consistency in sorts.
        if (p1.sortKey < p2.sortKey)
        {
            return -1;
        }
        else if (p1.sortKey > p2.sortKey)
        {
            return 1;
        }
        return 0;
    }
}
