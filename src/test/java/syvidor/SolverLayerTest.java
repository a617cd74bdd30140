package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Two-body steps of the integrators and the collision rules, on solver particles. */
class SolverLayerTest {

  private static final double G = 6.6725985e-11;

  private static Particle particle(double mass, double radius, double x, double y, double vx, double vy) {
    final Particle p = new Particle();
    p.mass = mass;
    // energy holds the gravitational parameter G * mass, which the merge test expects to be
    // summed.
    p.energy = G * mass;
    p.radius = radius;
    p.x = x;
    p.y = y;
    p.vx = vx;
    p.vy = vy;
    return p;
  }

  @Test
  void keplerStepOverOnePeriodReturnsToTheStart() {
    final double mu = G * 1e24, a = 1e7, e = 0.5, q = a * (1 - e);
    final Particle sun = particle(1e24, 1, 0, 0, 0, 0);
    // The body starts at pericentre q = 5e6 at the vis-viva speed sqrt(mu (1 + e) / q), so after
    // one period 2 pi sqrt(a^3 / mu) it should be back at (q, 0).
    final Particle body = particle(0, 1, q, 0, 0, Math.sqrt(mu * (1 + e) / q));
    final Element kepler = Util.newElement(UniversalKeplerIntegrator.class);
    kepler.integratePair(sun, body, 2 * Math.PI * Math.sqrt(a * a * a / mu));
    assertEquals(q, body.x, 1e-3);
    assertEquals(0, body.y, 1e-3);
    // The body has zero mass, so the sun must not move at all.
    assertEquals(0, sun.x, 1e-9);
  }

  @Test
  void keplerStepFindsTheInboundContactTime() {
    // Apocentre of an orbit with a = 1e7 and e = 0.9, radii summing to 2e6 > pericentre 1e6.
    final double mu = G * 1e24, a = 1e7, e = 0.9, apo = a * (1 + e);
    final Particle sun = particle(1e24, 1.5e6, 0, 0, 0, 0);
    final Particle body = particle(0, 5e5, apo, 0, 0, Math.sqrt(mu * (1 - e) / apo));
    final Element kepler = Util.newElement(UniversalKeplerIntegrator.class);
    kepler.checkCollisions = true;
    final double n = Math.sqrt(mu / (a * a * a));
    // This is just short of half a period from apocentre, so the step nearly reaches pericentre
    // and must pass the inbound contact.
    kepler.integratePair(sun, body, 0.99 * Math.PI / n);
    assertTrue(kepler.hasCollided());
    // Contact at cos E = (a - 2e6) / (a e) on the way in, i.e. M = E - e sin E with E < 0.
    final double contact = -Math.acos((a - 2e6) / (a * e));
    final double expected = (Math.PI + contact - e * Math.sin(contact)) / n;
    // deltaVel.result is compared with the time from apocentre to contact.
    assertEquals(expected, kepler.deltaVel.result, 1e-6 * expected);
  }

  @Test
  void mergeKeepsMomentumAndSumsTheGravitationalParameter() {
    final Particle a = particle(1e20, 1e5, 0, 0, 100, 0);
    final Particle b = particle(3e20, 1e5, 1e5, 0, -100, 0);
    final Cluster2 cluster = new Cluster2();
    cluster.add(a);
    cluster.add(b);
    final Particle merged = new CollisionResolver().merge(a, b, cluster);
    // The survivor is b, and the cluster keeps only that one member.
    assertTrue(merged == b);
    assertEquals(1, cluster.count);
    assertEquals(4e20, merged.mass, 1);
    assertEquals(G * 4e20, merged.energy, 1e-6 * G * 4e20);
    // Momentum is kept: (1e20 * 100 + 3e20 * -100) / 4e20 = -50.
    assertEquals(-50, merged.vx, 1e-9);
  }

  @Test
  void emptySubclusterIsWalkedPastAndUngroupedAway() {
    // A collision can take the last body out of a subcluster.
    final Cluster2 universe = new Cluster2();
    universe.add(particle(1, 1, 0, 0, 0, 0));
    universe.add(new Cluster2());
    universe.add(particle(1, 1, 5, 0, 0, 0));
    final NestedCursor cursor = new NestedCursor();
    int count = 0;
    // The empty subcluster yields no context, so only the two particles are counted.
    for (Context c = cursor.first(universe); c != null; c = cursor.next()) count++;
    assertEquals(2, count);
    // Ungrouping leaves the two particles, and the empty subcluster adds no member.
    universe.ungroup();
    assertEquals(2, universe.count);
  }

  @Test
  void bounceReflectsTheNormalSpeedByTheRestitution() {
    // 1e10 kg bodies barely attract each other, so no minimum bounce speed applies.
    final Particle a = particle(1e10, 1e3, 0, 0, 1, 0);
    final Particle b = particle(1e10, 1e3, 2e3, 0, -1, 0);
    final CollisionResolver resolver = new CollisionResolver();
    resolver.coefficientOfRestitution = 0.8;
    resolver.resolveCollision(a, b);
    // The masses are equal and close at 2: restitution 0.8 separates them at 1.6, which is 0.8
    // each way.
    assertEquals(-0.8, a.vx, 1e-12);
    assertEquals(0.8, b.vx, 1e-12);
  }
}
