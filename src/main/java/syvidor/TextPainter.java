/*
 * Turns a range of parameter values into evenly spaced label positions. For each position it draws
 * a small cross-shaped tick and optional text at the point's perspective-projected screen
 * position. plot splits the range recursively and stops early on short spans that its visibility
 * tests rule out. drawLabelAt projects the point, gets a screen normal from clipSegment, adds the
 * tick to a shared Path2D and draws the text under a temporary rotation and translation of the
 * Graphics2D. The Vector3 and Vector32 fields are scratch buffers that every call overwrites,
 * positionModel must be set before plotting, and queued ticks appear only when flushPath runs.
 */
package syvidor;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Projects points from a PositionModel through a Scene and draws tick marks and text labels at
 * parameter values in [0, 1]; subclasses supply drawSegment and finish.
 */
public abstract class TextPainter
{
    /**
     * Supplies the projection factor scale, and the width and height used for the clip bounds.
     */
    Scene plot;
    private Graphics2D graphics;
    int maxDepth = 64;
    /**
     * Number of ticks collected in path before drawLabelAt flushes it to the graphics.
     */
    private int maxSegments = 1000;
    int minDepth = 8;
    
    int margin = 50;
    /**
     * Half-length of each tick arm. A positive value draws a cross aligned with the curve's screen
     * normal, a negative value draws an axis-aligned cross with arms of the absolute length, and
     * zero draws no tick. It is also part of the gap between tick and text.
     */
    float lineSpacing = 2.5F;
    /**
     * Extra gap added to lineSpacing to get the distance p between the tick and the text; by
     * default 2.5 + 5 = 7.5 pixels.
     */
    float textPadding = 5.0F;
    static private int defaultPlacement;
    static private int defaultOrientation;
    private ConstantLabelFormatter labelText;
    /**
     * An Alignment code; instance fields read the statics after the static block has run, so new
     * painters start with OUTSIDE.
     */
    int labelPlacement = TextPainter.defaultPlacement;
    /**
     * An Orientation code; any value other than the five constants matches no case in drawLabelAt,
     * so the text is drawn unrotated with its baseline starting at the point.
     */
    int labelOrientation = TextPainter.defaultOrientation;
    /**
     * Not set by the constructor; plot, labelAt and drawLabelAt all call it, so it must be
     * assigned first.
     */
    PositionModel positionModel;
    /**
     * Screen-space clip rectangle centred on the origin: half the scene size plus a 50-pixel
     * border on each side.
     */
    double leftBound;
    double rightBound;
    double bottomBound;
    double topBound;
    
    private Line2D segment;
    private Path2D path;
    /**
     * Ticks added since the last flushPath; reset to zero there.
     */
    private int segmentCount = 0;
    /**
     * Shared scratch buffers: plot's visibility tests overwrite point, scratchPoint, plane and
     * scratchPlane, and drawLabelAt and clipSegment overwrite point, plane and scratchPoint. They
     * hold no state between calls.
     */
    Vector3 point;
    private Vector32 plane;
    private Vector3 scratchPoint;
    private Vector32 scratchPlane;
    private Vector3 crossing;
    
