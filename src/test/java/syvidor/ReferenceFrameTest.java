package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The frame rotations of Constants, checked against known J2000 positions. */
class ReferenceFrameTest {

  private static Vector33 unit(final double lonDeg, final double latDeg) {
    final double lon = Math.toRadians(lonDeg), lat = Math.toRadians(latDeg);
    return new Vector33(Math.cos(lat) * Math.cos(lon), Math.cos(lat) * Math.sin(lon), Math.sin(lat));
  }

  @Test
  void siriusEclipticToEquatorial() {
    // Sirius, J2000: ecliptic 104.0817, -39.6052 degrees; RA 6h45m08.917s, Dec -16d42'58.02".
    final Vector33 v = unit(104.0817, -39.6052).rotate(Constants.ROTATE_NEG_OBLIQUITY);
    final double ra = Math.toDegrees(Math.atan2(v.y, v.x));
    final double dec = Math.toDegrees(Math.asin(v.z));
    assertEquals(15 * (6 + 45 / 60.0 + 8.917 / 3600), ra, 2e-4);
    assertEquals(-(16 + 42 / 60.0 + 58.02 / 3600), dec, 2e-4);
  }

  @Test
  void galacticNorthPoleThroughEcliptic() {
    // The north galactic pole lies at RA 192.85948, Dec +27.12825 degrees (J2000).
    final Vector33 v = unit(192.85948, 27.12825)
        .rotate(Constants.ROTATE_OBLIQUITY).rotate(Constants.ECLIPTIC_TO_GALACTIC);
    assertEquals(1, v.z, 1e-9);
  }
}
