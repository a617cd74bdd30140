/*
 * Reads one fixed-column line into an AsteroidElements record in the same way as the other
 * fixed-column parsers. Here the absolute magnitude follows the designation, the epoch sits in the
 * last columns, and the magnitude slope is fixed. Any failure while cutting or parsing a field
 * returns null.
 */
package syvidor;

import java.text.ParseException;

/**
 * Parses lines of fixed-column minor planet orbital elements with the epoch at the end of the
 * line and no magnitude slope.
 */

public final
class ShortOrbitParser implements OrbitParser {
    /**
     * Creates a new instance
     */

    public
    ShortOrbitParser() {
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
            String number       = field(  0,    6);
            String designation  = field(  6,   24);
            // The epoch field is taken as a plain day count and only multiplied by 86400, with no
            // offset added. setEpoch needs the product to be a multiple of 8640.
            double epoch        = parseNumber( 93,  102) * 86400.0;
            double semiMajorAxis= parseNumber( 31,   42)  *1.495978707E11;
            double eccentricity = parseNumber( 43,   52);
            double inclination  = parseNumber( 53,    61) * (Math.PI/180.0);
            // The perihelion argument is read from columns 73–81, after the ascending node at
            // 63–71.
            double perihelion   = parseNumber( 73,    81) * (Math.PI/180.0);
            double ascendingNode= parseNumber( 63,    71) * (Math.PI/180.0);
            double meanAnomaly  = parseNumber( 83,    91) * (Math.PI/180.0);
            double absMagnitude = parseNumber( 25,    30);
            // The lines carry no slope, so every record gets 0.15, stored as 15 hundredths.
            double magnitudeSlope= 0.15;

            AsteroidElements retval = new AsteroidElements();

            // A blank number field yields 0. A non-digit one throws NumberFormatException, and the
            // line is rejected.
            retval.number = (number.length() > 0 ? Integer.parseInt(number) : 0);
            retval.designation  = new Designation(designation);

            retval.setEpoch(epoch);
            retval.setSemiMajorAxis(Math.abs(semiMajorAxis));
            retval.setEccentricity(Math.abs(eccentricity));
            retval.setInclination(MathUtil.normalizeInclination(inclination));
            retval.setAscendingNode(MathUtil.normalizeAngle(ascendingNode));
            retval.setArgPerihelion(MathUtil.normalizeAngle(perihelion));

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
        // Clipping endIndex lets a line that ends inside the epoch columns still parse. A line
        // shorter than 93 characters throws and yields null.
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
