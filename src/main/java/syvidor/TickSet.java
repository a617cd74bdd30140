/*
 * Keeps a growing list of tick spacings, seeded with at least two given steps and extended on
 * demand; levelAt builds every missing level up to the index asked for, and the other accessors
 * read one field of it.
 */
package syvidor;

import java.util.ArrayList;

final class TickSet {
    // Constructor
    public TickSet(TickStep[] steps) {
        if (steps.length < 2) throw new IllegalArgumentException();
        levels = new ArrayList();
        for (int i = 0; i < steps.length; ++i)
            levels.add(steps[i]);
    }

    // Main implementation
    public final TickStep levelAt(int i) {
        assert i >= 0 : i;
        for (int n = levels.size(); n <= i; ++n) {
            TickStep last = (TickStep)levels.get(n-1);
            long divisions = last.divisions;
            int groups = last.groups;
            int decimals = last.decimals;
            TickStep secondLast = (TickStep)levels.get(n-2);
            // If the last two levels share decimals, divisions double and decimals rise; else
            // divisions grow fivefold. Example: decimals 0 then 1 with divisions 10 give 50, then
            // 100 with decimals 2.
            if (last.decimals == secondLast.decimals) {
                divisions <<= 1;
                ++decimals;
            } else
                divisions *= 5;
            levels.add(new TickStep(divisions, groups, decimals));
        }
        return (TickStep)levels.get(i);
    }

    public final long divisionsAt(int i) {
        assert i >= 0 : i;
        return levelAt(i).divisions;
    }

    public final long halfAt(int i) {
        assert i >= 0 : i;
        return levelAt(i).half;
    }

    public final double inverseAt(int i) {
        assert i >= 0 : i;
        return levelAt(i).inverse;
    }

    public final double twoOverAt(int i) {
        assert i >= 0 : i;
        return levelAt(i).twoOver;
    }

    // Basic methods
    protected final void finalize() throws Throwable {super.finalize();}
    public final String toString() {return getClass().getName();}

    // Members
    private ArrayList levels;
}
