/*
 * Each test feeds one line to one parser and checks the converted fields: distances in metres,
 * angles in radians, times in seconds since Julian day zero, and magnitude and slope as whole
 * hundredths. The JPL layouts give the epoch as a modified Julian date, the MPC layouts as a full
 * Julian date.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** One line of each catalogue layout (as served by stubs/catalog-server) parsed to its elements. */
class CatalogParserTest {

  /**
   * Metres per astronomical unit, radians per degree and seconds per day, used to convert the
   * catalogue numbers.
   */
  private static final double AU = 1.495978707E11, DEG = Math.PI / 180, DAY = 86400;

  @Test
  void jplNumberedAsteroid() {
    final AsteroidElements e = (AsteroidElements) new FixedWidthOrbitParser().parse(
        "     1 Ceres             60600  2.7666000  0.0789000  10.58700  73.30000  80.25000  188.700000  3.34 0.12 JPL 48");
    assertEquals(1, e.number);
    assertEquals("Ceres", e.getName());
    // The epoch column 60600 is a modified Julian date: adding 2400000.5 gives JD 2460600.5, and
    // multiplying by 86400 gives seconds.
    assertEquals((2400000.5 + 60600) * DAY, e.getEpoch(), 1e-3);
    // Within one metre, next to a value of about 4.1e11 m.
    assertEquals(2.7666 * AU, e.semiMajorAxis, 1);
    assertEquals(0.0789, e.eccentricity, 1e-12);
    assertEquals(10.587 * DEG, e.inclination, 1e-12);
    assertEquals(73.3 * DEG, e.argPerihelion, 1e-12);
    assertEquals(80.25 * DEG, e.ascendingNode, 1e-12);
    // 188.7° is expected as 188.7 − 360 = −171.3°, while 40.42° in the next test stays as given.
    assertEquals((188.7 - 360) * DEG, e.meanAnomaly, 1e-12);
    // 3.34 and 0.12 are kept as hundredths, 334 and 12.
    assertEquals(334, e.absMagnitude);
    assertEquals(12, e.magSlope);
  }

  @Test
  void jplUnnumberedAsteroid() {
    final AsteroidElements e = (AsteroidElements) new CompactOrbitParser().parse(
        "2024 YR4    60600  2.51610000  0.6616000   3.40800  134.3600  271.3700  40.4200000 23.92 0.15 JPL 12");
    assertEquals(0, e.number);
    assertEquals("2024 YR4", e.getName());
    assertEquals(2.5161 * AU, e.semiMajorAxis, 1);
    assertEquals(134.36 * DEG, e.argPerihelion, 1e-12);
    assertEquals(271.37 * DEG, e.ascendingNode, 1e-12);
    assertEquals(40.42 * DEG, e.meanAnomaly, 1e-12);
    assertEquals(2392, e.absMagnitude);
    // The header lines of the file are no elements.
    assertNull(new CompactOrbitParser().parse("Designation Epoch      a           e        i         w        Node        M"));
  }

  @Test
  void mpcMinorPlanetHasNodeBeforePerihelionAndAJulianEpoch() {
    final AsteroidElements e = (AsteroidElements) new ShortOrbitParser().parse(
        "     1Ceres               3.34   2.7666000  0.078900  10.5870   80.2500   73.3000   188.700  2460600.5");
    assertEquals(1, e.number);
    // This epoch is already a Julian date, so only the day-to-second factor applies.
    assertEquals(2460600.5 * DAY, e.getEpoch(), 1e-3);
    assertEquals(80.25 * DEG, e.ascendingNode, 1e-12);
    assertEquals(73.3 * DEG, e.argPerihelion, 1e-12);
    assertEquals(334, e.absMagnitude);
    // The line has no slope column, so 15 is the value the parser supplies.
    assertEquals(15, e.magSlope);
  }

  @Test
  void jplCometConvertsTheCalendarPerihelionTime() {
    final CometElements c = (CometElements) new CometElementParser().parse(
        "1P/Halley                                     46480  0.58710000  0.9671430  162.2627  111.3325  58.42010  19860209.4589 JPL 1");
    assertEquals("1P/Halley", c.getName());
    assertEquals((2400000.5 + 46480) * DAY, c.getEpoch(), 1e-3);
    assertEquals(0.5871 * AU, c.perihelionDistance, 1);
    assertEquals(0.967143, c.eccentricity, 1e-12);
    assertEquals(162.2627 * DEG, c.inclination, 1e-12);
    // 1986-02-09.4589 is JD 2446470.9589.
    assertEquals(2446470.9589 * DAY, c.perihelionTime, 1e-2);
  }

  @Test
  void mpcComet() {
    final CometElements c = (CometElements) new AsteroidElementParser().parse(
        "     Halley                         5.5          0.967143    0.587100     58.4201   111.332   162.262   2446470.958    2446480.5        1P");
    // The name joins the designation at the end of the line, 1P, to the name at its start.
    assertEquals("1P/Halley", c.getName());
    assertEquals(2446480.5 * DAY, c.getEpoch(), 1e-3);
    assertEquals(0.5871 * AU, c.perihelionDistance, 1);
    assertEquals(58.4201 * DEG, c.ascendingNode, 1e-12);
    assertEquals(111.332 * DEG, c.argPerihelion, 1e-12);
    assertEquals(162.262 * DEG, c.inclination, 1e-12);
    assertEquals(2446470.958 * DAY, c.perihelionTime, 1e-3);
    assertEquals(550, c.absMagnitude);
  }
}
