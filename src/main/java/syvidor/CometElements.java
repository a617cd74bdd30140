package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A record for a set of orbital elements for a comet.
 */

public final
class CometElements implements OrbitalElements, Cloneable {
    /**
     * Creates a new uninitialized instance.
     */

    public
    CometElements() {
        // nothing
    }



    /**
     * Creates a new instance initialized from the specified input stream.
     */

    public
    CometElements(DataInput in) throws IOException {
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
        StringBuilder retval = new StringBuilder(256);
        retval.append(this.designation).append("/").append(this.name);

        retval.append(", epoch=").append(8640.0 * this.epoch).append(", ");
        retval.append("orbit: (q=").append(this.perihelionDistance).append(", e=").append(this.eccentricity).append("), ");
        retval.append("orbital plane: (i=").append(this.inclination).append(", \u0152\u00a9=").append(this.ascendingNode).append("), ");
        retval.append("position: (w=").append(this.argPerihelion).append(", Tp=").append(this.perihelionTime).append(")");
        retval.append(", absMag=").append(0.01 * this.absMagnitude);
        return retval.toString();
    }



    //
    // Methods inherited from Object.
    //

    /**
     * Supports cloning of this object.
     */

    private CometElements
    copy() {
        try {
            CometElements retval = (CometElements) super.clone();
            // The designation is deep-copied so the clone does not share it. Name is a String and
            // needs no copy.
            retval.designation = retval.designation.copy();
            return retval;
        } catch (CloneNotSupportedException cantHappen) {
            throw new InternalError();
        }
    }



    //
    // Binary stream I/O.
    //

    @Override
    public final void
    readFrom(DataInput in) throws IOException {
        byte format = in.readByte();

        if (format == 2) {
            this.designation = new CometDesignation(in);
            this.name = in.readUTF();
            this.epoch = in.readInt();
            this.perihelionDistance = in.readDouble();
            // Even stored values are clamped, so an eccentricity read from disk is never within
            // 1e-8 of exactly 1.
            this.eccentricity = clampEccentricity(in.readDouble());
            this.inclination = in.readDouble();
            this.ascendingNode = in.readDouble();
            this.argPerihelion = in.readDouble();
            this.perihelionTime = in.readDouble();
            this.absMagnitude = in.readShort();
        } else if (format == 1) {
            this.designation = new CometDesignation(in);
            this.name = in.readUTF();
            this.epoch = toEpochIndex(in.readDouble());
            this.perihelionDistance = in.readDouble();
            this.eccentricity = clampEccentricity(in.readDouble());
            this.inclination = in.readDouble();
            this.ascendingNode = in.readDouble();
            this.argPerihelion = in.readDouble();
            this.perihelionTime = in.readDouble();
            this.absMagnitude = toHundredths(in.readDouble());
            // Format 1 has a trailing string that must be consumed to keep the stream aligned.
            in.readUTF(); // trailing string field, read and discarded
        } else {
            throw new UnknownFormatException(format);
        }
    }

    @Override
    public final void
    writeTo(DataOutput out) throws IOException {
        // Field order must match the format 2 branch of read.
        out.writeByte(2);
        this.designation.writeTo(out);
        out.writeUTF(this.name);
        out.writeInt(this.epoch);
        out.writeDouble(this.perihelionDistance);
        out.writeDouble(this.eccentricity);
        out.writeDouble(this.inclination);
        out.writeDouble(this.ascendingNode);
        out.writeDouble(this.argPerihelion);
        out.writeDouble(this.perihelionTime);
        out.writeShort(this.absMagnitude);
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
        // The abs keeps the result positive for hyperbolic orbits. Clamping keeps e away from 1,
        // so this never divides by zero; for q = 1 AU and e = 0.5, a = 2 AU.
        return (this.perihelionDistance / Math.abs(1.0 - this.eccentricity));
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
        return MathUtil.normalizeAngle(this.ascendingNode + this.argPerihelion);
    }



    @Override
    public final double
    getLongitude() {
        // The mean anomaly is the mean motion times the time since perihelion, with the epoch
        // converted back to seconds.
        double mean = meanAnomalyAt(8640.0 * this.epoch - this.perihelionTime, getSemiMajorAxis());
        if (this.eccentricity < 1.0)
            mean = MathUtil.normalizeSignedAngle(mean);

        double anomaly = trueAnomaly(mean, this.eccentricity);

        return MathUtil.normalizeAngle(getLongitudeOfPerihelion() + anomaly);
    }


    public final String
    getName() {
        String retval = this.designation.toString();
        if (this.name.length() > 0) {
            // Numbered comets join the name with "/"; others put the name in parentheses.
            retval += (designation.number > 0 ? "/" + this.name : " (" + this.name + ")");
        }
        return retval;
    }


    @Override
    public final BodyType
    getColor() {
        return BodyType.COMET.classify(
            0.0,
            getMass(),
            Photometry.radiusFromMagnitude(fromHundredths(this.absMagnitude))
        );
    }


    @Override
    public final int
    getRgb() {
        // Comets are always white.
        return 0xFFFFFF;
    }


