package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The body tree as DefaultIndex builds it: links weigh stars by their stored mass. */
class BodyModelTest {

  private static Body body(double mass, double radius, double x, double vx) {
    final Body b = new Body();
    b.state.setMass(mass);
    b.state.setRadius(radius);
    b.state.getPosition().setXYZ(x, 0, 0);
    b.state.getVelocity().setXYZ(vx, 0, 0);
    return b;
  }

  @Test
  void parentLinkIsTheMassWeightedCentreOfItsMembers() {
    final Body sun = body(3, 1, 0, 0);
    final Body planet = body(1, 10, 4, 2);
    sun.addChild(planet);
    final Body2 link = planet.parentLink;
    // With two members, mass 3 + 1 = 4, x (3*0 + 1*4)/4 = 1 and vx (3*0 + 1*2)/4 = 0.5.
    link.setCount(2);
    // A planet of radius 10 has a volume of about 4189; only its mass of 1 may count.
    assertEquals(4, link.getMass(), 1e-12);
    assertEquals(1, link.getPosition().getX(), 1e-12);
    assertEquals(0.5, link.getVelocity().getX(), 1e-12);
    // With one member only the sun counts: mass 3 at x 0.
    link.setCount(1);
    assertEquals(3, link.getMass(), 1e-12);
    assertEquals(0, link.getPosition().getX(), 1e-12);
  }
}
