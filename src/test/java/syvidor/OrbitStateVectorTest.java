/*
 * Checks that an Orbit turned into a StateVector and read back gives the same six elements: each
 * test sets them, calls setFromElements, then setFromStateVector on a fresh Orbit, and compares
 * each element to within 1e-12. The first argument is 1 in every call, which the vis-viva check
 * treats as mu.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Orbital elements survive the trip to a state vector and back. */
class OrbitStateVectorTest {

  @Test
  void inclinedEllipseRoundTrip() {
    final Orbit orbit = new Orbit();
    orbit.setSemiMajorAxis(2);
    orbit.setEccentricity(0.3);
    orbit.setInclination(0.5);
    orbit.setAscendingNode(1);
    orbit.setPeriapsisLongitude(2);
    orbit.setMeanAnomaly(1.2);
    final StateVector state = new StateVector();
    state.setFromElements(1, orbit);

    final Orbit back = new Orbit();
    back.setFromStateVector(1, state);
    // Each element must come back within 1e-12, so any loss in either direction shows here.
    assertEquals(2, back.semiMajorAxis, 1e-12);
    assertEquals(0.3, back.eccentricity, 1e-12);
    assertEquals(0.5, back.inclination, 1e-12);
    assertEquals(1, back.ascendingNode, 1e-12);
    assertEquals(2, back.periapsisLongitude, 1e-12);
    assertEquals(1.2, back.getMeanAnomaly(), 1e-12);
  }

  @Test
  void inclinedHyperbolaRoundTrip() {
    // A hyperbola takes the other branch both ways (hyperbolic anomaly, psi >= 0).
    final Orbit orbit = new Orbit();
    orbit.setSemiMajorAxis(2);
    orbit.setEccentricity(1.5);
    orbit.setInclination(0.4);
    orbit.setAscendingNode(0.7);
    orbit.setPeriapsisLongitude(1.1);
    orbit.setMeanAnomaly(0.8);
    final StateVector state = new StateVector();
    state.setFromElements(1, orbit);
    // Vis-viva for an open orbit: v^2 / 2 - mu / r = mu / 2a.
    final double r = state.position.length(), v = state.velocity.length();
    // With mu = 1 and a = 2 the energy v^2/2 - mu/r must equal mu/(2a) = 0.25, positive as an open
    // orbit needs.
    assertEquals(0.25, v * v / 2 - 1 / r, 1e-12);

    final Orbit back = new Orbit();
    back.setFromStateVector(1, state);
    assertEquals(2, back.semiMajorAxis, 1e-12);
    assertEquals(1.5, back.eccentricity, 1e-12);
    assertEquals(0.4, back.inclination, 1e-12);
    assertEquals(0.7, back.ascendingNode, 1e-12);
    assertEquals(1.1, back.periapsisLongitude, 1e-12);
    assertEquals(0.8, back.getMeanAnomaly(), 1e-12);
  }
}
