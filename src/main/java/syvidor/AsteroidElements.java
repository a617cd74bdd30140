package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;

/**
 * A record for a set of orbital elements for an asteroid.
 */
public final
class AsteroidElements implements OrbitalElements, Cloneable {
    /**
     * Creates a new uninitialized instance.
     */

    public
    AsteroidElements() {
    }



    /**
     * Creates a new instance initialized from the specified input stream.
     */

    public
    AsteroidElements(DataInput in) throws IOException {
        readFrom(in);
    }



    @Override
    protected final void
    finalize() throws Throwable {
        super.finalize();
    }



    @Override
    public final String
    toString() {
        // The epoch is printed in seconds, rebuilt from the stored index times 8640, so it matches
        // getEpoch rather than the raw field.
        StringBuilder retval = new StringBuilder(256);
        retval.append(this.number).append("/").append(this.designation);

        retval.append(", epoch=").append(8640.0 * this.epoch).append(", ");
        retval.append("orbit: (a=").append(this.semiMajorAxis).append(", e=").append(this.eccentricity).append("), ");
        retval.append("orbital plane: (i=").append(this.inclination).append(", \u0152\u00a9=").append(this.ascendingNode).append("), ");
        retval.append("position: (w=").append(this.argPerihelion).append(", MA=").append(this.meanAnomaly).append(")");
        // Magnitudes are kept as hundredths, so they are scaled by 0.01 for display; a stored 1534
        // prints as 15.34.
        retval.append(", absMag=").append(0.01 * this.absMagnitude).append(", magSlope=").append(0.01 * this.magSlope);
        return retval.toString();
    }



    //
    // Methods inherited from Object.
    //

    /**
     * Supports cloning of this object.
     */

    private AsteroidElements
    copy() {
        try {
            AsteroidElements retval = (AsteroidElements) super.clone();
            // Designation holds mutable state, so the clone gets its own copy instead of sharing
            // it with the original.
            retval.designation = retval.designation.copy();
            return retval;
        } catch (CloneNotSupportedException cantHappen) {
            // The class implements Cloneable, so super.clone cannot throw here.
            throw new InternalError();
        }
    }



    //
    // Binary stream I/O.
    //

    @Override
    public final void
    readFrom(DataInput in) throws IOException {
        // The leading byte selects the layout. Formats 1 and 2 are still readable, but write only
        // ever produces format 3.
        byte format = in.readByte();

        if (format == 3) {
            this.number = in.readInt();
            this.designation = new Designation(in);
            // Format 3 stores the epoch already divided by 8640, so it is read as an int and not
            // converted.
            this.epoch = in.readInt();
            this.semiMajorAxis = in.readDouble();
            this.eccentricity = in.readDouble();
            this.inclination = in.readDouble();
            this.ascendingNode = in.readDouble();
            this.argPerihelion = in.readDouble();
            this.meanAnomaly = in.readDouble();
            // Format 3 stores magnitudes as hundredths in a short; older formats store doubles and
            // are rounded on the way in.
            this.absMagnitude = in.readShort();
            this.magSlope = in.readShort();
        } else if (format == 2) {
            this.number = in.readInt();
            this.designation = new Designation(in);
            this.epoch = toEpochIndex(in.readDouble());
            this.semiMajorAxis = in.readDouble();
            this.eccentricity = in.readDouble();
            this.inclination = in.readDouble();
            this.ascendingNode = in.readDouble();
            this.argPerihelion = in.readDouble();
            this.meanAnomaly = in.readDouble();
            this.absMagnitude = toHundredths(in.readDouble());
            this.magSlope = toHundredths(in.readDouble());
            // This string must still be consumed so the stream stays aligned for whatever is read
            // after this record.
            in.readUTF(); // trailing string field, read and discarded
        } else if (format == 1) {
            this.number = in.readInt();

            String designationString = in.readUTF();
            try {
                // Format 1 stored the designation as text, so it is parsed here. A text that fails
                // to parse becomes an IOException carrying that text.
                this.designation = new Designation(designationString);
            } catch (ParseException badDesignationString) {
                throw new IOException(designationString);
            }

            this.epoch = toEpochIndex(in.readDouble());
            this.semiMajorAxis = in.readDouble();
            this.eccentricity = in.readDouble();
            this.inclination = in.readDouble();
            this.ascendingNode = in.readDouble();
            this.argPerihelion = in.readDouble();
            this.meanAnomaly = in.readDouble();
            this.absMagnitude = toHundredths(in.readDouble());
            this.magSlope = toHundredths(in.readDouble());
            in.readUTF(); // trailing string field, read and discarded
        } else {
            // Any format byte other than 1, 2 or 3 is rejected instead of being guessed at.
            throw new UnknownFormatException(format);
        }
    }

