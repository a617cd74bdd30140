package syvidor;

import java.lang.reflect.InvocationTargetException;

/**
 * Static utility methods.
 */
public final class Util {

    private Util() {}

    /**
     * Cached once so the hand-written assertion checks below run only when assertions are enabled
     * for this class.
     */
    private static boolean assertionsDisabled = !Util.class.desiredAssertionStatus();

    /**
     * Returns an element of the given type.
     *
     * @param type a type
     * @return an instance of the given type
     * @throws IllegalArgumentException if the given class is invalid
     */
    public static final Element newElement(final Class type) {return newElement(type, 0);}

    /**
     * Returns an element of the given type.
     *
     * @param type a type with a constructor taking an <code>int</code>
     * @param bytes the constructor argument
     * @return an instance of the given type
     * @throws IllegalArgumentException if the given class is invalid
     */
    public static final Element newElement(final Class type, final int bytes) {
        try {
            // Needs a public constructor taking an int; every reflective failure is printed and
            // turned into IllegalArgumentException.
            return (Element) type.getConstructor(int.class).newInstance(bytes);
        } catch (final NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (final InstantiationException ex) {
            ex.printStackTrace();
        } catch (final IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (final InvocationTargetException ex) {
            ex.printStackTrace();
        }
        throw new IllegalArgumentException(type.toString());
    }

    /**
     * Returns the body with the largest energy in the given cluster, or <code>null</code> if the
     * second and third largest energies together exceed the tolerance. The worst-case time
     * complexity in <code>O(cluster.count)</code>.
     *
     * @param cluster a cluster
     * @param cursor a cursor
     * @param tolerance a tolerance
     * @return a complex body, or <code>null</code>
     */
    public static final Context findSmallestWithin(final Cluster2 cluster, final Cursor2 cursor,
            final double tolerance) {
        // Energies not above zero are never ranked, so with no positive energy the result is null.
        Context first  = null;
        double eMax = 0.0;
        double eIn2nd = 0.0;
        double eIn3rd = 0.0;

        for (Context c = cursor.first(cluster); c != null; c = cursor.next()) {
            final double e = c.energy;
            if (eMax < e) {
                eIn3rd = eIn2nd;
                eIn2nd = eMax;
                eMax = e;
                first = c;
            } else if (eIn2nd < e) {
                eIn3rd = eIn2nd;
                eIn2nd = e;
            } else if (eIn3rd < e) {
                eIn3rd = e;
            }

            // Checked after every body so the scan can stop early; the running sums only grow, so
            // a later body cannot undo a failure.
            if (eIn2nd + eIn3rd > tolerance) {return null;}
        }
        return first;
    }

    /**
     * Returns the most likely candidate complex body in the given cluster, or a <code>null</code>
     * if a candidate body is unlikely to be found. The worst-case time complexity in
     * <code>O(cluster.count)</code>.
     *
     * @param cluster a cluster
     * @param cursor a cursor
     * @return a complex body, or <code>null</code> if a candidate body is unlikely to be found
     */
    public static final Context findCandidate(final Cluster2 cluster, final Cursor2 cursor) {
        Context first = null;
        Context second  = null;
        Context third = null;
        // Threshold is 8/9 of the cluster energy; the first body above it is returned at once
        // without finishing the scan.
        final double threshold = 0.8888888888888888*cluster.energy;
        double eMax = 0.0;
        double eIn2nd = 0.0;
        double eIn3rd = 0.0;
        for (Context c = cursor.first(cluster); c != null; c = cursor.next()) {
            final double e = c.energy;
            if (threshold < e) {return c;}

            if (eMax < e) {
                third = second;  second  = first;  first  = c;
                eIn3rd = eIn2nd; eIn2nd = eMax;    eMax = e;
            } else if (eIn2nd < e) {
                third = second;  second  = c;
                eIn3rd = eIn2nd; eIn2nd = e;
            } else if (eIn3rd < e) {
                third  = c;
                eIn3rd = e;
            }
        }

        if (second == null) {
            return first;
        } else if (third == null) {
            return (first.energy >= second.energy) ? first : second;
        } else {
            // First wins only if its energy squared is at least 64 times the product of the next
            // two, e.g. 10, 1, 1 gives 100 >= 64.
            return (eMax*eMax >= eIn2nd*64.0*eIn3rd) ? first : null;
        }
    }

    /**
     * Returns the direct subcluster of the given cluster that contains <code>body</code>, or
     * <code>null</code> if there is none or a member of the cluster is not a subcluster.
     *
     * @param cluster a cluster
     * @param body a complex body
     * @return the subcluster containing <code>body</code>, or <code>null</code>
     */
    public static final Cluster2 findContainingCluster(final Cluster2 cluster, final Context body) {
        // look only for subclusters of cluster, not of other clusters
        for (Context c = cluster.head.next; c != null; c = c.next) {
            // Stops at the first direct member that is not a merged cluster, even if a later
            // member would hold the body.
            if (!c.merged) {return null;}

            final Cluster2 b = (Cluster2) c;
            boolean found = false;
            Context ref = b.head.next;
            while (ref != null) {
                if (ref == body) {
                    found = true;
                    break;
                }

                ref = ref.next;
            }

            if (found) {return b;}
        }

        return null;
    }

    /**
     * Returns the estimated orbital period within the given cluster, divided by the time step.
     * The worst-case time complexity in <code>O(cluster.count)</code>.
     *
     * @param cluster a cluster
     * @param timeStep a time step
     * @return an estimated period in time steps
     */
    public static final double estimatePeriod(final Cluster2 cluster, final double timeStep) {
        // Only for a flat cluster of at least two bodies; a candidate needs some other body to
        // pair with.
        if (!assertionsDisabled && (cluster.hasSubclusters() || cluster.count <= 1)) {
            throw new AssertionError(cluster);
        }

        double tolerance;
        {
            final Context candidate = findCandidate(cluster, new ListCursor());

            if (candidate != null) {
                Context secondary = null;
                double total = 0.0;

                Context c = cluster.head.next;
                while (c != null) {
                    if (c != candidate) {
                        if (secondary == null || secondary.energy < c.energy) {secondary = c;}
                        total += c.energy;
                    }
                    c = c.next;
                }

                if (!assertionsDisabled && secondary == null) {throw new AssertionError();}
                // The pairwise estimate runs only when the largest other body holds over a sixth
                // of the rest's total; otherwise the spread estimate below is used.
                if (secondary.energy > total*0.16666666666666666) {
                    final double minSynonymEnergy = secondary.energy*0.16666666666666666;
                    Context mostNegAg1  = null;
                    Context mostNegAg2 = null;
                    double mostNegCse = Double.POSITIVE_INFINITY;
                    double mostNegCseAg = Double.POSITIVE_INFINITY;
                    Context nearest = null;
                    double minr2 = Double.POSITIVE_INFINITY;
                    final double cndMass = candidate.energy;
                    final double xi = candidate.x;
                    final double yi = candidate.y;
                    final double zi = candidate.z;
                    final double vxi = candidate.vx;
                    final double vyi = candidate.vy;
                    final double vzi = candidate.vz;

                    c = cluster.head.next;
                    while (c != null) {
                        if (c != candidate) {
                            final double dx = c.x - xi;
                            final double dy = c.y - yi;
                            final double dz = c.z - zi;
                            final double r2 = dx*dx + dy*dy + dz*dz;

                            if (minr2 > r2) {
                                nearest = c;
                                minr2 = r2;
                            }

                            if (c.energy >= minSynonymEnergy) {
                                final double mass = cndMass + c.energy;

                                final double r = Math.sqrt(r2);
                                final double dvx = c.vx - vxi;
                                final double dvy = c.vy - vyi;
                                final double dvz = c.vz - vzi;
                                final double u2  = dvx*dvx + dvy*dvy + dvz*dvz;
                                // A negative alpha means the pair is bound, using twice the summed
                                // energy as the gravitational term.
                                final double alpha = r*u2 - (mass + mass);
                                if (alpha < 0.0) {
                                    final double GmMSin2i = alpha*(r2*u2 -
                                            (dx*dvx + dy*dvy + dz*dvz)*(dx*dvx + dy*dvy +
                                                    dz*dvz))/(mass*mass*r) + 1.0;
                                    // Only pairs below this cutoff are ranked; the two with the
                                    // smallest value of cse are kept.
                                    if (GmMSin2i < 0.25) {
                                        final double ag = -mass*r/alpha;
                                        final double cse = (GmMSin2i > 0.0) ? ag*(1.0 -
                                                Math.sqrt(GmMSin2i)) : ag;
                                        if (mostNegCse > cse) {
                                            mostNegAg2 = mostNegAg1;
                                            mostNegCseAg = mostNegCse;
                                            mostNegAg1 = c;
                                            mostNegCse = cse;
                                        } else if (mostNegCseAg > cse) {
                                            mostNegAg2 = c;
                                            mostNegCseAg = cse;
                                        }
                                    }
                                }
                            }
                        }
                        c = c.next;
                    }

                    if (mostNegAg1 == null) {
                        tolerance = Double.NaN;
                        secondary = null;
                    } else if (mostNegAg1 == nearest) {
                        tolerance = mostNegCseAg;
                        secondary = mostNegAg2; // null if mostNegAg2 == null
                    } else {
                        tolerance = mostNegCse;
                        secondary = mostNegAg1;
                    }

                    if (secondary != null) {
                        // Kepler period for this separation and pair energy, divided by timeStep
                        // and by a further 4.8.
                        return 2 * Math.PI * Math.sqrt(tolerance*tolerance*tolerance/
                                (cndMass + secondary.energy))/(timeStep*4.8);
                    }
                }
            }

            {
                double mass = 0.0;
                double xcm = 0.0;
                double ycm = 0.0;
                double zcm = 0.0;

                Context c = cluster.head.next;
                while (c != null) {
                    mass += c.energy;
                    xcm += c.energy*c.x;
                    ycm += c.energy*c.y;
                    zcm += c.energy*c.z;
                    c = c.next;
                }

                if (!assertionsDisabled && !(mass > 0.0)) {throw new AssertionError();}

                // Energies act as weights for the centre; a zero total would make mInv infinite.
                final double mInv = 1.0/mass;
                xcm *= mInv;
                ycm *= mInv;
                zcm *= mInv;

                double tensor = 0;

                c = cluster.head.next;
                while (c != null) {
                    final double dx = c.x - xcm;
                    final double dy = c.y - ycm;
                    final double dz = c.z - zcm;
                    tensor += dx*dx + dy*dy + dz*dz;
                    c = c.next;
                }

                // Root mean square distance from the weighted centre, used as the length in the
                // period formula.
                tolerance = Math.sqrt(tensor/cluster.count);
                return 2 * Math.PI * Math.sqrt(tolerance*tolerance*tolerance*mInv)/timeStep;
            }
        }
    }

    static {
        // created once when this class is loaded
        new Initializer();
    }

}
