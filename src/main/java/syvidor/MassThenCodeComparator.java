package syvidor;

import java.util.Comparator;

/**
 * Comparator for ordering masses by b() ascending, then by state code descending.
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
     * Any Mass that is not a State is cast to Body, so other types throw ClassCastException.
     */
    private static int codeOf(Mass mass)
    {
        State state;
        if (mass instanceof State)
            state = (State) mass;
        else
            state = ((Body) mass).state;

        return state.code;
    }

    /**
     * Ascending b(), then higher state code first; equal ties return 0.
     */
    public final int compare(Object o1, Object o2)
    {
        Mass x = (Mass) o1;
        Mass y = (Mass) o2;

        if (x.b() < y.b())
            return -1;
        else if (x.b() > y.b())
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
