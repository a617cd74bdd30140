package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * LambertSolver finds the closest approach of two orbits (the program has no transfer solver under
 * that name): the two points it returns, put on their orbits, lie the distance apart it reports.
 */
class ClosestApproachTest {

  private static Orbit orbit(double a, double e, double i, double node, double peri) {
    final Orbit o = new Orbit();
    o.setSemiMajorAxis(a);
    o.setEccentricity(e);
    o.setInclination(i);
    o.setAscendingNode(node);
    o.setPeriapsisLongitude(peri);
    o.setMeanAnomaly(0);
    return o;
  }

  /**
   * Changes the orbit's true anomaly as a side effect.
   */
  private static Vector32 pointAt(Orbit o, double trueAnomaly) {
    o.setTrueAnomaly(trueAnomaly);
    final StateVector s = new StateVector();
    s.setFromElements(1, o);
    return s.position;
  }

  @Test
  void coplanarCirclesMeetAtTheirRadiusDifference() {
    final OrbitPoint p = new LambertSolver().solve(orbit(1, 0, 0, 0, 0), orbit(1.5, 0, 0, 0, 0), null);
    // Two coplanar circles of radius 1 and 1.5 are everywhere 1.5 - 1 = 0.5 apart.
    assertEquals(0.5, p.getDistance(), 1e-6);
  }

  @Test
  void identicalOrbitsMeet() {
    // Every sample ties as a local minimum of the flat distance.
    final OrbitPoint p = new LambertSolver().solve(orbit(1, 0.1, 0.2, 0.3, 1.0), orbit(1, 0.1, 0.2, 0.3, 1.0), null);
    assertEquals(0, p.getDistance(), 1e-9);
  }

  @Test
  void inclinedEllipseReachesTheFoundPoint() {
    final Orbit first = orbit(1, 0.1, 0.2, 0.3, 1.0);
    final Orbit second = orbit(1.3, 0.4, 0.5, 2.0, 4.0);
    final OrbitPoint p = new LambertSolver().solve(first, second, null);
    // The anomalies are measured in the frame of the first orbit, so the points are compared
    // through distances: the reported one must be the distance of the two points on the orbits.
    final double d = pointAt(first, p.getTrueAnom1()).distance(pointAt(second, p.getTrueAnom2()));
    assertEquals(p.getDistance(), d, 1e-9);
    // And no pair on a coarse grid of the two orbits is closer.
    double best = Double.POSITIVE_INFINITY;
    // One-degree steps over [-pi, pi) on both orbits, 360 * 360 = 129600 pairs; the solver must
    // tie or beat each within 1e-9.
    for (int k = 0; k < 360; k++)
      for (int m = 0; m < 360; m++)
        best = Math.min(best, pointAt(first, k * Math.PI / 180 - Math.PI).distance(pointAt(second, m * Math.PI / 180 - Math.PI)));
    assertEquals(true, p.getDistance() <= best + 1e-9);
  }
}
