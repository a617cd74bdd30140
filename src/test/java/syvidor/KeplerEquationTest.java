package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Kepler's equation solved for each conic family as Orbit calls it, checked by substituting back. */
class KeplerEquationTest {

  @Test
  void ellipticSolutionSatisfiesKeplersEquation() {
    // e = 0.9 places the solve far from the circular case.
    final double e = 0.9, m = 0.3;
    final double ecc = KeplerMath.eccentricAnomaly(m, e);
    // Substituting E back into M = E - e sin E checks the solver without relying on how it
    // iterates.
    assertEquals(m, ecc - e * Math.sin(ecc), 1e-14);
    final double nu = KeplerMath.eccentricToTrue(ecc, e);
    // The radius from the true anomaly equals a(1 - e cos E), with a = 1.
    assertEquals(1 - e * Math.cos(ecc), (1 - e * e) / (1 + e * Math.cos(nu)), 1e-13);
    assertEquals(ecc, KeplerMath.trueToEccentric(nu, e), 1e-13);
  }

  @Test
  void attractiveHyperbolaSolutionSatisfiesKeplersEquation() {
    final double e = 2, m = 5;
    // The attractive branch solves M = e sinh H - H.
    final double h = Kepler.solveHyperbolic(m, e);
    assertEquals(m, e * Math.sinh(h) - h, 1e-12);
    final double nu = Kepler.hyperbolicToTrue(h, e);
    // The asymptote lies at acos(-1/e); the radius from nu equals a(e cosh H - 1), with a = 1.
    assertEquals(2 * Math.PI / 3, Kepler.trueAnomalyLimit(e), 1e-15);
    assertTrue(Kepler.withinLimit(nu, e));
    assertEquals(e * Math.cosh(h) - 1, (e * e - 1) / (1 + e * Math.cos(nu)), 1e-10);
    assertEquals(h, Kepler.trueToHyperbolic(nu, e), 1e-12);
  }

  @Test
  void repulsiveHyperbolaSolutionSatisfiesItsEquation() {
    final double e = 1.5, m = 4;
    // The repulsive branch solves M = e sinh H + H; the sign of H differs from the attractive
    // case.
    final double h = Anomalies.meanToHyperbolic(m, e);
    assertEquals(m, e * Math.sinh(h) + h, 1e-12);
    assertEquals(h, Anomalies.trueToHyperbolic(Anomalies.hyperbolicToTrue(h, e), e), 1e-12);
  }
}
