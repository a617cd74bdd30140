package syvidor;

import java.util.Comparator;

/**
 * Comparator for ordering bodies by orbit and code.
 **/
final class BodyOrderComparator implements Comparator
{
    public BodyOrderComparator()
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
     * Sorts by ascending orbit projection, then semi-major axis, then descending getMass(), then ascending state code.
     */
    public final int compare(Object o1, Object o2)
    {
        Body x = (Body) o1;
        Body y = (Body) o2;

        // ascending orbit projection
        if (x.orbit.projection < y.orbit.projection)
            return -1;
        else if (x.orbit.projection > y.orbit.projection)
            return 1;

        // ascending orbit semi-major axis
        if (x.orbit.semiMajorAxis < y.orbit.semiMajorAxis)
            return -1;
        else if (x.orbit.semiMajorAxis > y.orbit.semiMajorAxis)
            return 1;

        // descending getMass()
        if (x.getMass() > y.getMass())
            return -1;
        else if (x.getMass() < y.getMass())
            return 1;

        // ascending state code
        if (x.state.code < y.state.code)
            return -1;
        else if (x.state.code > y.state.code)
            return 1;

        return 0;
    }

} // end BodyOrderComparator
