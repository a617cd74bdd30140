/*
 * Formats angles with AngleText, either in degrees, minutes and seconds or as a latitude with a
 * hemisphere letter, and checks that the text parses back to the same radians. It also checks that
 * a halfway last digit rounds to even and that bad text is refused at the offset where it fails.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class UnitFormatTest {

    /**
     * One arcsecond in radians: pi over 180 times 3600.
     */
    private static final double ARCSECOND = Math.PI / 648000.0;

    @Test
    void angleInDegreesMinutesSecondsReadsBack() throws ParseException {
        AngleText text = new AngleText(AngleUnit.DEGREES, 3, 1);
        double angle = Math.toRadians(12.0 + 30.0 / 60.0 + 36.4 / 3600.0);
        String shown = text.format(angle);
        assertTrue(shown.startsWith("12") && shown.contains("30") && shown.contains("36.4"), shown);
        // Seconds shown to one decimal are off by at most 0.05 arcsecond, which is the tolerance
        // here.
        assertEquals(angle, text.parse(shown).doubleValue(), 0.05 * ARCSECOND);
        assertEquals(-angle, text.parse(text.format(-angle)).doubleValue(), 0.05 * ARCSECOND);
    }

    @Test
    void lastFieldRoundsHalfToEven() {
        // 36.25 degrees shown to one decimal lies halfway: the default rounding keeps the even 36.2.
        String shown = new AngleText(AngleUnit.DEGREES, 1, 1).format(Math.toRadians(36.25));
        assertTrue(shown.startsWith("36.2"), shown);
    }

    @Test
    void latitudeKeepsItsHemisphere() throws ParseException {
        AngleText latitude = new AngleText(AngleUnit.LATITUDE, 3, 2);
        double south = -Math.toRadians(33.0 + 52.0 / 60.0 + 4.0 / 3600.0);
        String shown = latitude.format(south);
        assertTrue(shown.startsWith("33") && shown.trim().endsWith(
                AppUtils.getBundleString("Resources/Bundles/Label/Label", "South").substring(0, 1)), shown);
        // Two decimals of seconds are off by at most 0.005 arcsecond, inside the 0.01 allowed; the
        // negated angle must come back as the positive, northern one.
        assertEquals(south, latitude.parse(shown).doubleValue(), 0.01 * ARCSECOND);
        assertEquals(-south, latitude.parse(latitude.format(-south)).doubleValue(), 0.01 * ARCSECOND);
    }

    @Test
    void angleTextRefusesMalformedInput() {
        AngleText angle = new AngleText(AngleUnit.DEGREES, 3, 1);
        assertThrows(ParseException.class, () -> angle.parse("twelve"));
        ParseException trailing = assertThrows(ParseException.class, () -> angle.parse("12 30 36.4 x"));
        // The expected offset is 11, the length of the text before the x, so the error points at
        // the first character that cannot be read.
        assertEquals("12 30 36.4 ".length(), trailing.getErrorOffset());
        AngleText latitude = new AngleText(AngleUnit.LATITUDE, 3, 1);
        // Dropping the last character of a formatted latitude removes its hemisphere letter, and
        // parsing that text must then fail.
        String noHemisphere = latitude.format(0.5).trim();
        assertThrows(ParseException.class,
                () -> latitude.parse(noHemisphere.substring(0, noHemisphere.length() - 1)));
    }
}