    @Override
    public final double
    getMass() {
        double radius = Photometry.radiusFromMagnitude(fromHundredths(this.absMagnitude));
        // The mass is a sphere of density 600 with the photometric radius.
        return radius * (4.0*Math.PI/3.0) * radius * radius * 600.0;
    }


    @Override
    public final double
    getRadius() {
        return Photometry.radiusFromMagnitude(fromHundredths(this.absMagnitude));
    }



    /**
     * Stores the {@link CometDesignation}.
     */

    public CometDesignation designation;


    /**
     * Stores a "name" for the comet, if it has one.
     */

    public String name;


    /**
     * Stores the epoch of these orbital elements, divided by 8640.
     */

    public int epoch;


    /**
     * Stores the perihelion distance of this comet, in m.
     */

    public double perihelionDistance;


    /**
     * Stores the eccentricity of this comet.
     */

    public double eccentricity;


    /**
     * Stores the inclination of this comet's orbital plane, in radians.
     */

    public double inclination;


    /**
     * Stores the longitude of the comet's ascending node, in radians.
     */

    public double ascendingNode;


    /**
     * Stores the argument of the comet's perihelion, in radians.
     */

    public double argPerihelion;


    /**
     * Stores the time of perihelion.
     */

    public double perihelionTime;


    /**
     * Stores the absolute magnitude in hundredths.
     */

    public short absMagnitude;






    /**
     * Sets the epoch.
     * @see #getEpoch
     */

    public final void
    setEpoch(double epoch) {
        this.epoch = toEpochIndex(epoch);
    }



    /**
     * Sets the perihelion distance.
     */

    public final void
    setPerihelionDistance(double perihelionDistance) {
        assert 0.0 <= perihelionDistance && perihelionDistance < Double.POSITIVE_INFINITY : perihelionDistance;
        this.perihelionDistance = perihelionDistance;
    }



    /**
     * Sets the eccentricity.
     */

    public final void
    setEccentricity(double eccentricity) {
        assert 0.0 <= eccentricity && eccentricity < Double.POSITIVE_INFINITY : eccentricity;
        // Values within 1e-8 of 1 are pushed off parabolic, because getSemiMajorAxis divides by |1
        // - e|.
        this.eccentricity = clampEccentricity(eccentricity);
    }



    /**
     * Sets the inclination.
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
     * Sets the time of perihelion.
     */

    public final void
    setPerihelionTime(double perihelionTime) {
        assert Double.NEGATIVE_INFINITY < perihelionTime && perihelionTime < Double.POSITIVE_INFINITY : perihelionTime;
        this.perihelionTime = perihelionTime;
    }



    /**
     * Sets the absolute magnitude.
     */

    public final void
    setAbsMagnitude(double absMagnitude) {
        this.absMagnitude = toHundredths(absMagnitude);
    }



    private static int
    toEpochIndex(double epoch) {
        // Divide by 8640.
        int retval = (int) (epoch * (1.0/8640.0));
        // The epoch must be an exact multiple of 8640 s, or the truncation loses data.
        assert 8640.0 * retval == epoch : 8640.0 * retval + "!=" + epoch;

        return retval;
    }


    /**
     * Converts a stored epoch index of a {@link CometElements} back to its epoch.
     */

    public static double
    indexToEpoch(int epoch) {
        return 8640.0 * epoch;
    }


    private static short
    toHundredths(double value) {
        double scaled = value * 100.0;
        if (value >= 0.0)
            scaled += 0.5;
        else
            scaled -= 0.5;

        // The cast wraps outside about plus or minus 327.67.
        short retval = (short) scaled;
        assert retval * 0.01 == value || retval * 0.01 == Math.nextUp(value) : retval * 0.01 + "!=" + value;

        return retval;
    }


    /**
     * Converts a {@link CometElements} "hundredths" value back to a double.
     */

    public static double
    fromHundredths(short n) {
        return 0.01 * n;
    }



    /**
     * Keeps the eccentricity away from exactly parabolic values.
     */

    private static double
    clampEccentricity(double eccentricity) {
        // Values inside (0.99999999, 1.00000001) move to the nearer bound, keeping the orbit's
        // elliptic or hyperbolic side. Exactly 1.0 becomes 1.00000001.
        if (0.99999999 < eccentricity && eccentricity < 1.0) {
            eccentricity = 0.99999999;
        } else if (1.0 <= eccentricity && eccentricity < 1.00000001) {
            eccentricity = 1.00000001;
        }

        return eccentricity;
    }



    private static double
    meanAnomalyAt(double t, double a) {
        // Mean motion from the Sun's gravitational parameter, times the elapsed time.
        return Math.sqrt(1.3271244004193929E20 / (a * a * a)) * t;
    }


    private static double
    trueAnomaly(double meanInRadians, double e) {
        double retval;

        // The solver choice matches the clamped eccentricity, so e is never exactly 1 here.
        if (e < 1.0)
            retval = KeplerMath.eccentricToTrue(KeplerMath.eccentricAnomaly(meanInRadians, e), e);
        else
            retval = Kepler.hyperbolicToTrue(Kepler.solveHyperbolic(meanInRadians, e), e);

        return retval;
    }



    //
    // Methods inherited from Object.
    //

    @Override
    public final Object
    clone() {
        return copy();
    }

}

// end of file
