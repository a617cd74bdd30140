package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Rotations and poses as the view and orbit code build them, undone by their inverses. */
class FrameRotationTest {

  @Test
  void rotationFromAxisAngleIsUndoneByItsTranspose() {
    // As RotateSystemAction builds it: a rotation vector along an axis with the angle as length.
    final Frame2 rotation = new Frame2(new Vec3d(1, -2, 0.5).rotationBy(0.7));
    final Vector32 v = new Vec3d(0.3, 4, -1.2);
    v.visitMatrix(rotation);
    // Checks that the rotation really moves the point, so that the inverse test below cannot pass
    // on an identity.
    assertTrue(v.distance(new Vec3d(0.3, 4, -1.2)) > 0.1);
    v.visitMatrix(rotation.transpose());
    // The transpose undoes the rotation up to round-off.
    assertEquals(0, v.distance(new Vec3d(0.3, 4, -1.2)), 1e-12);
    // An axis of zero length (the view is already upright) must give no rotation at all.
    final Vector32 w = new Vec3d(0.3, 4, -1.2);
    w.visitMatrix(new Frame2(new Vec3d().rotationBy(0.7)));
    // A tolerance of 0 means the point must come back exactly.
    assertEquals(0, w.distance(new Vec3d(0.3, 4, -1.2)), 0);
  }

  @Test
  void eulerAnglesReadBackFromTheirFrame() {
    // As the view reads them to level the horizon.
    final Angles3d angles = new Frame2(0.4, 1.1, 2.3).toEuler();
    assertEquals(0.4, angles.x, 1e-9);
    assertEquals(1.1, angles.y, 1e-9);
    assertEquals(2.3, angles.z, 1e-9);
  }

  @Test
  void poseCombinedWithItsInverseLeavesAPoint() {
    // As the orbit code builds it: node, inclination and argument of periapsis as Euler angles.
    final Pose pose = new Pose(new Frame2(new Angles3d(0.4, 1.1, -2.3)), new Vector33(5, -1, 2));
    // Both operands are copies, so pose stays as built whatever combine and invert do to their
    // receiver.
    final Pose both = pose.copy().combine(pose.copy().invert());
    final Vector3 p = new CartesianPointImpl(7, 0.5, -3);
    p.visitTransformable(both);
    assertEquals(0, p.distance(new CartesianPointImpl(7, 0.5, -3)), 1e-12);
  }
}
