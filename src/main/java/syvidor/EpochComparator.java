/*
 * Orders orbital elements by ascending getEpoch. Equal epochs compare as 0, so a stable sort keeps
 * their input order.
 */
package syvidor;

import java.util.Comparator;

// Orders orbital elements by their epoch
final class EpochComparator implements Comparator {

    @Override
    public final int compare(final Object o, final Object o2) {
        final OrbitalElements w = (OrbitalElements) o;
        final OrbitalElements w2 = (OrbitalElements) o2;
        final OrbitalElements w3 = w;
        int n = 0;
        // If either epoch is NaN, both tests fail and the pair compares as equal.
        if (w.getEpoch() < w2.getEpoch()) {
            n = -1;
        } else if (w3.getEpoch() > w2.getEpoch()) {
            n = 1;
        } else {
            n = 0;
        }
        return n;
    }
}
