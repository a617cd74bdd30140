package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A trail interpolated between samples of a circular orbit, with no sample velocities as Propagator stores them. */
class SplineTrajectoryTest {

  @Test
  void pointsBetweenSamplesStayOnTheCircleAndInItsPlane() {
    final SplineTrajectory trail = new SplineTrajectory(new Pose());
    for (int i = 0; i < 12; i++) {
      final Sample sample = new Sample();
      sample.time = 10.0 * i;
      sample.position.setXYZ(Math.cos(i * Math.PI / 6), Math.sin(i * Math.PI / 6), 0);
      // Any use of these NaN velocities would make every point NaN and fail the radius check.
      sample.velocity.setXYZ(Double.NaN, Double.NaN, Double.NaN);
      trail.samples.add(sample);
      trail.sampleCount++;
    }
    final Vector3 point = new CartesianPointImpl();
    // As TrackDrawer does, the span is read before the first point.
    assertEquals(0, trail.getStartTime(), 0);
    for (int k = 0; k <= 220; k++) {
      trail.positionAt(k / 220.0, point);
      // The samples lie 30 degrees apart, and 0.002 is well under the 0.034 that straight chords
      // between them would sag.
      assertEquals(1, Math.hypot(point.getX(), point.getY()), 0.002, "radius at " + k);
      assertEquals(0, point.getZ(), 1e-12, "height at " + k);
    }
  }
}
