/*
 * Tests whole simulation runs set up the way the program sets them up. Each test builds a
 * Simulation with a file and a time step, then adds bodies through star. The run helper then calls
 * runSimulation toward an absolute time and waits for the run thread, so the checks read the final
 * state. The tests cover an orbit over one period, merging on collision, a forward run followed by
 * a backward run, and family bookkeeping across rebuilds.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Runs started as the program starts them: Simulation.runSimulation to an absolute time, on its run thread. */
class SimulationRunTest {

  /**
   * Gravitational constant in SI units, used here only to derive the circular orbital speed.
   */
  private static final double G = 6.6725985e-11;

  private static Simulation simulation(double timeStep) {
    final Simulation simulation = new Simulation();
    simulation.file = new File("Test.sim");
    simulation.settings.setTimeStep(timeStep);
    return simulation;
  }

  /**
   * Returns body.state so tests can read the position and velocity the run later changes; the
   * radius is fixed at 1e5 m.
   */
  private static Star star(Simulation simulation, double mass, double x, double y, double vx, double vy) {
    final Body body = new Body();
    body.state.setMass(mass);
    body.state.setRadius(1e5);
    body.state.getPosition().setXYZ(x, y, 0);
    body.state.getVelocity().setXYZ(vx, vy, 0);
    simulation.particles.add(body);
    return body.state;
  }

  /**
   * join blocks until the run thread ends; without it the assertions would race the integration.
   */
  private static void run(Simulation simulation, double time) throws InterruptedException {
    simulation.runSimulation(new AbsoluteEvolution(time), false, false);
    simulation.thread.join();
  }

  private static double energy(Simulation simulation) {
    return simulation.particles.collectBodies().totalEnergyAt(new Vec3d());
  }

  @Test
  void circularOrbitReturnsAfterOnePeriodWithItsEnergy() throws InterruptedException {
    // Sun and planet about their barycentre at rest.
    final double sun = 2e30, planet = 6e27, r = 1.5e11, v = Math.sqrt(G * (sun + planet) / r);
    // Places the planet at r·sun/(sun+planet) ≈ 1.4955e11 m; the sun sits at x − r with velocity
    // vy − v, so total momentum sun(vy − v) + planet·vy is zero.
    final double x = r * sun / (sun + planet), vy = v * sun / (sun + planet);
    final Simulation simulation = simulation(86400);
    star(simulation, sun, x - r, 0, 0, vy - v);
    final Star orbiting = star(simulation, planet, x, 0, 0, vy);
    final double energy = energy(simulation);
    // One period 2πr/v: v ≈ 29872 m/s gives about 3.155e7 s, roughly 365 steps of 86400 s.
    run(simulation, 2 * Math.PI * r / v);
    // The tolerance is 1e-9·r, i.e. 150 m.
    assertEquals(x, orbiting.getPosition().getX(), 1e-9 * r);
    assertEquals(0, orbiting.getPosition().getY(), 1e-9 * r);
    assertEquals(vy, orbiting.getVelocity().getY(), 1e-9 * v);
    assertEquals(energy, energy(simulation), 1e-9 * Math.abs(energy));
  }

  @Test
  void particleWithoutAFamilyIsGivenOneFamilyWithItsCode() {
    // Synced on two runs, the particle must find the family the first run gave it.
    final FamilySystem system = simulation(10).particles;
    for (int run = 0; run < 2; run++) {
      final Particle particle = new Particle();
      particle.ordinal = 7;
      particle.name = "Extra";
      final Cluster2 cluster = new Cluster2();
      cluster.add(particle);
      // The second rebuild must match the particle to the family made by the first one (ordinal
      // 7), not add another, hence size 1.
      system.rebuild(cluster, run);
    }
    assertEquals(1, system.families.size());
    assertEquals("Extra", system.findById(7).state.name);
  }

  @Test
  void collidingStarsMergeKeepingMassAndMomentum() throws InterruptedException {
    final Simulation simulation = simulation(10);
    // Collision type 1 is the setting under which this test expects the two stars to merge.
    simulation.settings.setCollisionType(1);
    // The stars start 6e5 m apart, closing at 6e3 m/s; the 2e5 m of radii means contact after
    // about 67 s, well before 200 s.
    star(simulation, 2e20, -3e5, 0, 3e3, 0);
    star(simulation, 1e20, 3e5, 0, -3e3, 0);
    run(simulation, 200);
    assertEquals(1, simulation.particles.families.size());
    final Star merged = simulation.particles.getFamily(0).state;
    assertEquals(3e20, merged.getMass(), 0);
    // (2e20 * 3e3 - 1e20 * 3e3) / 3e20; the centre of mass starts at -1e5 and moves 200 s.
    assertEquals(1e3, merged.getVelocity().getX(), 1e-9);
    // Centre of mass (2e20·−3e5 + 1e20·3e5)/3e20 = −1e5, plus 1e3 m/s · 200 s gives 1e5.
    assertEquals(1e5, merged.getPosition().getX(), 1e-6);
  }

  @Test
  void runningForwardThenBackwardReturnsToTheStart() throws InterruptedException {
    final Simulation simulation = simulation(3600);
    final Star[] stars = {star(simulation, 2e30, 0, 0, 0, 0), star(simulation, 2e29, 1e11, 0, 0, 3e4),
        star(simulation, 1e29, 0, 1.7e11, -2.5e4, 0)};
    final double[][] start = new double[3][];
    for (int i = 0; i < 3; i++)
      start[i] = new double[] {stars[i].getPosition().getX(), stars[i].getPosition().getY(), stars[i].getVelocity().getX(), stars[i].getVelocity().getY()};
    run(simulation, 3e7);
    assertEquals(3e7, simulation.particles.time, 0);
    // Running to absolute time 0 integrates backward; positions must return within 10 m after 3e7
    // s.
    run(simulation, 0);
    assertEquals(0, simulation.particles.time, 0);
    for (int i = 0; i < 3; i++) {
      assertEquals(start[i][0], stars[i].getPosition().getX(), 10);
      assertEquals(start[i][1], stars[i].getPosition().getY(), 10);
      assertEquals(start[i][2], stars[i].getVelocity().getX(), 1e-6);
      assertEquals(start[i][3], stars[i].getVelocity().getY(), 1e-6);
    }
  }
}
