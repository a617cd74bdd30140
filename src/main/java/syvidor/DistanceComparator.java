/*
 * Orders bodies by squared distance from the origin, nearest first; ClusterFactory uses it to pick
 * and label the most central lattice points.
 */
package syvidor;

import java.util.Comparator;

/**
 * Compares the distances from origin of two massive bodies.
 */
final class DistanceComparator implements Comparator {

    public DistanceComparator() {
    }

    /** Prepares object for garbage collection. */
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    @Override
    public final int compare(final Object a1, final Object a2) {
        Massive p = (Massive) a1;
        Massive q = (Massive) a2;
        double px = p.getPosition().getX();
        double py = p.getPosition().getY();
        double pz = p.getPosition().getZ();
        double d1sq = px * px + py * py + pz * pz;
        double qx = q.getPosition().getX();
        double qy = q.getPosition().getY();
        double qz = q.getPosition().getZ();
        double d2sq = qx * qx + qy * qy + qz * qz;

        // Squared lengths give the same order as distances without a square root. Equal distances,
        // and any comparison involving NaN, return 0.
        return d1sq < d2sq ? -1 : (d1sq > d2sq ? 1 : 0);
    }
}
