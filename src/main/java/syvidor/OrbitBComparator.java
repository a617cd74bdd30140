package syvidor;

import java.util.Comparator;

/**
 * Comparator for ordering bodies by orbit semi-major axis.
 **/
final class OrbitBComparator implements Comparator
{
    public OrbitBComparator()
    {
    }

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    public final String toString()
    {
        return getClass().getName();
    }

    /**
     * Orders bodies by ascending orbit semi-major axis; NaN values compare as equal to everything.
     */
    public final int compare(Object o1, Object o2)
    {
        Body x = (Body) o1;
        Body y = (Body) o2;

        if (x.orbit.semiMajorAxis < y.orbit.semiMajorAxis)
            return -1;
        else if (x.orbit.semiMajorAxis > y.orbit.semiMajorAxis)
            return 1;

        return 0;
    }

} // end OrbitBComparator
