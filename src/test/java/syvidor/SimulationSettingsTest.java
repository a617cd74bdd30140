package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Evolve settings that shape the body tree are passed on to the particle system. */
class SimulationSettingsTest {

  private static Body body(double mass, double x) {
    final Body b = new Body();
    b.state.setMass(mass);
    b.state.setRadius(1);
    b.state.getPosition().setXYZ(x, 0, 0);
    return b;
  }

  @Test
  void massThresholdAndRadiationPressureReachTheFamilies() {
    final Simulation simulation = new Simulation();
    simulation.particles.add(body(2e30, 0));
    simulation.particles.add(body(6e24, 1.5e11));
    simulation.particles.touch();
    assertNotNull(simulation.particles.getSelected());
    assertFalse(simulation.particles.getFamily(0).includeInteractions);

    // No body is heavier than the threshold, so none can lead the tree.
    simulation.settings.setMassThreshold(1e31);
    assertNull(simulation.particles.getSelected());

    simulation.settings.setRadiationPressure(true);
    assertTrue(simulation.particles.getFamily(0).includeInteractions);
    assertTrue(simulation.particles.getFamily(1).includeInteractions);
  }
}
