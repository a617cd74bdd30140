package syvidor;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Traces the path of an orbiting body as quadratic curves between sampled points,
 * subdividing the time steps where the projected path needs more detail.
 */
public class PathTracer extends TextPainter
{
    /** Smallest time step that is still subdivided. */
    private static final double TOLERANCE = Math.scalb(1.0, -20) / 8.0;

    private Scene viewport;
    private Graphics2D graphics2;

    /** Working path. */
    private Path2D path2;
    private int segmentCount2;

    /** Position and velocity at the previous sample. */
    private Vector3 startPos;
    private Vector32 startVel;
    private Vector3 endPos;
    private Vector32 endVel;

    /** Control point of the curve between consecutive samples. */
    private Vector3 curvePoint;
    private boolean pathOpen;

    private double currentT;
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    /**
     * Constructs a tracer for rendering the trajectory path of an orbiting body.
     */
    public PathTracer(Scene viewer,
                      Graphics2D graphics)
    {
        super(viewer, graphics);
        // These objects are created and then discarded without being kept.
        new Point2D.Double();
        new Line2D.Double();
        new Ellipse2D.Double();

        this.path2 = new Path2D.Float();
        this.segmentCount2 = 0;

        this.startPos = new CartesianPointImpl();
        this.startVel = new Vec3d();
        this.endPos = new CartesianPointImpl();
        this.endVel = new Vec3d();
        this.curvePoint = new CartesianPointImpl();

        this.viewport = viewer;
        this.graphics2 = graphics;

        // The view rectangle is centered on the origin in projected coordinates, which is why the
        // bounds are plus and minus half the size.
        this.minX = -0.5 * viewer.width;
        this.maxX = -minX;
        this.minY = -0.5 * viewer.height;
        this.maxY = -minY;
    }

    /**
     * Adds the track of the object between the specified times to the path, and draws
     * the path once enough segments have been collected.
     */
    @Override
    public final void drawSegment(double startTime,
                                  double endTime)
    {
        checkUnitRange(startTime);
        checkUnitRange(endTime);
        // Clearing this flag forces each call to begin its path with a fresh moveTo.
        pathOpen = false;

        // The orbit must have nonzero duration.
        if (startTime != endTime) {
            double spanT = endTime - startTime;

            // Use timespan and sample density to calculate number of samples.
            int iterationCount = (int) Math.ceil(minDepth * Math.abs(spanT));
            double timeDelta = spanT / iterationCount;
            this.currentT = startTime;

            // Set first endpoints.
            positionModel.positionAt(currentT, this.startPos);
            positionModel.velocityAt(currentT, this.startVel);

            for (int i = 1; i <= iterationCount; ++i) {
                // Each call advances currentT and startPos to the sample it was given, so the
                // samples have to be processed in increasing order.
                checkNonNegative(startTime + i * timeDelta);
            }

            // Limit maximum number of segments collected before drawing.
            if (++segmentCount2 >= maxDepth) {
                finish();
            }
        }
    }

    /**
     * Draws the collected path to the graphics context and resets it.
     */
    @Override
    public final void finish()
    {
        graphics2.draw(path2);
        path2.reset();
        segmentCount2 = 0;
    }

    /**
     * Extends the path from the previous sample to the specified time, subdividing the
     * step where needed.
     */
    private void checkNonNegative(double parameterT)
    {
        // Store phase space coordinates and curve control point in class fields.
        this.positionModel.positionAt(parameterT, endPos);
        this.positionModel.velocityAt(parameterT, endVel);
        // The control point has to be computed before the fields are projected, because it is
        // derived from the start and end states.
        this.solveCrossing();

        double realDelta = Math.abs(parameterT - currentT);

        // If both vertices are behind the image plane...
        if (startPos.getZ() <= 0.0 && endPos.getZ() <= 0.0) {
            // ...subdivide only if the control point is in front of the image plane.
            if (curvePoint.getZ() > 0.0) {
                if (realDelta > TOLERANCE) {
                    // The first half ends by setting currentT to the midpoint, so the second call
                    // then covers the remaining half.
                    checkNonNegative(0.5 * (currentT + parameterT));
                    checkNonNegative(parameterT);
                }
            }
        }
        else {
            /* If at least one vertex is in front of the plane, perform perspective
               projection of the vertices and the control point. */
            double scale = this.viewport.scale;
            // Dividing by the absolute depth keeps points behind the plane from flipping across
            // the screen center, although they are still projected.
            double startX = (scale / Math.abs(startPos.getZ())) * startPos.getX();
            double startY = (scale / Math.abs(startPos.getZ())) * startPos.getY();
            double endX = (scale / Math.abs(endPos.getZ())) * endPos.getX();
            double endY = (scale / Math.abs(endPos.getZ())) * endPos.getY();
            double curveX = (scale / Math.abs(curvePoint.getZ())) * curvePoint.getX();
            double curveY = (scale / Math.abs(curvePoint.getZ())) * curvePoint.getY();

            // If both vertices are in front of the image plane...
            if (startPos.getZ() > 0.0 && endPos.getZ() > 0.0) {
                boolean recurse = false;
                boolean draw = false;

                if (intersectsView(startX, startY, curveX, curveY, endX, endY)) {
                    // ...the curve is subdivided when the vertices are far apart...
                    if (isFarApart(startX, startY, curveX, curveY, endX, endY)) {
                        if (realDelta > TOLERANCE) {
                            recurse = true;
                        }
                        else {
                            draw = true;
                        }
                    }
                    // ...or when the visibility test differs between the two ends.
                    else if (isVisible(parameterT) != isVisible(currentT)) {
                        if (realDelta > TOLERANCE) {
                            recurse = true;
                        }
                        else {
                            draw = true;
                        }
                    }
                    else {
                        draw = true;
                    }
                }

                if (recurse) {
                    checkNonNegative(0.5 * (currentT + parameterT));
                    checkNonNegative(parameterT);
                }
                else if (draw) {
                    // Start path at first point.
                    if (!pathOpen) {
                        path2.moveTo((float) startX, (float) startY);
                        pathOpen = true;
                    }

                    // If the test holds at both ends, only move to the end point.
                    if (isVisible(currentT) && isVisible(parameterT)) {
                        path2.moveTo((float) endX, (float) endY);
                    }
                    else {
                        // The test curveX == curveX is false only for NaN, so this accepts only
                        // finite control points.
                        if (curveX != Double.POSITIVE_INFINITY &&
                                curveX != Double.NEGATIVE_INFINITY &&
                                curveX == curveX &&
                                curveY != Double.POSITIVE_INFINITY &&
                                curveY != Double.NEGATIVE_INFINITY &&
                                curveY == curveY) {
                            // The control point is finite: draw a quadratic curve.
                            path2.quadTo((float) curveX, (float) curveY, (float) endX, (float) endY);
                        }
                        else {
                            // Otherwise fall back to a straight line.
                            path2.lineTo((float) endX, (float) endY);
                        }
                    }
                }
                else {
                    pathOpen = false;
                }
            }
            // If one vertex is in front of the image plane...
            else {
                // ...the curve is subdivided while it may intersect the view.
                if (intersectsView(startX, startY, curveX, curveY, endX, endY) && realDelta > TOLERANCE) {
                    checkNonNegative(0.5 * (currentT + parameterT));
                    checkNonNegative(parameterT);
                }
                else {
                    pathOpen = false;
                }
            }
        }

        // Assign current values of parameterized coordinates to "previous" fields.
        this.currentT = parameterT;
        this.startPos.apply(endPos);
        this.startVel.apply(endVel);
    }

