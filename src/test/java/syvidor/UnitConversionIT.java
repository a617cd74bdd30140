/*
 * Checks that stellar distances given in kilometres and astronomical units parse into metres and
 * survive a format and parse round trip. It also checks that a stored unit name this version does
 * not know falls back to the kind's base unit.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.text.ParseException;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** Units need AppSettings, whose set-up finds the program's jar: so this runs on the built jar. */
class UnitConversionIT {

    @Test
    void distanceShownInKilometresAndAstronomicalUnitsReadsBack() throws ParseException {
        ColumnUnit km = ParameterKind.STELLAR_DISTANCE.findUnit("Kilometer");
        ColumnUnit au = ParameterKind.STELLAR_DISTANCE.findUnit("AstronomicalUnit");
        assertSame(km, ParameterKind.STELLAR_DISTANCE.baseUnit);
        // Both parse results are metres: 2 km gives 2000, and 1 AU gives 1.495978707E11.
        assertEquals(2000.0, km.parse("2"), 0.0);
        assertEquals(1.495978707E11, au.parse("1"), 0.0);
        // 3 AU plus 12345 m; formatting may drop digits, so the round trip allows a relative error
        // of one part per million.
        double metres = 3.0 * 1.495978707E11 + 12345.0;
        assertEquals(metres, km.parse(km.format(metres)), 1E-6 * metres);
        assertEquals(metres, au.parse(au.format(metres)), 1E-6 * metres);
    }

    @Test
    void storedUnitThisVersionDoesNotKnowFallsBackToTheBaseUnit() throws Exception {
        // As UnitSuiteSettings reads the Unit Suite preferences at start.
        Preferences preferences = Preferences.userRoot().node("syvidor-test-units");
        try {
            preferences.put(ParameterKind.STELLAR_MASS.name, "no such unit");
            Settings settings = new Settings(preferences, new Settings());
            assertSame(ParameterKind.STELLAR_MASS.baseUnit, settings.getSelection(ParameterKind.STELLAR_MASS));
        } finally {
            preferences.removeNode();
        }
    }
}
