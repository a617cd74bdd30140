package syvidor;

import java.util.Comparator;

// Immutable, stateless comparator.
public final class EnergyComparator implements Comparator
{
    // Initializes this object.
    public EnergyComparator()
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

    // Orders by descending energy.
    public final int compare(Object o1, Object o2)
    {
        Context p1 = (Context)o1;
        Context p2 = (Context)o2;
        // Higher energy comes first; a NaN energy compares equal to everything.
        if (p1.energy > p2.energy)
        {
            return -1;
        }
        else if (p1.energy < p2.energy)
        {
            return 1;
        }
        return 0;
    }
}