    @Override
    public final void
    writeTo(DataOutput out) throws IOException {
        // Field order here must match the format 3 branch of read exactly.
        out.writeByte(3);
        out.writeInt(this.number);
        this.designation.writeTo(out);
        out.writeInt(this.epoch);
        out.writeDouble(this.semiMajorAxis);
        out.writeDouble(this.eccentricity);
        out.writeDouble(this.inclination);
        out.writeDouble(this.ascendingNode);
        out.writeDouble(this.argPerihelion);
        out.writeDouble(this.meanAnomaly);
        out.writeShort(this.absMagnitude);
        out.writeShort(this.magSlope);
    }



    //
    // Methods implementing OrbitalElements.
    //

    @Override
    public final double
    getEpoch() {
        return 8640.0 * this.epoch;
    }



    @Override
    public final double
    getSemiMajorAxis() {
        return this.semiMajorAxis;
    }



    @Override
    public final double
    getEccentricity() {
        return this.eccentricity;
    }



    @Override
    public final double
    getInclination() {
        return this.inclination;
    }



    @Override
    public final double
    getAscendingNode() {
        return this.ascendingNode;
    }



    @Override
    public final double
    getLongitudeOfPerihelion() {
        // The longitude of perihelion is the node plus the argument of perihelion, wrapped back
        // into one turn.
        return MathUtil.normalizeAngle(this.ascendingNode + this.argPerihelion);
    }



    @Override
    public final double
    getLongitude() {
        // Elliptic orbits (e < 1) and hyperbolic orbits (e >= 1) need different Kepler solvers.
        // The mean anomaly is kept in range only for the elliptic case; see setMeanAnomaly.
        double anomaly = (this.eccentricity < 1.0
            ? KeplerMath.eccentricToTrue(KeplerMath.eccentricAnomaly(this.meanAnomaly, this.eccentricity), this.eccentricity)
            : Kepler.hyperbolicToTrue(Kepler.solveHyperbolic(this.meanAnomaly, this.eccentricity), this.eccentricity));
        double retval = MathUtil.normalizeAngle(getLongitudeOfPerihelion() + anomaly);
        return retval;
    }


    @Override
    public final String
    getName() {
        return this.designation.toString();
    }


    @Override
    public final BodyType
    getColor() {
        return BodyType.ASTEROID.classify(
            0.0,
            getMass(),
            getRadius()
        );
    }


    @Override
    public final int
    getRgb() {
        // The albedo (0.1 or 0.3) becomes an equal grey level in each RGB channel; 0.1 gives 25,
        // or 0x191919.
        int value = (int) (255 * albedoFor(this.semiMajorAxis));
        return (value << 16) | (value << 8) | value;
    }


    @Override
    public final double
    getMass() {
        // The mass is a uniform sphere, (4/3)*pi*r^3 times the density. The 1.0471850949E12 m
        // threshold is the same one albedoFor uses, so density and albedo switch at the same
        // distance.
        double radius = getRadius();
        // Bodies closer than about 7 AU are given the higher density.
        return radius * (4.0*Math.PI/3.0) * radius * radius * (this.semiMajorAxis < 1.0471850949E12 ? 2500.0 : 1800.0);
    }


    @Override
    public final double
    getRadius() {
        // The radius comes from the absolute magnitude and the albedo guessed from the semi-major
        // axis.
        return Photometry.scaleFromMagnitude(fromHundredths(this.absMagnitude), albedoFor(this.semiMajorAxis));
    }



    /**
     * The catalog number of this minor planet.
     */

    public int number;


    /**
     * The {@link Designation} of this minor planet.
     */

    public Designation designation;


    /**
     * The epoch of these orbital elements, divided by 8640.
     */

    public int epoch;


    /**
     * The semi-major axis of this minor planet in m.
     */

    public double semiMajorAxis;


    /**
     * The eccentricity of this minor planet.
     */

    public double eccentricity;


    /**
     * The inclination of this minor planet's orbital plane in radians.
     */

    public double inclination;


    /**
     * The longitude of the minor planet's ascending node in radians.
     */

    public double ascendingNode;


    /**
     * <i>w</i>; the argument of the perihelion, in radians.
     */

    public double argPerihelion;


    /**
     * MA; the mean anomaly at the epoch, in radians.
     */

    public double meanAnomaly;


    /**
     * The absolute magnitude, as hundredths.
     */

    public short absMagnitude;


    /**
     * The magnitude slope, as hundredths.
     */

    public short magSlope;






