/*
 * Loads the star names and constellations from Resources/Stars/ once for the class and looks
 * Sirius up by name and by catalogue numbers. Its position is turned into equatorial degrees and
 * light years and compared with known values. Betelgeuse is placed in Orion three ways: by its own
 * record, by a lookup at its coordinates, and by Orion's skeleton.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The shipped Stars.dat and Constellations.dat, loaded as StartupThread loads them. */
class StarCatalogTest {

  @BeforeAll
  static void load() {
    NameTable.INSTANCE.load("Resources/Stars/");
    ConstellationCatalog.INSTANCE.load("Resources/Stars/");
  }

  /** Right ascension and declination (degrees, J2000) and distance (light years) of a star. */
  private static double[] equatorial(final Star2 star) {
    final Vector3 v = new CartesianPointImpl();
    v.apply(star.getPosition());
    // The matrix turns the stored position into the equatorial frame before it is split into
    // angles and a radius.
    v.visitMatrix(ConstellationFinder.EQUATORIAL);
    final AxisRotation spherical = new AxisRotationImpl();
    spherical.setFromVector(v);
    return new double[] {Math.toDegrees(spherical.getTheta()), Math.toDegrees(spherical.getPhi()), spherical.getR() / 9.4607304725808E15};
  }

  @Test
  void siriusIsFoundByNameAndNumbersAtItsPosition() {
    final Star2 sirius = NameTable.INSTANCE.find("Sirius");
    assertSame(sirius, NameTable.INSTANCE.find("HR 2491"));
    assertSame(sirius, NameTable.INSTANCE.find("HIP 32349"));
    assertSame(sirius, NameTable.INSTANCE.find("Alpha CMa"));
    // A catalogue prefix with no number names no star.
    assertNull(NameTable.INSTANCE.find("HR"));
    // Given as 06h45m08.92s, -16d42'58.0", parallax 379.21 mas.
    final double[] p = equatorial(sirius);
    // 6h45m08.92s is 6.75248 hours, and times 15 gives 101.28717 degrees; 1000 / 379.21 is 2.637
    // parsecs, about 8.601 light years.
    assertEquals(101.28717, p[0], 1e-4);
    assertEquals(-16.71611, p[1], 1e-4);
    assertEquals(8.601, p[2], 1e-3);
  }

  @Test
  void betelgeuseLiesInOrion() {
    final Star2 betelgeuse = NameTable.INSTANCE.find("Betelgeuse");
    final Constellation orion = ConstellationCatalog.INSTANCE.find(betelgeuse.getThirdString());
    assertEquals("Orion", orion.name);
    final double[] p = equatorial(betelgeuse);
    // ConstellationFinder takes radians, so the degrees are converted back.
    assertSame(orion, ConstellationFinder.find(Math.toRadians(p[0]), Math.toRadians(p[1])));
    assertTrue(Arrays.asList(orion.skeleton).contains(betelgeuse));
  }
}
