/*
 * Finds the pair of true anomalies, one on each of two orbits, at which a Simulated cell reports
 * the smallest squared distance. solve clamps copies of both orbits, rotates the second orbit and
 * the supplied vector into the frame of the first, and hands all three to sixteen cells. The cells
 * are seeded on a grid and searched coarsely; duplicates are dropped and the rest searched finely.
 * The copies and cells are instance state reused on every call, so the returned cell is
 * overwritten by the next solve and one solver must not run two solves at once.
 */
package syvidor;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches for the pair of positions, one on each of two orbits, that gives the smallest distance,
 * starting a hill climb from a 4x4 grid of points.
 */
public class PointSolver {
  public PointSolver() {
    super();
    final Simulated[] c = this.cells;
    // Fills every cell with a LambertSolution, the only Simulated type the solver creates.
    for (int i = c.length; (--i) >= 0; c[i] = new LambertSolution()) {
    }

    this.distinctCells = new ArrayList();
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }

  @Override
  public String toString() {
    final Class type = this.getClass();
    return type.getName();
  }

  public OrbitPoint solve(
    final Orbit origin,
    final Orbit target,
    final Vector32 resultZero) {
    // Clamping and rotation act on these two private Orbit objects, never on origin or target.
    this.first.copyFrom(origin);
    this.second.copyFrom(target);
    // A null vector is replaced by zero; otherwise the vector's components are copied into shape.
    if (resultZero == null) {
      this.shape.setZero();
    } else {
      this.shape.apply(resultZero);
    }
    final Orbit AA = this.first;
    final Orbit BB = this.second;
    final Vector32 VV = this.shape;
    PointSolver.clamp(AA);
    PointSolver.clamp(BB);
    // rotate both orbits into the plane of the first one
    final Angles3d angles =
    new Angles3d(
      AA.ascendingNode,
      AA.inclination,
      AA.periapsisLongitude - AA.ascendingNode);
    final Frame2 scratch = new Frame2(angles);
    AA.setInclination(0.0);
    AA.setAscendingNode(0.0);
    AA.setPeriapsisLongitude(0.0);
    BB.visitMatrix(scratch);
    VV.visitMatrix(scratch);
    { // hand the rotated orbits to every cell
      final int n = this.cells.length;
      for (int i = (n); (--i) >= 0; ) {
        final Simulated each = this.cells[i];
        each.setOrbits(AA, BB, VV);
      }
    }
    final double limitA =
      PointSolver.limit(AA);
    final double limitB =
      PointSolver.limit(BB);
    // Uses the caller's unclamped eccentricity. Elliptic orbits have limit pi and step pi/2,
    // giving seeds -pi, -pi/2, 0 and pi/2. Hyperbolic orbits step limit/1.5, so seeds -L, -L/3,
    // L/3 and L reach both ends of the range.
    final double spanA = limitA * (origin.eccentricity < 1.0 ? (1.0 / 2.0) : (1.0 / 1.5));
    final double spanB = limitB * (target.eccentricity < 1.0 ? (1.0 / 2.0) : (1.0 / 1.5));
    final double span = Math.min(spanA, spanB);
    final double originX = -limitA;
    final double originY = -limitB;
    final int samples = 4;
    for (int i = 0; i < (samples); ++i) {
      final double ei = spanA * i;
      for (int j = 0; j < (samples); ++j) {
        // Cells are laid out row by row, with i choosing the first orbit's anomaly and j the
        // second's.
        final Simulated each = this.cells[samples * i + j];
        final double ej = spanB * j;
        each.setTrueAnomalies(originX + ei, originY + ej);
        { // hill climb
          double stride = span * 0.22;
          final double minStride = 0.001;
          PointSolver.hillClimb(each, stride, minStride);
        }
        each.wrapAnomalies();
      }
    }
    { // extract distinct cells
      final List keys = this.distinctCells;
      keys.clear();
      // Keeps the first cell of each matching group. Cell 0 is always kept, so keys.get(0) below
      // cannot fail.
      for (int i = 0; i < (samples * samples); ++i) {
        final Simulated each = this.cells[i];
        boolean found = false;
        for (int j = 0; j < (keys.size()); ++j) {
          if (((Simulated) (keys.get(j))).matches(each)) {
            found = true;
            break;
          }
        }
        if (!found) {
          keys.add(each);
        }
      }
    }
    final List keys = this.distinctCells;
    Simulated best = ((Simulated) (keys.get(0)));
    // Fine search down to a stride of 1e-14, keeping the cell with the smallest distance.
    for (int i = 0; i < (keys.size()); ++i) {
      final Simulated each = ((Simulated) (keys.get(i)));
      // Starts at 0.22 times the coarse minimum, just below where the coarse search stopped
      // shrinking.
      final double stride = 0.00022;
      final double minStride = 1.0E-14;
      PointSolver.hillClimb(each, stride, minStride);
      each.wrapAnomalies();
      // The comparison is strict, so on a tie the earlier distinct cell is kept.
      if (best.getSquaredDistance() > each.getSquaredDistance()) {
        best = each;
      }
    }
    return best;
  }