    public TextPainter(final Scene plot, final Graphics2D graphics) {
        super();
        this.lineSpacing = 2.5f;
        this.textPadding = 5.0f;
        this.labelText = new ConstantLabelFormatter();
        this.path = new Path2D.Float();
        new Point2D.Double();
        this.segment = new Line2D.Double();
        this.point = new CartesianPointImpl();
        this.plane = new Vec3d();
        this.scratchPoint = new CartesianPointImpl();
        this.scratchPlane = new Vec3d();
        this.crossing = new CartesianPointImpl();
        this.plot = plot;
        this.graphics = graphics;
        // For a 800x600 scene the bounds are x in [-450, 450] and y in [-350, 350].
        this.leftBound = -0.5 * plot.width - 50.0;
        this.rightBound = -this.leftBound;
        this.bottomBound = -0.5 * plot.height - 50.0;
        this.topBound = -this.bottomBound;
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
    
    @Override
    public String toString() {
        return this.getClass().getName();
    }
    
    public abstract void drawSegment(final double p0, final double p1);
    
    public abstract void finish();
    
    /**
     * Expects point to already hold the position at t. It projects that point with screen = scale
     * * (X, Y) / Z, then rewrites line to start there and point along the curve's screen normal at
     * t. It returns false, leaving any change to line unused, when the offset point or the
     * neighbouring sample has Z <= 0 and so cannot be projected.
     */
    private boolean clipSegment(final double t, final Line2D line) {
        boolean intersecting = false;
        final double r = plot.scale / point.getZ();
        final double x = r * point.getX();
        final double y = r * point.getY();
        // scratchPoint becomes point plus plane, the velocity reduced by plot.scale, so the first
        // line is the projected tangent at t.
        positionModel.velocityAt(t, plane).scale(1.0 / plot.scale);
        ((Vector3) scratchPoint.apply(point)).addVector(plane);
        if (scratchPoint.getZ() > 0.0) {
            final double s = plot.scale / scratchPoint.getZ();
            line.setLine(x, y, s * scratchPoint.getX(), s * scratchPoint.getY());
            intersecting = true;
        }
        if (intersecting) {
            // The neighbouring sample is taken 0.0001 toward the middle of [0, 1], so it stays in
            // range at either end.
            this.positionModel.positionAt(t + ((t < 0.5) ? 1.0E-4 : -1.0E-4), this.scratchPoint);
            if (this.scratchPoint.getZ() > 0.0) {
                final double ax = line.getX1();
                final double ay = line.getY1();
                final double bx = line.getX2() - ax;
                final double by = line.getY2() - ay;
                final double gu = this.plot.scale / this.scratchPoint.getZ();
                final double gx = gu * this.scratchPoint.getX();
                final double gy = gu * this.scratchPoint.getY();
                // u is the 2D cross product of the tangent b with (g - a), so its sign tells which
                // side of the tangent the neighbouring sample lies on.
                final double uTop = (gx - ax) * by;
                final double uBottom = (gy - ay) * bx;
                final double u = uTop - uBottom;
                // Either way the result is the tangent turned through 90 degrees, pointing toward
                // the neighbour's side. Example: a = (0, 0), b = (10, 0). With g = (1, -2), u = 0
                // - (-20) = 20, giving the end (0, -10); with g = (1, 2), u = -20, giving (0, 10).
                // When MathUtil.nearlyEqual reports the two terms within 1e-6, the else branch is
                // taken.
                if (u >= 0.0 && !MathUtil.nearlyEqual(uTop, uBottom, 1.0E-6)) {
                    line.setLine(ax, ay, ax + by, ay - bx);
                }
                else {
                    line.setLine(ax, ay, ax - by, ay + bx);
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Draws the same fixed text at every position by loading it into the shared
     * ConstantLabelFormatter; the text stays there for later calls.
     */
    public final void plot(final double begin, final double end, final long segments, final String text) {
        this.labelText.text = text;
        this.plot(begin, end, segments, this.labelText);
    }
    
    // Recursively halves the interval, skipping spans that cannot reach the visible area.
    public final void plot(final double begin, final double end, final long segments, final LabelFormatter labeler) {
        // The tail of the range is handled by looping with new bounds instead of a second
        // recursive call, so only the first half of each split recurses.
        double local_begin = begin;
        double local_end = end;
        long local_segments = segments;
        boolean plotMiddle = true;
        while (true) {
            // Rejects begin or end outside [0, 1] and negative segment counts with
            // IllegalArgumentException; the long count is widened to double for the check.
            checkUnitRange(local_begin);
            checkUnitRange(local_end);
            checkNonNegative(local_segments);
            if (local_begin == local_end) {
                this.drawLabelAt(local_begin, labeler);
                return;
            }
            // Zero segments means a single label at the midpoint; for [0.2, 0.4] that is 0.3.
            if (local_segments == 0L) {
                this.drawLabelAt(0.5 * (local_begin + local_end), labeler);
                return;
            }
            final double t1 = Math.min(local_begin, local_end);
            final double t2 = Math.max(local_begin, local_end);
            final double arc = t2 - t1;
            // Short runs are drawn directly: segments + 1 labels from t1 to t2. For example [0.2,
            // 0.4] with 4 segments gives 0.2, 0.25, 0.3, 0.35, 0.4.
            if (local_segments <= 10L) {
                final double delta = arc / local_segments;
                long n_limit;
                // For the whole range [0, 1] with an elliptic model, the label at t2 = 1 is left
                // out and only the one at 0 is drawn.
                if (arc == 1.0 && this.positionModel.isElliptic()) {
                    n_limit = local_segments;
                }
                else {
                    n_limit = local_segments + 1L;
                }
                for (long n = 0L; n < n_limit; ++n) {
                    this.drawLabelAt(t1 + n * delta, labeler);
                }
                return;
            }
            // Spans longer than 0.125 are always split and are not tested for visibility.
            if (arc > 0.125) {
                plotMiddle = true;
            }
            else {
                this.positionModel.positionAt(t1, this.point);
                this.positionModel.positionAt(t2, this.scratchPoint);
                final boolean p1IsVisible = this.point.getZ() > 0.0;
                final boolean p2IsVisible = this.scratchPoint.getZ() > 0.0;
                // One end in front (Z > 0) and the other not means the curve crosses Z = 0 inside
                // the span, so it is split.
                if (p1IsVisible != p2IsVisible) {
                    plotMiddle = true;
                }
                else {
                    this.positionModel.velocityAt(t1, this.plane);
                    this.positionModel.velocityAt(t2, this.scratchPlane);
                    // Both velocities must be in plane and scratchPlane and both positions in
                    // point and scratchPoint before this call, which writes its estimate into
                    // crossing.
                    this.solveCrossing();
                    if (this.point.getZ() > 0.0 && this.scratchPoint.getZ() > 0.0) {
                        // With both ends in front, a crossing point at Z <= 0 means the curve may
                        // leave the front region between them, so the span is split.
                        if (this.crossing.getZ() <= 0.0) {
                            plotMiddle = true;
                        }
                        else {
                            // The base isVisible always returns false, so here the test rests on
                            // allOutside. A span is split unless all three points lie beyond the
                            // same clip edge, in which case nothing in it can be drawn.
                            if ((!this.isVisible(t1) || !this.isVisible(t2)) && this.allOutside(this.point, this.crossing, this.scratchPoint)) {
                                plotMiddle = true;
                            }
                            else {
                                plotMiddle = false;
                            }
                        }
                    }
                    else {
                        // Both ends are behind (Z <= 0); the span is split only when the crossing
                        // estimate comes in front.
                        assert this.point.getZ() <= 0.0 && this.scratchPoint.getZ() <= 0.0;
                        plotMiddle = (this.crossing.getZ() > 0.0);
                    }
                }
            }
            // A span that fails every test is dropped with none of its labels drawn.
            if (!plotMiddle) {
                break;
            }
            // Both halves keep the step arc / segments, so the labels stay on the original grid.
            // Example: [0, 1] with 21 segments gives mid = 10 and step = 1/21. The recursive call
            // covers [0, 10/21] with 10 segments, and the loop continues on [11/21, 1] with 10
            // segments, for 22 labels in all.
            final long mid = local_segments >>> 1;
            final double t1_mid = arc / local_segments;
            double t_mid;
            // For an even count the midpoint equals t1 + mid * step, so both formulas land on the
            // same grid point.
            if (MathUtil.isEven(local_segments)) {
                t_mid = 0.5 * (t1 + t2);
            }
            else {
                t_mid = t1 + mid * t1_mid;
            }
            this.plot(t1, t_mid, mid, labeler);
            local_begin = t_mid + t1_mid;
            local_end = t2;
            local_segments = local_segments - mid - 1L;
        }
    }
    
    /**
     * Ticks are only queued by drawLabelAt, so this must run once plotting is done or the last
     * batch is never drawn.
     */
    public final void flushPath() {
        this.graphics.draw(this.path);
        this.path.reset();
        this.segmentCount = 0;
    }
    
    /**
     * Draws one label at t with fixed text, using the shared formatter in the same way as the
     * string overload of plot.
     */
    public final void labelAt(final double t, final String text) {
        this.labelText.text = text;
        this.drawLabelAt(t, this.labelText);
    }
    
    /**
     * Projects the position at t and skips it when it is behind the viewer or outside the clip
     * rectangle. It then adds a tick to path and draws the formatted text. Everything is placed
     * relative to a, the projected point, and b, the screen normal that clipSegment returns.
     */
    private void drawLabelAt(final double t, final LabelFormatter labeler) {
        this.positionModel.positionAt(t, this.point);
        if (!this.isInBounds(this.point)) {
            return;
        }
        if (this.isVisible(t)) {
            return;
        }
        // When no normal can be built, neither tick nor text is drawn.
        if (this.clipSegment(t, this.segment)) {
            final double ax = this.segment.getX1();
            final double ay = this.segment.getY1();
            final double bx = this.segment.getX2() - ax;
            final double by = this.segment.getY2() - ay;
            if (this.lineSpacing != 0.0) {
                double dx;
                double dy;
                if (this.lineSpacing > 0.0) {
                    final double s = MathUtil.hypot(bx, by);
                    // A zero-length normal cannot be normalised, so the arms fall back to diagonal
                    // offsets of lineSpacing.
                    if (s > 0.0) {
                        final double r = this.lineSpacing / s;
                        dx = bx * r;
                        dy = by * r;
                    }
                    else {
                        dx = this.lineSpacing;
                        dy = this.lineSpacing;
                    }
                    // The first stroke runs along the normal and the second across it. Example:
                    // lineSpacing 2.5 and b = (0, 10) give d = (0, 2.5), so the strokes are (ax,
                    // ay - 2.5)–(ax, ay + 2.5) and (ax - 2.5, ay)–(ax + 2.5, ay).
                    this.path.moveTo((float)(ax - dx), (float)(ay - dy));
                    this.path.lineTo((float)(ax + dx), (float)(ay + dy));
                    this.path.moveTo((float)(ax - dy), (float)(ay + dx));
                    this.path.lineTo((float)(ax + dy), (float)(ay - dx));
                }
                else {
                    this.path.moveTo((float)(ax - this.lineSpacing), (float)ay);
                    this.path.lineTo((float)(ax + this.lineSpacing), (float)ay);
                    this.path.moveTo((float)ax, (float)(ay - this.lineSpacing));
                    this.path.lineTo((float)ax, (float)(ay + this.lineSpacing));
                }
                if (++this.segmentCount >= this.maxSegments) {
                    this.flushPath();
                }
            }
            final String s2;
            // The tick is already queued, so a null or empty label still leaves a bare tick.
            if ((s2 = labeler.format(t)) == null || s2.length() == 0) {
                return;
            }
            // Saved so the rotation and translation below apply to this label only; the transform
            // is restored after drawString.
            final AffineTransform originalTransform = this.graphics.getTransform();
            final FontMetrics fontMetrics;
            final int localAscent = (fontMetrics = this.graphics.getFontMetrics()).getAscent();
            final int localHalfAscent = localAscent >>> 1;
            final int descent = fontMetrics.getDescent();
            final int localStringWidth;
            final int w = (localStringWidth = fontMetrics.stringWidth(s2)) >>> 1;
            // Subtraction binds tighter than >>>, so d = (ascent - descent) / 2; with ascent 12
            // and descent 3, d = 4. Moving the baseline down by d centres the text vertically on
            // the point.
            final int d = localAscent - descent >>> 1;
            // Distance between the tick centre and the nearer edge of the text; 7.5 pixels with
            // the default settings.
            final float p = this.lineSpacing + this.textPadding;
            switch (this.labelOrientation) {
                // Text turns upright when the normal is mostly vertical and stays horizontal
                // otherwise. OVERLAPPING centres the string on the point. Otherwise INSIDE XOR (bx
                // >= by) decides whether the string ends p before the point or starts p after it.
                case Orientation.HORIZONTAL_OR_VERTICAL: {
                    if (Math.abs(by) >= Math.abs(bx)) {
                        this.graphics.rotate(-Math.PI / 2, ax, ay);
                    }
                    if (this.labelPlacement == Alignment.OVERLAPPING) {
                        this.graphics.translate(-w, d);
                        break;
                    }
                    final boolean locateFarEndOfString = this.labelPlacement == Alignment.INSIDE ^ bx >= by;
                    if (locateFarEndOfString) {
                        this.graphics.translate(-localStringWidth - p, d);
                        break;
                    }
                    this.graphics.translate(p, d);
                    break;
                }
                case Orientation.HORIZONTAL: {
                    if (this.labelPlacement == Alignment.OVERLAPPING) {
                        this.graphics.translate(-w, d);
                        break;
                    }
                    // Pushes the text's centre away from the point, against the normal for OUTSIDE
                    // and along it for INSIDE. Example with b = (10, 0): dx2 = 1 and dy2 = 0, so
                    // the text ends p to the left of the point. With b = (0, 10): dx2 = 0 and dy2
                    // = 1, so the text is centred with its baseline p above the point.
                    final double r2 = 1.0 / MathUtil.hypot(bx, by);
                    // The x part is the signed square root of the normalised x component; the y
                    // part is used as-is.
                    double dx2 = (bx >= 0.0) ? Math.sqrt(bx * r2) : (-Math.sqrt(-bx * r2));
                    double dy2 = by * r2;
                    if (this.labelPlacement == Alignment.INSIDE) {
                        dx2 = -dx2;
                        dy2 = -dy2;
                    }
                    this.graphics.translate(-w - dx2 * (w + p), localHalfAscent - dy2 * (localHalfAscent + p));
                    break;
                }
                case Orientation.VERTICAL: {
                    // Same scheme as HORIZONTAL, but the text is turned a quarter turn
                    // counter-clockwise about the point and the roles of bx and by are swapped.
                    this.graphics.rotate(-Math.PI / 2, ax, ay);
                    if (this.labelPlacement == Alignment.OVERLAPPING) {
                        this.graphics.translate(-w, d);
                        break;
                    }
                    final double r2 = 1.0 / MathUtil.hypot(bx, by);
                    double dx2 = (by >= 0.0) ? Math.sqrt(by * r2) : (-Math.sqrt(-by * r2));
                    double dy2 = bx * r2;
                    if (this.labelPlacement == Alignment.INSIDE) {
                        dx2 = -dx2;
                        dy2 = -dy2;
                    }
                    this.graphics.translate(-w + dx2 * (w + p), localHalfAscent - dy2 * (localHalfAscent + p));
                    break;
                }
                case Orientation.PARALLEL: {
                    double angle;
                    // Lines the text up with the tick's cross direction. When by < 0 both
                    // arguments are negated, so the second argument passed to MathUtil.atan2 is
                    // never negative.
                    if (by >= 0.0) {
                        angle = MathUtil.atan2(-bx, by);
                    }
                    else {
                        angle = MathUtil.atan2(bx, -by);
                    }
                    this.graphics.rotate(angle, ax, ay);
                    double dy2;
                    if (this.labelPlacement == Alignment.OVERLAPPING) {
                        dy2 = d;
                    }
                    else {
                        // Off the tick, the text sits either with its baseline p above the point
                        // or with its top p below it, chosen by INSIDE XOR (by >= 0).
                        final boolean directionAgnostic = this.labelPlacement == Alignment.INSIDE ^ by >= 0.0;
                        if (directionAgnostic) {
                            dy2 = -p;
                        }
                        else {
                            dy2 = localAscent + p;
                        }
                    }
                    this.graphics.translate(-w, dy2);
                    break;
                }
                case Orientation.PERPENDICULAR: {
                    double angle2;
                    // Lines the text up with the normal itself. Negating both components when bx <
                    // 0 keeps the second argument of MathUtil.atan2 non-negative.
                    if (bx >= 0.0) {
                        angle2 = MathUtil.atan2(by, bx);
                    }
                    else {
                        angle2 = MathUtil.atan2(-by, -bx);
                    }
                    this.graphics.rotate(angle2, ax, ay);
                    double dx2;
                    if (this.labelPlacement == Alignment.OVERLAPPING) {
                        dx2 = -w;
                    }
                    else {
                        // Off the tick, the text either ends p before the point or starts p after
                        // it, chosen by INSIDE XOR (bx >= 0).
                        final boolean directionAgnostic = this.labelPlacement == Alignment.INSIDE ^ bx >= 0.0;
                        if (directionAgnostic) {
                            dx2 = -localStringWidth - p;
                        }
                        else {
                            dx2 = p;
                        }
                    }
                    this.graphics.translate(dx2, d);
                    break;
                }
            }
            // Drawn at (ax, ay) in the rotated and translated space, so the rotations above pivot
            // about the label point itself.
            this.graphics.drawString(s2, (float)ax, (float)ay);
            this.graphics.setTransform(originalTransform);
        }
    }
    
    /**
     * Hook that plot and drawLabelAt consult. This version returns false for every t, so
     * drawLabelAt never skips a label on its account.
     */
    public boolean isVisible(final double t) {
        return false;
    }
    
    /**
     * Public and static, so other code can apply the same [0, 1] check; the exception message is
     * the offending value.
     */
    public static void checkUnitRange(final double t) {
        if (t < 0.0 || t > 1.0) {
            throw new IllegalArgumentException(String.valueOf(t));
        }
    }
    
    private static void checkNonNegative(final double x) {
        if (x < 0.0) {
            throw new IllegalArgumentException(String.valueOf(x));
        }
    }
    
    /**
     * Estimates a point in front of point along plane from the two end positions and velocities,
     * and writes it into crossing. When the velocities are almost parallel it uses the midpoint of
     * the two positions instead.
     */
    private void solveCrossing() {
        final double dot = this.plane.dot(this.scratchPlane);
        final double dotSq = dot * dot;
        final double aSq = this.plane.lengthSquared();
        final double bSq = this.scratchPlane.lengthSquared();
        final double lengths = aSq * bSq;
        // The velocities count as non-parallel when dot² < 0.999999 · |a|²|b|². For example (1, 0,
        // 0) and (2, 0, 0) give 4 vs 3.999996, so they take the midpoint branch.
        if (dotSq < 0.999999 * lengths) {
            final double offset = this.scratchPlane.getX() * (this.point.getX() - this.scratchPoint.getX()) + this.scratchPlane.getY() * (this.point.getY() - this.scratchPoint.getY()) + this.scratchPlane.getZ() * (this.point.getZ() - this.scratchPoint.getZ());
            // This branch guarantees lengths - dotSq > 0. Because of the square root, lambda is
            // non-negative, so crossing never lies behind point along plane.
            final double lambda = Math.sqrt((bSq * this.point.distanceSquared(this.scratchPoint) - offset * offset) / (lengths - dotSq));
            this.crossing.apply(this.point);
            this.crossing.addScaledVector(this.plane, lambda);
        }
        else {
            this.crossing.apply(this.point);
            this.crossing.addComponents(this.scratchPoint.getX(), this.scratchPoint.getY(), this.scratchPoint.getZ());
            this.crossing.scale(0.5);
        }
    }
    
    // Returns false when all three points lie beyond the same edge of the clip area.
    private boolean allOutside(final Vector3 a, final Vector3 b, final Vector3 c) {
        // Compares scale·X against bound·Z instead of dividing by Z. plot calls this only when all
        // three Z values are positive, so the inequalities match the projected test in isInBounds.
        final double s = this.plot.scale;
        if (s * a.getX() > this.rightBound * a.getZ() && s * b.getX() > this.rightBound * b.getZ() && s * c.getX() > this.rightBound * c.getZ()) {
            return false;
        }
        if (s * a.getX() < this.leftBound * a.getZ() && s * b.getX() < this.leftBound * b.getZ() && s * c.getX() < this.leftBound * c.getZ()) {
            return false;
        }
        if (s * a.getY() > this.topBound * a.getZ() && s * b.getY() > this.topBound * b.getZ() && s * c.getY() > this.topBound * c.getZ()) {
            return false;
        }
        if (s * a.getY() < this.bottomBound * a.getZ() && s * b.getY() < this.bottomBound * b.getZ() && s * c.getY() < this.bottomBound * c.getZ()) {
            return false;
        }
        return true;
    }
    
    /**
     * Same projection as clipSegment. Example: scale 1000 and (0.2, 0.1, 1) project to (200, 100),
     * which lies inside the bounds of an 800x600 scene.
     */
    private boolean isInBounds(final Vector3 v) {
        if (v.getZ() <= 0.0) {
            return false;
        }
        final double r = this.plot.scale / v.getZ();
        final double x = r * v.getX();
        if (x > this.rightBound) {
            return false;
        }
        if (x < this.leftBound) {
            return false;
        }
        final double y = r * v.getY();
        if (y > this.topBound) {
            return false;
        }
        if (y < this.bottomBound) {
            return false;
        }
        return true;
    }
    
    static {
        // Runs when the class is initialised, before any instance field initialiser reads these
        // defaults.
        TextPainter.defaultPlacement = Alignment.OUTSIDE;
        TextPainter.defaultOrientation = Orientation.PERPENDICULAR;
        new NumberLabelFormatter();
    }
}
