/*
 * Turns one fixed-column text line into an AsteroidElements record, or returns null when the line
 * cannot be read. parse hands the line to parseLine, which stores it in the line field so that
 * field and parseNumber can cut columns from it. The values are then scaled into the record's
 * units and passed through its setters. Because the line is instance state, concurrent parse calls
 * on one instance would overwrite each other's input.
 */
package syvidor;

import java.text.ParseException;

/**
 * Parses lines of fixed-column minor planet orbital elements that carry a catalog number,
 * a designation, the absolute magnitude and the magnitude slope.
 */

public final
class FixedWidthOrbitParser implements OrbitParser {
    /**
     * Creates a new instance
     */

    public
    FixedWidthOrbitParser() {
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

        // A line too short to reach a column, a blank or non-numeric field, or a designation that
        // cannot be parsed all end in the null return below. With assertions enabled, a failing
        // setter assertion escapes as an AssertionError instead.
        try {
            String number       = field(  0,   6);
            String designation  = field(  7,  24);
            // Adds 2400000.5 to the day count and multiplies by 86400 to give seconds. With
            // assertions enabled, setEpoch needs the result to be a whole multiple of 8640.
            double epoch        = (2400000.5 + parseNumber( 25,  30)) * 86400.0;
            double semiMajorAxis= parseNumber( 31,  41) * 1.495978707E11;
            double eccentricity = parseNumber( 42,  52);
            double inclination  = parseNumber( 53,  62) * (Math.PI/180.0);
            double perihelion   = parseNumber( 63,  72) * (Math.PI/180.0);
            double ascendingNode= parseNumber( 73,  82) * (Math.PI/180.0);
            double meanAnomaly  = parseNumber( 83,  94) * (Math.PI/180.0);
            double absMagnitude = parseNumber( 95,  100);
            double magnitudeSlope=parseNumber(101,  105);

            AsteroidElements retval = new AsteroidElements();

            // A blank number column gives catalog number 0.
            retval.number = (number.length() > 0 ? Integer.parseInt(number) : 0);
            retval.designation  = new Designation(designation);

            retval.setEpoch(epoch);
            retval.setSemiMajorAxis(Math.abs(semiMajorAxis));
            retval.setEccentricity(Math.abs(eccentricity));
            retval.setInclination(MathUtil.normalizeInclination(inclination));
            retval.setAscendingNode(MathUtil.normalizeAngle(ascendingNode));
            retval.setArgPerihelion(MathUtil.normalizeAngle(perihelion));

            // Only orbits with eccentricity below 1 are wrapped into the signed range, because
            // setMeanAnomaly then asserts a value from -π to π.
            if (eccentricity < 1.0)
                meanAnomaly = MathUtil.normalizeSignedAngle(meanAnomaly);
            retval.setMeanAnomaly(meanAnomaly);
            retval.setAbsMagnitude(absMagnitude);
            retval.setMagSlope(magnitudeSlope);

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



    private String  line = null;

    private String
    field(int beginIndex, int endIndex) {
        // The end is clipped to the line length, so a short last column still parses, but a begin
        // index past the end throws.
        String retval = this.line.substring(beginIndex, Math.min(endIndex, this.line.length()));
        return retval.trim();
    }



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