  // Pattern search over the cell's (x, y) for the smallest distance
  private static void hillClimb(
    final Simulated seed,
    final double initialStride,
    final double minimumStride) {
    final Simulated origin = seed;
    final double _oriX = origin.getTrueAnom1();
    final double _oriY = origin.getTrueAnom2();
    final double _oriDistanceSq = origin.getSquaredDistance();
    double oriX = _oriX, oriY = _oriY, oriDistanceSq = _oriDistanceSq;
    double stride = initialStride;
    int hold;
    // direction of the last improving step: [0] = -1, [1] = +1
    final boolean[] unitY = {true, true};
    final boolean[] unitX = {true, true};
    while (stride >= minimumStride) {
      // hold counts the open directions; all four are open at the start and after every shrink,
      // which tries the full ring of eight neighbours.
      hold = 0;
      if (unitX[0]) {
        ++hold;
      }
      if (unitX[1]) {
        ++hold;
      }
      if (unitY[0]) {
        ++hold;
      }
      if (unitY[1]) {
        ++hold;
      }
      int minX = -1, maxX = 1, minY = -1, maxY = 1;
      // One open direction narrows the trial to a single column or row; for example, a last step
      // of (+1, 0) tries only x = +1 with y from -1 to 1.
      if (hold == 1) {
        if (unitY[0]) {
          maxY = -1;
        }
        if (unitY[1]) {
          minY = 1;
        }
        if (unitX[0]) {
          maxX = -1;
        }
        if (unitX[1]) {
          minX = 1;
        }
      }
      boolean lowXY = false, highXY = false, lowYX = false, highYX = false;
      // Two open directions mean the last step was diagonal, and only moves sharing one of its
      // components are tried. A last step of (+1, -1) sets lowXY and keeps (-1,-1), (0,-1),
      // (1,-1), (1,0) and (1,1).
      if (hold == 2) {
        if (unitY[0] && unitX[1]) {
          lowXY = true;
        }
        if (unitY[0] && unitX[0]) {
          highXY = true;
        }
        if (unitY[1] && unitX[1]) {
          lowYX = true;
        }
        if (unitY[1] && unitX[0]) {
          highYX = true;
        }
      }
      int chooseX = 0, chooseY = 0;
      final double inclusiveX = oriX;
      final double inclusiveY = oriY;
      for (int unitXI = minX; unitXI <= (maxX); ++unitXI) {
        for (int unitYI = minY; unitYI <= (maxY); ++unitYI) {
          if (hold == 2) {
            if ((unitYI != -1) &&
              ((lowXY && unitXI != 1) || (highXY && unitXI != -1))) {
              continue;
            }
            if ((unitYI != 1) &&
              ((lowYX && unitXI != 1) || (highYX && unitXI != -1))) {
              continue;
            }
          }
          if ((unitYI == 0) && (unitXI == 0)) {
            continue;
          }
          // Each trial is measured from the point held at the start of this pass, not from the
          // best found so far, and the best trial of the pass wins.
          origin.setTrueAnomalies(inclusiveX + unitXI * stride, inclusiveY + unitYI * stride);
          if (oriDistanceSq > origin.getSquaredDistance()) {
            oriX = origin.getTrueAnom1();
            oriY = origin.getTrueAnom2();
            oriDistanceSq = origin.getSquaredDistance();
            chooseX = unitXI;
            chooseY = unitYI;
          }
        }
      }
      // An improving move becomes the new direction; otherwise the stride shrinks by 0.22 and all
      // directions reopen. The loop ends once the stride drops below minimumStride.
      if ((chooseX != 0) || (chooseY != 0)) {
        unitY[0] = (chooseY == -1);
        unitY[1] = (chooseY == 1);
        unitX[0] = (chooseX == -1);
        unitX[1] = (chooseX == 1);
      } else {
        stride *= 0.22;
        unitY[0] = true;
        unitY[1] = true;
        unitX[0] = true;
        unitX[1] = true;
      }
    }
    // The last trial left the cell at some other point, so the best point must be set back before
    // returning.
    origin.setTrueAnomalies(oriX, oriY);
  }

  private static void clamp(final Orbit clip) {
    final Orbit AA = clip;
    // Eccentricity below 1e-6 is raised to 1e-6, and values strictly between 1 and maxEccentricity
    // are raised to maxEccentricity; exactly 1 is left as is.
    if (AA.eccentricity < 1.0E-6) {
      AA.setEccentricity(1.0E-6);
    }
    if (1.0 < AA.eccentricity &&
      AA.eccentricity < Constants.maxEccentricity
    ) {
      AA.setEccentricity(Constants.maxEccentricity);
    }
  }

  // Upper bound of the search range for an orbit
  static double limit(final Orbit value) {
    final Orbit AA = value;
    final double result;
    // Elliptic orbits search the whole range of -pi to pi. Other orbits take the true-anomaly
    // limit from Kepler or Anomalies, chosen by the sign of semiMajorAxis, minus 10 ulps so every
    // seed stays strictly inside it.
    if (AA.eccentricity < 1.0) {
      result = Math.PI / 1.0;
    } else {
      double limit;
      if (AA.semiMajorAxis >= 0.0) {
        limit = Kepler.trueAnomalyLimit(AA.eccentricity);
      } else {
        limit = Anomalies.trueAnomalyLimit(AA.eccentricity);
      }
      final double FACTOR = 10;
      final double fudge = FACTOR * Math.ulp(limit);
      limit -= fudge;
      result = limit;
    }
    return result;
  }

  static double wrapAngle(final double RADIANS) {
    double result;
    // Applies a single 2*pi shift to map into (-pi, pi]; for example, 4 becomes about -2.283 and
    // -pi becomes pi. Inputs beyond 3*pi stay outside the range.
    if (RADIANS <= -Math.PI) {
      result = RADIANS + 2 * Math.PI;
    } else if (RADIANS > Math.PI) {
      result = RADIANS - 2 * Math.PI;
    } else {
      result = RADIANS;
    }
    return result;
  }

  private Orbit first = new Orbit();
  private Orbit second = new Orbit();
  private Vector32 shape = new Vec3d();
  private Simulated[] cells = new Simulated[16]; // 4 * 4
  /**
   * Reused on each solve and cleared before the cells are scanned for duplicates.
   */
  private ArrayList distinctCells;
}
