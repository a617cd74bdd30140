/*
 * Splits one star into count equal smaller stars on a hexagonal close-packed lattice. buildLattice
 * makes a centred grid of unit-radius points. buildCluster keeps the count points nearest the
 * middle, recentres them and re-sorts them, then gives each star an even share of mass and
 * luminosity, a radius that keeps total volume, a jittered colour and a label in distance order.
 * It then scales the positions, sets velocities for rigid rotation about z, turns z onto rotAxis
 * and passes on the prototype's position and velocity.
 */
package syvidor;

public final class ClusterFactory {

    static {
        new Vec3d(0.0, 0.0, 1.0);
    }

    public static final ClusterFactory INSTANCE = new ClusterFactory();

    private static final double SQRT3 = Math.sqrt(3.0);
    private static final double SQRT_8_3 = Math.sqrt(8.0 / 3.0);
    private static final double SQRT_1_3 = Math.sqrt(1.0 / 3.0);
    private static boolean assertionsOff = !ClusterFactory.class.desiredAssertionStatus();

    // Prevents instantiation
    private ClusterFactory() {
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    /**
     * Multiplier 2 leaves zResolution at 1, so the stars lie in one plane before the rotation.
     */
    public static FamilyList createSphereCluster(final Star prototype,
                                                 final int count,
                                                 final boolean lettersFlag,
                                                 final double orbitPeriod,
                                                 final Vector32 rotAxis) {
        return buildCluster(prototype, count, 2, lettersFlag, orbitPeriod, rotAxis);
    }

    public static FamilyList createCluster(final Star prototype,
                                           final int count,
                                           final boolean lettersFlag,
                                           final double orbitPeriod,
                                           final Vector32 rotAxis) {
        return buildCluster(prototype, count, 3, lettersFlag, orbitPeriod, rotAxis);
    }

    private static FamilyList buildCluster(final Star prototype,
                                           final int count,
                                           final int multiplier,
                                           final boolean alphaFlag,
                                           final double period,
                                           final Vector32 rotAxis) {
        final String cName = prototype.name;
        final BodyType type = BodyType.fromCode(prototype.spectralType);
        final int red = prototype.getRed();
        final int grn = prototype.getGreen();
        final int blu = prototype.getBlue();
        final double lum = prototype.luminosity / count;
        final double mas = prototype.getMass() / count;
        // The radius is divided by the cube root of count so the total volume matches the
        // prototype; for example, 8 stars each get half the radius.
        final double rad = prototype.radius / MathUtil.cbrt(count);
        final Vector3 pos = prototype.getPosition();
        final Vector32 vel = prototype.getVelocity();
        int xResolution, zResolution, yResolution;
        xResolution = yResolution = zResolution = 1;

        if (multiplier == 2) {
            // Grid sizes are truncated and then raised by one. With count 10, volume is 12 and the
            // x and y resolutions are both 4, which gives 16 candidate points.
            int volume = (int) (4.0 / Math.PI * count);
            xResolution = (int) Math.sqrt(0.5 * SQRT3 * volume) + 1;
            yResolution = (int) Math.sqrt(2.0 / SQRT3 * volume) + 1;
        } else {
            // With count 10, volume is 19 and the x, y and z resolutions become 3, 4 and 4, which
            // gives 48 candidates. The factors differ per axis because the spacing is 2 along x,
            // SQRT3 along y and SQRT_8_3 along z.
            int volume = (int) (6.0 / Math.PI * count);
            xResolution = (int) MathUtil.cbrt(0.5 * SQRT3 * SQRT_8_3 * volume) + 1;
            yResolution = (int) MathUtil.cbrt(2.0 * SQRT_8_3 / SQRT3 * volume) + 1;
            zResolution = (int) MathUtil.cbrt(2.0 * SQRT3 / SQRT_8_3 * volume) + 1;
        }
        final FamilyList cluster = buildLattice(xResolution, yResolution, zResolution);
        final DistanceComparator sorter = new DistanceComparator();
        // The lattice is already centred, so this order puts the most central points first and
        // removeRange keeps the count nearest ones.
        cluster.sort(sorter);
        cluster.removeRange(count, cluster.size);
        // Trimming moves the centre, so the kept points are recentred and sorted again. This final
        // order decides which star gets the first label.
        recenter(cluster);
        cluster.sort(sorter);

        // Initialise constant properties
        final double maxr = 1.01 * rad;
        for (int i = 0; i < count; ++i) {
            Star s = (Star) cluster.childAt(i);
            s.name = cName + '-' + label(i, alphaFlag);
            s.setSpectralType(type);
            int col = randomChannel(red) << 16 | randomChannel(grn) << 8 | randomChannel(blu);
            s.color = col;
            s.luminosity = lum;
            s.setMass(mas);
            s.setRadius(rad);
            // Unit-radius neighbours are 2 apart, so scaling by 1.01 times rad puts neighbouring
            // centres 2.02 rad apart and leaves a small gap between stars of radius rad.
            s.getPosition().scale(maxr);
        }

        // Calculate velocities
        final double k = 2.0 * Math.PI / period;
        if (!assertionsOff && cluster.size != count) {
            throw new AssertionError(cluster.size + " != " + count);
        }
        for (int i = 0; i < count; ++i) {
            Star s = (Star) cluster.childAt(i);
            double x = s.getPosition().getX();
            double y = s.getPosition().getY();
            Vector32 w = s.getVelocity();
            w.setXYZ(-k * y, k * x, 0);
        }

        // Specify rotation matrix
        Frame2 matrix;
        // Axis-aligned axes get fixed matrices: +z gives the identity and -z a half turn about x,
        // ±x a quarter turn about y, and ±y a quarter turn about x. A zero rotAxis also lands here
        // and takes the half-turn matrix.
        if ((rotAxis.getX() == 0) && (rotAxis.getY() == 0)) {
            if (rotAxis.getZ() > 0) {
                matrix = new Frame2();
            } else {
                matrix = new Frame2(1, 0, 0, 0, -1, 0, 0, 0, -1);
            }
        } else if ((rotAxis.getY() == 0) && (rotAxis.getZ() == 0)) {
            if (rotAxis.getX() > 0) {
                matrix = new Frame2(0, 0, -1, 0, 1, 0, 1, 0, 0);
            } else {
                matrix = new Frame2(0, 0, 1, 0, 1, 0, -1, 0, 0);
            }
        } else if ((rotAxis.getZ() == 0) && (rotAxis.getX() == 0)) {
            if (rotAxis.getY() > 0) {
                matrix = new Frame2(1, 0, 0, 0, 0, -1, 0, 1, 0);
            } else {
                matrix = new Frame2(1, 0, 0, 0, 0, 1, 0, -1, 0);
            }
        } else {
            // Frame2 is built from a vector along z × rotAxis whose length is the angle between
            // the two. The cross product is non-zero here because rotAxis has a non-zero x or y.
            Vector32 axis = new Vec3d(0, 0, 1);
            Vector32 cross = axis.copy();
            cross.cross(rotAxis);
            double mag = cross.length();
            if (!assertionsOff && !(mag > 0.0)) {
                throw new AssertionError();
            }
            cross.scale(axis.angle(rotAxis) / mag);
            matrix = new Frame2(cross);
        }
        // The rotation is applied while the cluster is centred on the origin. Then visitVector,
        // the call recenter uses for shifting, gets the prototype's position, and visitPoint gets
        // its velocity.
        cluster.visitMatrix(matrix);
        cluster.visitVector(new Vector33(pos.getX(), pos.getY(), pos.getZ()));
        cluster.visitPoint(new Point3(vel.getX(), vel.getY(), vel.getZ()));
        return cluster;
    }

    /**
     * Columns are 2 apart in x, rows SQRT3 apart in y and layers SQRT_8_3 apart in z. Every other
     * row shifts 1 in x and every other layer shifts SQRT_1_3 in y, so each point sits in the
     * hollows of its neighbours.
     */
    private static FamilyList buildLattice(final int resX, final int resY, final int resZ) {
        final FamilyList clump = new FamilyList(resX * resY * resZ);
        for (int i = 0; i < resX; ++i) {
            double x = 2 * i;
            for (int j = 0; j < resY; ++j) {
                double y = SQRT3 * j;
                for (int k = 0; k < resZ; ++k) {
                    double z = SQRT_8_3 * k;
                    Star s = new Star();
                    s.setRadius(1);
                    s.getPosition().setXYZ(MathUtil.isOdd(j + k) ? x : x + 1,
                                           MathUtil.isOdd(k) ? y : y + SQRT_1_3,
                                           z);
                    clump.add(s);
                }
            }
        }
        recenter(clump);
        return clump;
    }

    // Moves the clump so that its centre is at the origin
    private static void recenter(final FamilyList clump) {
        Vector3 centralPoint = clump.getPosition();
        Vector33 shiftVect = new Vector33(-centralPoint.getX(),
                                                -centralPoint.getY(),
                                                -centralPoint.getZ());
        clump.visitVector(shiftVect);
    }

    // Spreadsheet-style labels: A to Z, then AA, AB and so on
    private static String label(int i, final boolean b) {
        if (b) {
            StringBuilder f = new StringBuilder(8);
            // This is bijective base 26: the quotient is decremented after each letter, so 0 gives
            // A, 25 gives Z, 26 gives AA and 27 gives AB. Letters are collected least significant
            // first and then reversed.
            do {
                int blah = i % 26;
                blah += 65;
                char chr = (char) blah;
                String bleh = Character.toString(chr);
                f.append(bleh);
                i /= 26;
            } while (--i >= 0);
            f.reverse();
            return f.toString();
        }
        // Numeric labels are one-based, so index 0 becomes 1.
        return String.valueOf(i + 1);
    }

    // Generate a colour dimension within the prescribed limits
    private static int randomChannel(final int a) {
        // The spread around the channel value is clamped to at least 10 and at most 255 minus the
        // value, and the result is clamped to 0 to 255.
        double x1 = MathUtil.clamp(10, a, 255 - a);
        // The result is uniform from a - x1 to a + x1, rounded by adding 0.5 before truncation.
        // For example, with a of 100 and x1 of 20 it lies between 80 and 120.
        double x = a - x1;
        return Math.max(0, Math.min(255, (int) (x + Math.random() * (a + x1 - x) + 0.5)));
    }
}
