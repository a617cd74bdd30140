package syvidor;

import java.util.Comparator;

/**
 * Comparator for ordering masses by getMass() ascending, then by state code descending.
 **/
final class MassThenCodeComparator implements Comparator
{
    public MassThenCodeComparator()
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
     * Any Massive that is not a Star is cast to Body, so other types throw ClassCastException.
     */
    private static int codeOf(Massive mass)
    {
        Star state;
        if (mass instanceof Star)
            state = (Star) mass;
        else
            state = ((Body) mass).state;

        return state.code;
    }

    /**
     * Ascending getMass(), then higher state code first; equal ties return 0.
     */
    public final int compare(Object o1, Object o2)
    {
        Massive x = (Massive) o1;
        Massive y = (Massive) o2;

        if (x.getMass() < y.getMass())
            return -1;
        else if (x.getMass() > y.getMass())
            return 1;

        // higher code first
    int code1 = codeOf(x), code2 = codeOf(y);
        if (code1 > code2)
            return -1;
        else if (code1 < code2)
            return 1;

        return 0;
    }

} // end MassThenCodeComparator
