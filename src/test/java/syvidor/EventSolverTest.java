package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** EventSolver finds the next contact of two spheres at the time their motion gives. */
class EventSolverTest {

  /**
   * Builds a sphere that moves along x only.
   */
  private static Particle sphere(double radius, double x, double vx) {
    final Particle p = new Particle();
    p.radius = radius;
    p.x = x;
    p.vx = vx;
    return p;
  }

  @Test
  void headOnSpheresTouchWhenTheGapHasClosed() {
    // Centres 10 apart, radii 1 and 2, closing at 1 + 0.5: the 7 gap closes after 7 / 1.5.
    final Particle a = sphere(1, 0, 1);
    final Particle b = sphere(2, 10, -0.5);
    // Links b after a, so the solver, given a, tests the pair.
    a.next = b;
    final EventSolver solver = new EventSolver();
    assertTrue(solver.canCollideWith(a, 20));
    // The search stops just short of the contact, within a millionth of it.
    assertEquals(7 / 1.5, solver.getTime(), 1e-6);
    assertTrue(solver.getFirst() == a || solver.getFirst() == b);
    assertSame(solver.getFirst() == a ? b : a, solver.getSecond());
    // Moving apart, they never touch within the interval.
    a.vx = -1;
    // A fresh solver is used, so nothing from the first search is carried over.
    assertFalse(new EventSolver().canCollideWith(a, 20));
  }
}
