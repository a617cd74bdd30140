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
    assertEquals(2, back.semiMajorAxis, 1e-12);
    assertEquals(0.3, back.eccentricity, 1e-12);
    assertEquals(0.5, back.inclination, 1e-12);
    assertEquals(1, back.ascendingNode, 1e-12);
    assertEquals(2, back.periapsisLongitude, 1e-12);
    assertEquals(1.2, back.getMeanAnomaly(), 1e-12);
  }
}
