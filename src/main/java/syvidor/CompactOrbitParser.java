package syvidor;

import java.text.ParseException;

/**
 * Parses lines of fixed-column minor planet orbital elements that start with an 11-character
 * designation and carry no catalog number.
 */

public final
class CompactOrbitParser implements OrbitParser {
    /**
     * Creates a new instance
     */

    public
    CompactOrbitParser() {
        // nothing
    }



    @Override
    protected final void
    finalize() throws Throwable {
        super.finalize();
    }



    public final String
    toString() {
        return getClass().getName();
    }



    private AsteroidElements
    parseLine(String in) {
        this.line = in;

        try {
            // This layout starts with an 11-column designation and has no catalog number.
            String  designationString   = field(  0,    11);
            // Columns 12 to 17 hold a Modified Julian Date. Adding 2400000.5 gives the Julian
            // Date, and times 86400 gives seconds; for example, MJD 60000 becomes 2460000.5 days.
            double epoch                = (2400000.5 + parseNumber( 12,    17)) * 86400.0;
            // Converts from AU to meters.
            double semiMajorAxis        = parseNumber( 18,    29)    *1.495978707E11;
            double eccentricity         = parseNumber( 30,    40);
            double inclination          = parseNumber( 41,    50)    *(Math.PI/180.0);
            double perihelion           = parseNumber( 51,    60)    *(Math.PI/180.0);
            double ascendingNode        = parseNumber( 61,    70)    *(Math.PI/180.0);
            double meanAnomaly          = parseNumber( 71,    82)    *(Math.PI/180.0);
            double absoluteMagnitude    = parseNumber( 83,    88);
            double magnitudeSlope       = parseNumber( 89,    93);

            AsteroidElements retval = new AsteroidElements();

            // This layout has no catalog number, so it is always 0.
            retval.number = 0;
            retval.designation  = new Designation(designationString);

            retval.setEpoch(epoch);
            // Negative semi-major axes and eccentricities are made positive before the setters
            // assert a nonnegative value.
            retval.setSemiMajorAxis(Math.abs(semiMajorAxis));
            retval.setEccentricity(Math.abs(eccentricity));
            retval.setInclination(MathUtil.normalizeInclination(inclination));
            retval.setAscendingNode(MathUtil.normalizeAngle(ascendingNode));
            retval.setArgPerihelion(MathUtil.normalizeAngle(perihelion));

            // Only elliptic orbits are wrapped to [-pi, pi]; a hyperbolic mean anomaly stays
            // unbounded, as setMeanAnomaly expects.
            if (eccentricity < 1.0)
                meanAnomaly = MathUtil.normalizeSignedAngle(meanAnomaly);
            retval.setMeanAnomaly(meanAnomaly);
            retval.setAbsMagnitude(absoluteMagnitude);
            retval.setMagSlope(magnitudeSlope);

            // Any parse failure in the try block falls through to return null.
            return retval;
        } catch (StringIndexOutOfBoundsException ohwelp) {
            // error
        } catch (NumberFormatException stillhopeless) {
            // error
        } catch (ParseException nopenopenope) {
            // error
        }

        return null;
    }



    /**
     * Stores the line being parsed.
     */

    private String line = null;


    /**
     * Extracts a substring starting from the specified index to, but not including, the specified
     * past-the-end index. If <code>line</code> too short, just extracts what it can.
     */

    private String
    field(int beginIndex, int endIndex) {
        // A short line is truncated silently, but a beginIndex past the end throws
        // StringIndexOutOfBoundsException, which the caller catches.
        String retval = this.line.substring(beginIndex, Math.min(endIndex, this.line.length()));
        return retval.trim();
    }



    /**
     * Parses the field from {@link #field(int, int)} as a double-precision <code>double</code>.
     */

    private double
    parseNumber(int beginIndex, int endIndex) {
        return Double.parseDouble(field(beginIndex, endIndex));
    }



    //
    // Methods implementing OrbitParser.
    //

    @Override
    public final OrbitalElements
    parse(String line) {
        return parseLine(line);
    }

}

// end of file