    /**
     * Sets {@code curvePoint} to the control point of the curve between the previous and the
     * current sample: a point along the previous velocity, or the midpoint of the two
     * positions if the velocities are nearly parallel.
     */
    private void solveCrossing()
    {
        double velDot = startVel.dot(endVel);
        double velDotSq = velDot * velDot;
        double startVelSq = startVel.lengthSquared();
        double endVelSq = endVel.lengthSquared();
        double startVelProdSq = startVelSq * endVelSq;

        // The small factor treats velocities whose angle has a cosine above about 0.9999995 as
        // parallel, which avoids dividing by a near-zero value below.
        if (velDotSq < (startVelProdSq * 0.999999)) {
            double difference = endVel.getX() * (startPos.getX() - endPos.getX());
            difference += endVel.getY() * (startPos.getY() - endPos.getY());
            difference += endVel.getZ() * (startPos.getZ() - endPos.getZ());

            double dot1 = endVelSq * startPos.distanceSquared(endPos);
            dot1 -= (difference * difference);
            double dot2 = startVelProdSq - velDotSq;
            // The ratio can be negative, giving NaN; that NaN then reaches the
            // finite-control-point test in checkNonNegative.
            double lambdaRoot = Math.sqrt(dot1 / dot2);

            this.curvePoint.apply(startPos);
            this.curvePoint.addScaledVector(startVel, lambdaRoot);
        }
        else {
            this.curvePoint.apply(startPos);
            this.curvePoint.addComponents(endPos.getX(), endPos.getY(), endPos.getZ());
            this.curvePoint.scale(0.5);
        }
    }

    /**
     * Returns true if the bounding box of the vertices and the control point may intersect
     * the image rectangle on the image plane.
     */
    private boolean intersectsView(double startX,
                                   double startY,
                                   double curveX,
                                   double curveY,
                                   double endX,
                                   double endY)
    {
        // A negative segment count disables clipping.
        if (segmentCount2 < 0) {
            return true;
        }

        // Check if the curve is beyond the maximum x of the image rectangle...
        if (startX > maxX && curveX > maxX && endX > maxX) {
            // The curve lies within the bounding box of its three points, so all three beyond one
            // edge means it is off screen.
            return false;
        }

        // ...below the minimum x...
        if (startX < minX && curveX < minX && endX < minX) {
            return false;
        }

        // ...beyond the maximum y...
        if (startY > maxY && curveY > maxY && endY > maxY) {
            return false;
        }

        // ...or below the minimum y.
        if (startY < minY && curveY < minY && endY < minY) {
            return false;
        }

        return true;
    }

    /**
     * Returns true if the sum of the squared distances between the vertices and the control
     * point exceeds a fixed limit.
     */
    private static boolean isFarApart(double startX,
                                      double startY,
                                      double curveX,
                                      double curveY,
                                      double endX,
                                      double endY)
    {
        double distance1Sq = Point2D.distanceSq(startX, startY, curveX, curveY);
        double distance2Sq = Point2D.distanceSq(curveX, curveY, endX, endY);
        // The limit is 6400, or 80 pixels squared, applied to the sum of the two squared legs.
        if (distance1Sq + distance2Sq > 6400.0) {
            return true;
        }
        return false;
    }
}