    /**
     * Sets the epoch.
     * @see #getEpoch
     */

    public final void
    setEpoch(double epoch) {
        // The epoch must be a whole multiple of 8640 s; toEpochIndex asserts this.
        this.epoch = toEpochIndex(epoch);
    }



    /**
     * Sets the semi-major axis.
     * @see #getSemiMajorAxis
     */

    public final void
    setSemiMajorAxis(double semiMajorAxis) {
        assert 0.0 <= semiMajorAxis && semiMajorAxis < Double.POSITIVE_INFINITY : semiMajorAxis;
        this.semiMajorAxis = semiMajorAxis;
    }



    /**
     * Sets the eccentricity.
     * @see #getEccentricity
     */

    public final void
    setEccentricity(double eccentricity) {
        assert 0.0 <= eccentricity && eccentricity < Double.POSITIVE_INFINITY : eccentricity;
        this.eccentricity = eccentricity;
    }



    /**
     * Sets the inclination.
     * @see #getInclination
     */

    public final void
    setInclination(double inclination) {
        assert 0.0 <= inclination && inclination <= Math.PI : inclination;
        this.inclination = inclination;
    }



    /**
     * Sets the longitude of the ascending node.
     */

    public final void
    setAscendingNode(double ascendingNode) {
        assert 0.0 <= ascendingNode && ascendingNode <= 2.0 * Math.PI : ascendingNode;
        this.ascendingNode = ascendingNode;
    }



    /**
     * Sets the argument of the perihelion.
     */

    public final void
    setArgPerihelion(double argPerihelion) {
        assert 0.0 <= argPerihelion && argPerihelion <= 2.0 * Math.PI : argPerihelion;
        this.argPerihelion = argPerihelion;
    }



    /**
     * Sets the mean anomaly at the epoch.
     */

    public final void
    setMeanAnomaly(double meanAnomaly) {
        // An elliptic mean anomaly must already be normalized to [-pi, pi]. A hyperbolic one is
        // unbounded and only needs to be finite. The eccentricity must be set before this is
        // called, or the wrong check applies.
        if (this.eccentricity < 1.0)
            assert -Math.PI <= meanAnomaly && meanAnomaly <= Math.PI : meanAnomaly;
        else
            assert Double.NEGATIVE_INFINITY < meanAnomaly && meanAnomaly < Double.POSITIVE_INFINITY : meanAnomaly;
        this.meanAnomaly = meanAnomaly;
    }



    /**
     * Sets the absolute magnitude.
     */

    public final void
    setAbsMagnitude(double absMagnitude) {
        // Values are rounded to hundredths, and the result must fit in a short.
        this.absMagnitude = toHundredths(absMagnitude);
    }



    /**
     * Sets the magnitude slope.
     */

    public final void
    setMagSlope(double magSlope) {
        this.magSlope = toHundredths(magSlope);
    }



    private static int
    toEpochIndex(double epoch) {
        // Divide by 8640.
        int retval = (int) (epoch * (1.0/8640.0));
        // This assert catches epochs that are not exact multiples of 8640; the cast truncates
        // toward zero and would otherwise silently drop the remainder.
        assert 8640.0 * retval == epoch : 8640.0 * retval + "!=" + epoch;

        return retval;
    }


    /**
     * Converts a stored epoch index of an {@link AsteroidElements} back to its epoch.
     */

    public static double
    indexToEpoch(int epoch) {
        return 8640.0 * epoch;
    }


    private static short
    toHundredths(double value) {
        double scaled = value * 100.0;
        // Rounding half away from zero; for example, 15.345 becomes 1535 and -0.155 becomes -16.
        if (value >= 0.0)
            scaled += 0.5;
        else
            scaled -= 0.5;

        // The narrowing cast wraps for values beyond about plus or minus 327.67.
        short retval = (short) scaled;
        // The value must already be on the 0.01 grid, allowing one ulp of floating-point error.
        assert retval * 0.01 == value || retval * 0.01 == Math.nextUp(value) : retval * 0.01 + "!=" + value;

        return retval;
    }


    /**
     * Converts an {@link AsteroidElements} "hundredths" value back to a double.
     */

    public static double
    fromHundredths(short n) {
        return 0.01 * n;
    }


    /**
     * Guesses the albedo from the semi-major axis.
     */

    private static double
    albedoFor(double semiAxis) {
        // The same 1.0471850949E12 m threshold is used by getMass for density.
        return (semiAxis < 1.0471850949E12 ? 0.1 : 0.3);
    }



    // Cloneable

    @Override
    public final Object
    clone() {
        return copy();
    }

}

// end of file
