/*
 * Draws a latitude/longitude-style grid over an ellipsoid onto a Graphics2D. Lines of constant
 * latitude are traced by lineSegments through linePainter, and lines of constant longitude by
 * radialSegments through textPainter, each with inline labels and smaller outside labels. Each
 * public drawing call first loads a frame (updateFrames from a Frame2, or setFrameMatrix from a
 * Pose) into the shared Pose fields. All of them except drawSkyRegion then call updateState, which
 * derives the camera position, the tick level indices, the blended colors and the label font, and
 * the drawing methods turn those indices into ranges of integer steps handed to the painters.
 * setPrimaryUnit and setSecondaryUnit must run before drawing, since both tick sets start out
 * null, and the scratch fields reused by every call mean one instance serves one drawing sequence
 * at a time.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.Arrays;

public class GridRenderer
{
    private static final double HALF_PI = Math.PI / 2.0;
    private static final double TWO_PI = Math.PI * 2.0;

    /**
     * One static Ellipsoid that every instance starts with as its projection field.
     */
    private static final Ellipsoid DEFAULT_PROJECTION = new Ellipsoid();
    
    public static final int ALIGN_OVERLAP = Alignment.OVERLAPPING;
    public static final int ALIGN_OUTSIDE = Alignment.OUTSIDE;
    
    /**
     * Read only when an instance is created, to seed labelOrient and labelOrientOutside, so
     * changing these statics affects only renderers constructed afterwards.
     */
    private static int defaultOrient = Orientation.PARALLEL;
    private static int defaultOrientOutside = Orientation.PARALLEL;
    
    /**
     * Each entry is one subdivision level; computeTickIndex chooses an index into a TickSet built
     * from this list, and updateState passes the groups and decimals of the chosen entry to the
     * label formats.
     */
    private static final TickStep[] DEGREE_STEPS = new TickStep[] {
            new TickStep(1, 1, 0),
            new TickStep(4, 1, 0),
            new TickStep(12, 1, 0),
            new TickStep(36, 1, 0),
            new TickStep(72, 1, 0),
            new TickStep(360, 1, 0),
            new TickStep(720, 2, 0),
            new TickStep(2160, 2, 0),
            new TickStep(4320, 2, 0),
            new TickStep(21600, 2, 0),
            new TickStep(43200, 3, 0),
            new TickStep(129600, 3, 0),
            new TickStep(259200, 3, 0),
            new TickStep(1296000, 3, 0),
    };
    private static final TickSet DEGREE_SCALE = new TickSet(DEGREE_STEPS);
    /**
     * The shorter variants keep only the first 10 and 6 entries, so fewer levels are available to
     * the index search than in DEGREE_SCALE.
     */
    private static final TickSet DEGREE_SCALE_SHORT = new TickSet(Arrays.copyOf(DEGREE_STEPS, 10));
    private static final TickSet DEGREE_SCALE_VERY_SHORT = new TickSet(Arrays.copyOf(DEGREE_STEPS, 6));
    
    private static final TickStep[] ARCMIN_STEPS = new TickStep[] {
            new TickStep(1, 1, 0),
            new TickStep(4, 1, 0),
            new TickStep(8, 1, 0),
            new TickStep(40, 1, 0),
            new TickStep(80, 1, 0),
            new TickStep(400, 1, 0),
            new TickStep(800, 2, 0),
            new TickStep(4000, 2, 0),
            new TickStep(8000, 2, 0),
            new TickStep(40000, 2, 0),
            new TickStep(80000, 3, 0),
            new TickStep(400000, 3, 0),
            new TickStep(800000, 3, 0),
            new TickStep(4000000, 3, 0),
    };
    private static final TickSet ARCMIN_SCALE = new TickSet(ARCMIN_STEPS);
    private static final TickSet ARCMIN_SCALE_SHORT = new TickSet(Arrays.copyOf(ARCMIN_STEPS, 10));
    private static final TickSet ARCMIN_SCALE_VERY_SHORT = new TickSet(Arrays.copyOf(ARCMIN_STEPS, 6));
    
    private static final TickStep[] HOUR_STEPS = new TickStep[] {
            new TickStep(1, 1, 0),
            new TickStep(4, 1, 0),
            new TickStep(12, 1, 0),
            new TickStep(24, 1, 0),
            new TickStep(48, 2, 0),
            new TickStep(144, 2, 0),
            new TickStep(288, 2, 0),
            new TickStep(1440, 2, 0),
            new TickStep(2880, 3, 0),
            new TickStep(8640, 3, 0),
            new TickStep(17280, 3, 0),
            new TickStep(86400, 3, 0),
    };
    private static final TickSet HOUR_SCALE = new TickSet(HOUR_STEPS);
    /**
     * The hour list is cut to 8 and 4 entries for its shorter variants.
     */
    private static final TickSet HOUR_SCALE_SHORT = new TickSet(Arrays.copyOf(HOUR_STEPS, 8));
    private static final TickSet HOUR_SCALE_VERY_SHORT = new TickSet(Arrays.copyOf(HOUR_STEPS, 4));
    
    /**
     * A single shared Frame2 used by drawLabelAt when the caller gives no frame.
     */
    static final Frame2 DEFAULT_FRAME = new Frame2();
    
    
    private Scene viewport;
    private Graphics2D graphics;
    
    Ellipsoid projection = DEFAULT_PROJECTION;
    
    /**
     * Fraction of the graphics color used for grid lines; setOpacity keeps it in [0, 1], while
     * labelOpacity and labelBoxOpacity are set directly and must stay in that range for
     * blendColor's assertion.
     */
    private double opacity = 0.3;
    double labelOpacity = 1.0;
    double labelBoxOpacity = 1.0;
    
    /**
     * Spacings given to computeTickIndex, in the same units as viewport.scale: minSpacing yields
     * the level used for grid lines, maxSpacing the one for inline labels and maxLevel the one for
     * outside labels. Left at Integer.MAX_VALUE, maxLevel makes both deepest indices 0.
     */
    int minSpacing = 100;
    int maxSpacing = 300;
    int maxLevel = Integer.MAX_VALUE;
    
    int labelAlign = ALIGN_OVERLAP;
    int labelAlignOutside = ALIGN_OUTSIDE;
    int labelOrient = defaultOrient;
    int labelOrientOutside = defaultOrientOutside;

    /**
     * primaryLabels formats inline labels on lines of constant latitude and secondaryLabels those
     * on lines of constant longitude; the Alt formats, set from the maxLevel level, are handed
     * whole to the painters for outside labels, secondaryLabelsAlt along latitude lines and
     * primaryLabelsAlt along longitude lines.
     */
    private LatitudeFormat primaryLabels = new LatitudeFormat();
    private LatitudeFormat primaryLabelsAlt = new LatitudeFormat();
    private LongitudeFormat secondaryLabels = new LongitudeFormat();
    private LongitudeFormat secondaryLabelsAlt = new LongitudeFormat();
    
    private boolean skipCenterLabel;

    /**
     * Null until setPrimaryUnit or setSecondaryUnit runs; every drawing path through updateState
     * dereferences both.
     */
    private TickSet primaryTicks;
    private TickSet secondaryTicks;
    
    /**
     * Level indices recomputed by each updateState call; the drawing methods read the tick sets at
     * these indices.
     */
    private int primaryMin;
    private int primaryMax;
    private int primaryDeepest;
    
    private int secondaryMin;
    private int secondaryMax;
    private int secondaryDeepest;
    
    /**
     * lastCenter and viewFrame hold the object pose and its inverse; worldFrame is the frame
     * composed with the view pose, and combinedMatrix is its inverse, used to bring view-space
     * points into the projection's frame.
     */
    private Pose lastCenter = new Pose();
    private Pose viewFrame = new Pose();
    private Pose worldFrame = new Pose();
    private Pose combinedMatrix = new Pose();
    
    /**
     * True when the projection contains the camera point; it switches computeTickIndex between
     * distance-plus-radius and distance-minus-altitude scaling.
     */
    boolean visibleFlag;
    
    private double centerDistance;
    
    /**
     * The camera's absolute altitude above the projection, replaced by the mean radius when
     * visibleFlag is set.
     */
    private double scaleRadius;
    
    /**
     * lineSegments is set to one latitude at a time and linePainter traces it; radialSegments is
     * set to one longitude and textPainter traces it.
     */
    EllipticalOrbit lineSegments;
    RadialPath radialSegments;
    PathTracer linePainter;
    PathTracer textPainter;
    
	/**
	 * Recomputed by updateState from the graphics color, so these defaults only serve as the first
	 * cached objects blendColor compares against.
	 */
	private Color gridColor = Color.GRAY;
    private Color labelColor = Color.WHITE;
    private Color labelBoxColor = Color.WHITE;
    
    private Font labelFont = new Font(null, Font.PLAIN, 12);
    
    /**
     * Camera position in the projection's frame, written by updateState and read by projectPoint
     * and drawGridRange.
     */
    Vector3 cameraPoint = new CartesianPointImpl();
    /**
     * Scratch values reused across calls; projectPoint, drawSkyRegion and drawGridRange each
     * overwrite cameraVector.
     */
    private Vector3 cameraVector = new CartesianPointImpl();
    
    private Vector32 planeA = new Vec3d();
    private Vector32 planeB = new Vec3d();
    private Geodetic scratchPoint = new Geodetic();
    
    /**
     * Overwritten in updateFrames with the inverted view pose and used there as scratch.
     */
    private Pose identityMatrix = new Pose();
    private Path2D regionPath = new Path2D.Float();
    private Vector32 tempPoint = new Vec3d();
    
    /**
     * Both curve models are built around the worldFrame field, which updateFrames and
     * setFrameMatrix later refill in place rather than replace, and each painter gets its own
     * VisibilityChecker bound to this renderer.
     */
    public GridRenderer(Scene viewport, Graphics2D graphics)
    {
    	this.viewport = viewport;
        this.graphics = graphics;
        
        lineSegments = new EllipticalOrbit(worldFrame);
        linePainter = new VisibilityChecker(this, viewport, graphics);
        linePainter.positionModel = lineSegments;
        
        radialSegments = new RadialPath(worldFrame);
        textPainter = new VisibilityChecker(this, viewport, graphics);
        textPainter.positionModel = radialSegments;
    }
    
	@Override protected void finalize() throws Throwable
    {
        super.finalize();
    }
    
	@Override public String toString()
    {
        return this.getClass().getName();
    }
    
    public final void setOpacity(double opacity)
    {
        // Rejects values outside [0, 1]; blendColor asserts the same range when the grid color is
        // derived.
        if (opacity < 0.0 || opacity > 1.0) {
            throw new IllegalArgumentException();
        }
        this.opacity = opacity;
    }
    
    public final void setPrimaryUnit(AngleUnit unit)
    {
        primaryLabels.setUnit(unit);
        primaryLabelsAlt.setUnit(unit);

        // A unit not named in this switch leaves the previous tick set in place, or null on first
        // use, while the label formats still take the new unit.
        switch (unit) {
        case GRADS:
            primaryTicks = ARCMIN_SCALE;
            break;

        case DEGREES:
        case AZIMUTH:
            primaryTicks = DEGREE_SCALE;
            break;

        case LONGITUDE:
        case LATITUDE:
            primaryTicks = DEGREE_SCALE_SHORT;
            break;

        case HOURS:
            primaryTicks = HOUR_SCALE;
            break;
        }
    }

    public final void setSecondaryUnit(AngleUnit unit)
    {
        secondaryLabels.setUnit(unit);
        secondaryLabelsAlt.setUnit(unit);

        // Same mapping as setPrimaryUnit, applied to the set whose divisions count the lines of
        // constant longitude.
        switch (unit) {
        case GRADS:
            secondaryTicks = ARCMIN_SCALE;
            break;

        case DEGREES:
        case AZIMUTH:
            secondaryTicks = DEGREE_SCALE;
            break;

        case LONGITUDE:
        case LATITUDE:
            secondaryTicks = DEGREE_SCALE_SHORT;
            break;

        case HOURS:
            secondaryTicks = HOUR_SCALE;
            break;
        }
    }

    public final void setUnits(AngleUnit primary, AngleUnit secondary)
    {
        setPrimaryUnit(primary);
        setSecondaryUnit(secondary);
    }

    // skip the label at zero latitude
    public final void setSkipCenterLabel(boolean state)
    {
        skipCenterLabel = state;
    }

    public final void drawLabelAt(double angle, String label)
    {
        drawLabelInFrame(angle, label, DEFAULT_FRAME);
    }
    
    public final void drawLabelInFrame(double azimuth, String label, Frame2 frame)
    {
        // The frame must be loaded before drawLabels, whose updateState transforms the camera
        // through combinedMatrix.
        updateFrames(frame);
        drawLabels(azimuth, label);
    }

    public final void drawLabelWithMatrix(double angle, String label, Pose matrix)
    {
        setFrameMatrix(matrix);
        drawLabels(angle, label);
    }

    public final void drawAll(String label, Pose matrix)
    {
        // setFrameMatrix must come first because updateState reads the combinedMatrix it writes.
        setFrameMatrix(matrix);
        updateState();

        Color ogColor = graphics.getColor();

        // The longitude-zero line is drawn only when that level has more than one division,
        // matching drawRadialArcs, which skips a level with a single division.
        if (secondaryTicks.divisionsAt(secondaryMin) > 1) {
            graphics.setColor(gridColor);
            radialSegments.setLongitude(0.0);
            textPainter.drawSegment(0.0, 1.0);
            textPainter.finish();
        }

        // Index 0 is a multiple of every level's ratio, so nextStepIndex walks all the way down to
        // level 0 for it.
        if (primaryTicks.halfAt(primaryMax) >= 1) {
            graphics.setColor(labelColor);
            drawRadialLabel(0, 0.0, label);
        }

        // The outside label here needs a half-count of at least 2, a stricter test than the
        // nonzero check drawRadialSpokes applies.
        if (primaryTicks.halfAt(primaryDeepest) >= 2) {
            graphics.setColor(labelBoxColor);
            drawSpokeLabel(0, 0.0);
            textPainter.flushPath();
        }

        // Restores the caller's color, which updateState also used as the base for all three
        // blended colors.
        graphics.setColor(ogColor);
    }

    public final void updateFrame(Frame2 frame)
    {
        updateFrames(frame);
        drawGridRange();
    }

    public final void updateMatrix(Pose matrix)
    {
        setFrameMatrix(matrix);
        drawGridRange();
    }

    public final void drawSkyRegion(Frame2 transform)
    {
        updateFrames(transform);

        int viewWidth = viewport.width;
        int viewHeight = viewport.height;

        // The four corners are given relative to the view centre; their latitudes decide whether
        // the zero-latitude line can cross the view.
        double lat1 = projectPoint(0.5 * viewWidth, 0.5 * viewHeight, scratchPoint).latitude;
        double lat2 = projectPoint(0.5 * viewWidth, -0.5 * viewHeight, scratchPoint).latitude;
        double lat3 = projectPoint(-0.5 * viewWidth, 0.5 * viewHeight, scratchPoint).latitude;
        double lat4 = projectPoint(-0.5 * viewWidth, -0.5 * viewHeight, scratchPoint).latitude;

        // Nothing is filled when no corner has a negative latitude; when none has a positive one,
        // the whole view rectangle, centred on the origin, is filled.
        if (lat1 >= 0.0 && lat2 >= 0.0 && lat3 >= 0.0 && lat4 >= 0.0) {
            return;
        }

        if (lat1 <= 0.0 && lat2 <= 0.0 && lat3 <= 0.0 && lat4 <= 0.0) {
            graphics.fillRect(-viewWidth / 2, -viewHeight / 2, viewWidth, viewHeight);
            return;
        }

        // sample the zero line and find its first two visible points
        lineSegments.setLatitude(0.0);

        // NaN marks a sample not yet found; with fewer than two samples in front of the camera,
        // the NaNs stay and flow into the geometry below.
        int crossCount = 0;
        double t1 = Double.NaN;
        double t2 = Double.NaN;
        double x1 = Double.NaN;
        double y1 = Double.NaN;
        double x2 = Double.NaN;
        double y2 = Double.NaN;

        // Samples the line parameter at 0, 0.2, 0.4, 0.6 and 0.8, stopping at the second sample
        // with positive c, so t1 < t2 whenever both are set.
        for (int i = 0; i < 5; i++) {
            double angle = i * 0.2;

            lineSegments.positionAt(angle, cameraVector);

            double radius = viewport.scale;
            double c = radius / cameraVector.getZ();

            // A positive c means the sample lies in front of the camera (positive z), so it can be
            // projected onto the view plane at distance viewport.scale.
            if (c > 0.0) {
                double px = c * cameraVector.getX();
                double py = c * cameraVector.getY();

                crossCount++;

                if (crossCount == 1) {
                    t1 = angle;
                    x1 = px;
                    y1 = py;
                }
                else if (crossCount == 2) {
                    t2 = angle;
                    x2 = px;
                    y2 = py;
                    break;
                }
            }
        }

        // Because < binds tighter than ^, this is true when t2 − t1 is 0.5 or more, or when either
        // is NaN; for example t1 = 0, t2 = 0.6 gives (false) ^ true, so the two points swap.
        if (t2 - t1 < 0.5 ^ true) {
            double tx = x1;
            x1 = x2;
            x2 = tx;
            double ty = y1;
            y1 = y2;
            y2 = ty;
        }

        boolean diag1;
        double px2;
        double py2;
        double px1;
        double py1;

        // When the points differ more in x, the x coordinates are pinned to ±S with S = (width +
        // height)/2, otherwise the y coordinates are, and the other two values come from the slope
        // between the samples. S is at least half the view diagonal, since (w + h)² ≥ w² + h², so
        // ±S lies outside the view.
        if (Math.abs(x1 - x2) > Math.abs(y1 - y2)) {
            py1 = -(px1 = 0.5 * (viewport.width + viewport.height));
            py2 = y1 + (px1 - x1) * (y2 - y1) / (x2 - x1);
            px2 = y2 + (py1 - x2) * (y2 - y1) / (x2 - x1);
            diag1 = x1 - x2 < y1 - y2;
        }
        else {
            px2 = -(py2 = 0.5 * (viewport.width + viewport.height));
            px1 = x1 + (py2 - y1) * (x2 - x1) / (y2 - y1);
            py1 = x2 + (px2 - y2) * (x2 - x1) / (y2 - y1);
            diag1 = x1 - x2 > y1 - y2;
        }

        double halfPW;
        double halfPH;
        double halfPX;
        double halfPY;

        // diag1 decides how the four extended values pair up into the corners A = (halfPW, halfPY)
        // and B = (halfPX, halfPH) used below.
        if (diag1) {
            halfPW = py1;
            halfPX = px1;
            halfPH = py2;
            halfPY = px2;
        }
        else {
            halfPW = px1;
            halfPX = py1;
            halfPH = px2;
            halfPY = py2;
        }

        // With AB = (dx, dy) = (halfPX − halfPW, halfPH − halfPY), the other corners are B and A
        // shifted by (dy, −dx), AB turned a quarter turn, so the filled path is a square on AB
        // lying on one side of the extended line.
        double otherPX1 = halfPX + (halfPH - halfPY);
        double otherPY1 = halfPH - (halfPX - halfPW);
        double otherPX2 = halfPW + (halfPH - halfPY);
        double otherPY2 = halfPY - (halfPX - halfPW);

        regionPath.reset();
        regionPath.moveTo(halfPW, halfPY);
        regionPath.lineTo(halfPX, halfPH);
        regionPath.lineTo(otherPX1, otherPY1);
        regionPath.lineTo(otherPX2, otherPY2);
        regionPath.closePath();

        graphics.fill(regionPath);
    }

    private void updateFrames(Frame2 frame)
    {
        // worldFrame is rebuilt after a reset by applying the frame and then the view pose matrix;
        // combinedMatrix keeps its inverse for updateState and projectPoint.
        worldFrame.reset();
        worldFrame.apply(frame);
        worldFrame.apply(viewport.viewPose.matrix);

        combinedMatrix.set(worldFrame);
        combinedMatrix.invert();

        lastCenter.reset();
        lastCenter.apply(frame);
        lastCenter.apply(viewport.viewPose.matrix);

        // lastCenter starts as the same composition and is then combined with the inverted view
        // pose, held in identityMatrix as scratch; viewFrame receives the inverse of the result.
        lastCenter.combine(identityMatrix.set(viewport.viewPose).invert());

        viewFrame.set(lastCenter).invert();
    }

    private void setFrameMatrix(Pose center)
    {
        // The caller's Pose is copied into lastCenter, so later changes on either side stay
        // separate.
        lastCenter.set(center);
        viewFrame.set(center).invert();

        worldFrame.reset();
        // Unlike updateFrames, this composes with combine and the Pose form of the view pose, not
        // apply and its matrix.
        worldFrame.combine(center);
        worldFrame.combine(viewport.viewPose);

        combinedMatrix.set(worldFrame);
        combinedMatrix.invert();
    }

    private int computeTickIndex(TickSet ticks, int spacing)
    {
        double result;
        
        // A spacing of Integer.MAX_VALUE, such as the default maxLevel or what scaleTicks returns
        // at a pole, gives result 0 and so index 0.
        if (spacing == Integer.MAX_VALUE) {
            result = 0.0;
        }
        else {
            if (spacing == Integer.MAX_VALUE) {
                result = 0.0;
            }
            else {
                // When visibleFlag is clear, scaleRadius is the altitude h and fraction = (d −
                // h)/h; when it is set, it is the mean radius R and fraction = d/R + 1. For d = 3R
                // with h = 2R this gives 0.5.
                double fraction = (centerDistance + (visibleFlag ?  scaleRadius : -scaleRadius)) / scaleRadius;
                // length counts how many gaps of the given spacing fit around a circle of radius
                // scale·fraction, so a larger spacing lowers it.
                double length = TWO_PI * viewport.scale * fraction / spacing;

                assert length >= 0.0 : length;
                
                result = length;
            }
            
            int tickIndex;
            
            // Stops at the first level whose division count exceeds length; the step back below
            // then selects the last level not exceeding it.
            for (tickIndex = 0; result >= ticks.divisionsAt(tickIndex); tickIndex++) {
            }
            
            double scaledIndex;
            
            // If even level 0 exceeds length, the index clamps to 0; otherwise scaledIndex is
            // length's linear position between this level's count and the next one's.
            if (--tickIndex < 0) {
                tickIndex = 0;
                scaledIndex = 0.0;
            }
            else {
                scaledIndex = (result - ticks.divisionsAt(tickIndex)) / (ticks.divisionsAt(tickIndex + 1) - ticks.divisionsAt(tickIndex));
            }
            
            double value = tickIndex + scaledIndex;
            
            // Below 3 the value is remapped to 0.4 + 13/15·value, which maps 0 to 0.4 and 3 to 3.0
            // so both parts meet; e.g. index 1 with scaledIndex 0.5 gives 1.5 → 1.7, which rounds
            // to 2.
            if (value < 3.0) {
                value = 0.4 + value * 0.8666666666666667;
            }

            assert value >= 0.0 : value;
            
            // Capped at 30 and rounded half up by adding 0.5 before the cast, for the non-negative
            // values asserted above.
            result = Math.min(value, 30.0);
        }
        return (int)(result + 0.5);
    }

    private void updateState()
    {
        // The view origin is carried through combinedMatrix into the projection's frame, giving
        // the camera position every later step measures from.
        cameraPoint.setXYZ(0.0, 0.0, 0.0);
        cameraPoint.visitTransformable(combinedMatrix);

        // visibleFlag, centerDistance and scaleRadius must be set before the six computeTickIndex
        // calls below, which read all three.
        visibleFlag = projection.contains(cameraPoint);

        centerDistance = cameraPoint.length();

        scaleRadius = Math.abs(projection.cartesianToGeodetic(cameraPoint, scratchPoint).altitude);

        if (visibleFlag) {
            scaleRadius = projection.meanRadius();
        }

        primaryMin = computeTickIndex(primaryTicks, minSpacing);
        primaryMax = computeTickIndex(primaryTicks, maxSpacing);
        primaryDeepest = computeTickIndex(primaryTicks, maxLevel);

        secondaryMin = computeTickIndex(secondaryTicks, minSpacing);
        secondaryMax = computeTickIndex(secondaryTicks, maxSpacing);
        secondaryDeepest = computeTickIndex(secondaryTicks, maxLevel);

        // Each format takes groups and decimals from the TickStep at its level, so the formats
        // change whenever the chosen level changes.
        TickStep level1 = primaryTicks.levelAt(primaryMax);
        primaryLabels.setFromParts(level1.groups, level1.decimals);

        TickStep level2 = primaryTicks.levelAt(primaryDeepest);
        primaryLabelsAlt.setFromParts(level2.groups, level2.decimals);

        TickStep level3 = secondaryTicks.levelAt(secondaryMax);
        secondaryLabels.setFromParts(level3.groups, level3.decimals);

        TickStep level4 = secondaryTicks.levelAt(secondaryDeepest);
        secondaryLabelsAlt.setFromParts(level4.groups, level4.decimals);

        // Both curve models get the radii on every update, since projection is a non-final package
        // field.
        lineSegments.setRadii(projection.equatorialRadius, projection.polarRadius);
        radialSegments.setRadii(projection.equatorialRadius, projection.polarRadius);

        // All three colors are the current graphics color scaled by an opacity, so a color change
        // by the caller between draws carries through; the Graphics2D color itself is left
        // unchanged here.
        Color ogColor = graphics.getColor();
        gridColor = blendColor(ogColor, opacity, gridColor);
        labelColor = blendColor(ogColor, labelOpacity, labelColor);
        labelBoxColor = blendColor(ogColor, labelBoxOpacity, labelBoxColor);

        // The outside-label font is rederived on each update from the current graphics font.
        labelFont = deriveFont(graphics.getFont(), labelFont);
    }

    private void drawLabels(double azimuth, String label)
    {
        updateState();

        Color ogColor = graphics.getColor();

        // Draws one line of constant latitude at the given angle, then its inline and outside
        // labels, each only when the matching level has something to show.
        if (primaryTicks.halfAt(primaryMin) > 0) {
            graphics.setColor(gridColor);
            lineSegments.setLatitude(azimuth);
            linePainter.drawSegment(0.0, 1.0);
            linePainter.finish();
        }

        if (secondaryTicks.divisionsAt(secondaryMax) > 1) {
            graphics.setColor(labelColor);
            drawLabelAtAngle(azimuth, label);
        }

        if (secondaryTicks.divisionsAt(secondaryDeepest) > 1) {
            graphics.setColor(labelBoxColor);
            drawMeridianLabel(azimuth);
            linePainter.flushPath();
        }

        graphics.setColor(ogColor);
    }

    private void drawGridRange() 
    {
        updateState();

        // The ray through the view centre; null when it misses the body.
        Geodetic geodetic = projectPoint(0.0, 0.0, new Geodetic());

        double gridAngle;
        
        // gridAngle first holds the cosine between the line of sight and the surface direction at
        // the view centre; a camera at the centre of a sphere gets 1 and a missed ray 0.
        if (projection.isSphere() && centerDistance == 0.0) {
            gridAngle = 1.0;
        }
        else if (geodetic == null) {
            gridAngle = 0.0;
        }
        else {
            projection.geodeticToCartesian(geodetic, cameraVector);

            // point2 is the surface point's equatorial part scaled by e², so planeB = ((1 − e²)x,
            // (1 − e²)y, z), which for e² = 1 − b²/a² points along the ellipsoid's normal; the
            // absolute cosine ignores which way each difference points.
            Vector3 point2 = cameraVector.copy();
            point2.setZ(0.0);
            point2.scale(projection.eccentricity * projection.eccentricity);

            planeA.setDifference(cameraPoint, cameraVector);
            planeB.setDifference(cameraVector, point2);

            gridAngle = Math.abs(planeA.cosAngle(planeB));
        }

        // compute view-relative radius
        double viewRadius = computeViewRadius();
        // Dividing by that cosine widens the range at grazing views, and the altitude-to-radius
        // ratio widens it with height. A missed ray leaves 0 here, so for a positive viewRadius
        // the quotient is +Infinity and the whole-sphere branch returns before the null geodetic
        // is read.
        gridAngle = viewRadius / gridAngle * (scaleRadius / projection.meanRadius());
	    
	    final double epsilon = 0.1;
	    
        if (gridAngle >= epsilon) { // plot entire sphere
            drawCircleSegments(-HALF_PI, Math.PI, -Math.PI, TWO_PI);
            return;
        }

        // plot latitude/longitude range
        double latDelta = geodetic.latitude - gridAngle * 0.5;
        double latTheta = latDelta + gridAngle;
            
        // The band is centred on the view centre's latitude and clipped to the poles; e.g.
        // latitude 0.2 with gridAngle 0.08 gives 0.16 to 0.24.
        if (latDelta < -HALF_PI) {
            latDelta = -HALF_PI;
        }
            
        if (latTheta > HALF_PI) {
            latTheta = HALF_PI;
        }
            
        double latDelta2 = latTheta - latDelta;
        // Longitude width is gridAngle divided by the cosine at the band edge farthest from the
        // equator; for the band above, 0.08 / cos 0.24 ≈ 0.082.
        double longDelta = gridAngle / MathUtil.cos(Math.max(Math.abs(latDelta), Math.abs(latTheta)));
            
        if (longDelta > TWO_PI) {
            longDelta = TWO_PI;
        }

        // A start below −π is moved up by a full turn so it stays in the range the radial methods
        // assert; the end may then pass π and is wrapped per index there.
        double lngDelta = geodetic.longitude - longDelta * 0.5;
                
        if (lngDelta < -Math.PI) {
            lngDelta += TWO_PI;
        }
            
        drawCircleSegments(latDelta, latDelta2, lngDelta, longDelta);
    }

    private void drawCircleSegments(double lat, double latDelta, double lng, double lngDelta) 
    {
        // Three passes in fixed order: grid lines in gridColor, inline labels in labelColor, then
        // outside labels in labelBoxColor.
        Color ogColor = graphics.getColor();
        graphics.setColor(gridColor);
        drawParallels(lat, latDelta);
        drawRadialArcs(lng, lngDelta);
        graphics.setColor(labelColor);
        drawParallelLabels(lat, latDelta);
        drawRadialLabels(lng, lngDelta);
        graphics.setColor(labelBoxColor);
        drawMeridians(lat, latDelta);
        drawRadialSpokes(lng, lngDelta);
        graphics.setColor(ogColor);
    }
    
    private void drawParallels(double lat, double latDelta)
    {
        assert lat >= -HALF_PI && lat <= HALF_PI : Math.toDegrees(lat);
        assert latDelta >= 0.0 && latDelta <= HALF_PI - lat : Math.toDegrees(latDelta);
        
        if (primaryTicks.halfAt(primaryMin) == 0) {
            return;
        } 
        
        // floorStep multiplies a unit in [0, 1] spanning pole to pole, so it acts as the number of
        // steps across that span; 0 draws nothing.
        long floorStep = primaryTicks.halfAt(primaryMin);
        double stepOff = primaryTicks.twoOverAt(primaryMin);
        
        // toUnitFromAngle maps −π/2..π/2 to 0..1, and the cast floors because the unit is
        // non-negative; floor and ceiling include the lines just outside the range. E.g. floorStep
        // 6 with lat 0 to 0.3 gives units 0.5 and 0.5955, so steps 3 through 4.
        long floorStart = (long) (floorStep * toUnitFromAngle(lat));
        long ceilEnd = ceilToLong(floorStep * toUnitFromAngle(lat + latDelta));
        
        for (long xoff = floorStart; xoff <= ceilEnd; ++xoff) {
            // Each step becomes an angle through twoOverAt's step size, so lines sit on whole
            // multiples of that step wherever the range starts.
            double az = toAngleFromUnit(xoff * stepOff);
            lineSegments.setLatitude(az);
            linePainter.drawSegment(0.0, 1.0);
        }
        
        linePainter.finish();
    }
    
    private void drawParallelLabels(double lat, double latDelta)
    {
        assert lat >= -HALF_PI && lat <= HALF_PI : Math.toDegrees(lat);
        assert latDelta >= 0.0 && latDelta <= HALF_PI - lat : Math.toDegrees(latDelta);
        
        // Inline latitude labels need both more than one longitude division, along which they are
        // spread, and a nonzero latitude step.
        if (secondaryTicks.divisionsAt(secondaryMax) <= 1) {
            return;
        } else if (primaryTicks.halfAt(primaryMax) == 0) {
            return;
        }
      
        long floorStep = primaryTicks.halfAt(primaryMax);
        double stepOff = primaryTicks.twoOverAt(primaryMax);
        
        long floorStart = (long) (floorStep * toUnitFromAngle(lat));
        long ceilEnd = ceilToLong(floorStep * toUnitFromAngle(lat + latDelta));
        
        for (long octant = floorStart; octant <= ceilEnd; ++octant) {
            double unit = octant * stepOff;
            // primaryLabels formats the 0..1 unit position, while the painter gets the matching
            // angle.
            String test = primaryLabels.format(unit);
            double latitude = toAngleFromUnit(unit);
            drawLabelAtAngle(latitude, test);
        }
    }
    
    private void drawLabelAtAngle(double latitude, String label)
    {
        assert latitude >= -HALF_PI && latitude <= HALF_PI : Math.toDegrees(latitude);
        assert label != null;
        
        // Only an exact 0.0 latitude is skipped.
        if (latitude == 0.0 && skipCenterLabel) {
            return;
        }
        
        // scaleTicks enlarges the spacing toward a pole, so computeTickIndex sees a smaller length
        // there.
        int viewTicks = scaleTicks(maxSpacing, latitude);
        int levelIndex = computeTickIndex(secondaryTicks, viewTicks);
        long ticks = secondaryTicks.divisionsAt(levelIndex);
        double stepOff = secondaryTicks.inverseAt(levelIndex);
        
        lineSegments.setLatitude(latitude);
        // lineSpacing, placement and orientation are shared painter settings, so every label path
        // sets all of them before plotting.
        linePainter.lineSpacing = 0.0F;
        
        // at the poles the label is placed once, horizontally
        if (Math.abs(latitude) > 1.5707963267938965) {
        	linePainter.labelPlacement = Alignment.OVERLAPPING;
        	linePainter.labelOrientation = Orientation.HORIZONTAL;
            linePainter.labelAt(0.0, label);
            return;
        }
        
        linePainter.labelPlacement = labelAlign;
        linePainter.labelOrientation = labelOrient;
        // Labels run over [stepOff/2, 1 − stepOff/2] of the line's parameter with ticks − 1 as the
        // count; stepOff 0.25 gives 0.125 to 0.875.
        linePainter.plot(stepOff * 0.5, 1.0 - stepOff * 0.5, ticks - 1L, label);
    }
    
    private void drawMeridians(double lat, double latDelta) 
    {
        assert lat >= -HALF_PI && lat <= HALF_PI : Math.toDegrees(lat);
        assert latDelta >= 0.0 && latDelta <= HALF_PI - lat : Math.toDegrees(latDelta);
        
        // Outside labels along these lines use the maxLevel indices, which stay 0 unless maxLevel
        // is lowered.
        if (secondaryTicks.divisionsAt(secondaryDeepest) <= 1) {
            return;
        }
        else if (primaryTicks.halfAt(primaryDeepest) == 0) {
            return;
        }
        
        long floorStep = primaryTicks.halfAt(primaryDeepest);
        double stepOff = primaryTicks.twoOverAt(primaryDeepest);
        long floorStart = (long) (floorStep * toUnitFromAngle(lat));
        long ceilEnd = ceilToLong(floorStep * toUnitFromAngle(lat + latDelta));
        
        for (long xoff = floorStart; xoff <= ceilEnd; ++xoff) {
            double ord = xoff * stepOff;
            double az = toAngleFromUnit(ord);  
            drawMeridianLabel(az);
        }
        
        // The painter's path is flushed once after all labels, not per line.
        linePainter.flushPath();
    }
    
    private void drawMeridianLabel(double azimuth)
    {
        assert azimuth >= -HALF_PI && azimuth <= HALF_PI : Math.toDegrees(azimuth);
        
        // The threshold sits just below HALF_PI, so only latitudes within about 1e-12 of a pole
        // are skipped.
        if (Math.abs(azimuth) > 1.5707963267938965) 
            return;
        
        // With maxLevel at its default, scaleTicks still returns Integer.MAX_VALUE, so level 0 is
        // used.
        int viewTicks = scaleTicks(maxLevel, azimuth);
        int levelIndex = computeTickIndex(secondaryTicks, viewTicks);
        long ticks = secondaryTicks.divisionsAt(levelIndex);
        double stepOff = secondaryTicks.inverseAt(levelIndex);
        
        // The smaller label font applies only to this plot, and the caller's font is put back
        // afterwards.
        Font ogFont = graphics.getFont();
        graphics.setFont(labelFont);
        lineSegments.setLatitude(azimuth);
        linePainter.lineSpacing = 2.5F;
        linePainter.labelPlacement = labelAlignOutside;
        linePainter.labelOrientation = labelOrientOutside;
        // The range 0 to 1 − stepOff leaves off the last step, and the format object itself goes
        // to the painter instead of one string.
        linePainter.plot(0.0, 1.0 - stepOff, ticks - 1L, secondaryLabelsAlt);
        graphics.setFont(ogFont);
    }
    
    private void drawRadialArcs(double lng, double lngDelta)
    {
        assert lng >= -Math.PI && lng <= Math.PI : Math.toDegrees(lng);
        assert lngDelta >= 0.0 && lngDelta <= TWO_PI : Math.toDegrees(lngDelta);

        if (secondaryTicks.divisionsAt(secondaryMin) == 1) {
            return;
        }

        long divisions = secondaryTicks.divisionsAt(secondaryMin);
        double stepOff = secondaryTicks.inverseAt(secondaryMin);

        // toUnitFromHalfAngle maps −π..π to 0..1, and lng + lngDelta can reach 3π, so units run up
        // to 2 and indices past divisions wrap back once. E.g. divisions 12, lng 2.5, lngDelta 1.0
        // give steps 10 to 13, drawn as indices 10, 11, 0 and 1.
        long floorStart = (long) (toUnitFromHalfAngle(lng) * divisions);
        long ceilEnd = ceilToLong(toUnitFromHalfAngle(lng + lngDelta) * divisions);

        // a full turn would otherwise visit the first line twice
        if (ceilEnd - floorStart == divisions) {
            ceilEnd--;
        }

        for (long xoff = floorStart; xoff <= ceilEnd; ++xoff) {
            long index = xoff < divisions ? xoff : xoff - divisions;
            radialSegments.setLongitude(toCoordFromUnit(index * stepOff));
            // Each radial line is trimmed equally at both ends; stepOffset derives the amount from
            // nextStepIndex, so it depends on which coarser levels the index also belongs to.
            double offset = stepOffset(secondaryMin, index);
            textPainter.drawSegment(offset, 1.0 - offset);
        }

        textPainter.finish();
    }

    private void drawRadialLabels(double lng, double lngDelta)
    {
        assert lng >= -Math.PI && lng <= Math.PI : Math.toDegrees(lng);
        assert lngDelta >= 0.0 && lngDelta <= TWO_PI : Math.toDegrees(lngDelta);

        if (primaryTicks.halfAt(primaryMax) == 0) {
            return;
        }

        if (secondaryTicks.divisionsAt(secondaryMax) == 1) {
            return;
        }

        // Same stepping and wrap as drawRadialArcs, at the maxSpacing level.
        long divisions = secondaryTicks.divisionsAt(secondaryMax);
        double stepOff = secondaryTicks.inverseAt(secondaryMax);

        long floorStart = (long) (toUnitFromHalfAngle(lng) * divisions);
        long ceilEnd = ceilToLong(toUnitFromHalfAngle(lng + lngDelta) * divisions);

        if (ceilEnd - floorStart == divisions) {
            ceilEnd--;
        }

        for (long xoff = floorStart; xoff <= ceilEnd; ++xoff) {
            long index = xoff < divisions ? xoff : xoff - divisions;
            double unit = index * stepOff;
            // secondaryLabels formats the unit position; the painter gets the same position turned
            // back into an angle in −π..π.
            String text = secondaryLabels.format(unit);
            drawRadialLabel(index, toCoordFromUnit(unit), text);
        }
    }

    private void drawRadialLabel(long index, double longitude, String label)
    {
        assert longitude >= -Math.PI && longitude <= Math.PI : Math.toDegrees(longitude);
        assert label != null;

        double stepOff = primaryTicks.twoOverAt(primaryMax);
        long remainder = stepRemainder(secondaryMax, index);

        radialSegments.setLongitude(longitude);
        textPainter.lineSpacing = 0.0F;
        textPainter.labelPlacement = labelAlign;
        textPainter.labelOrientation = labelOrient;

        // The label range starts half a primary step past the trim used for the line itself, with
        // the count from stepRemainder for the same index.
        double start = stepOffset(secondaryMax, index) + stepOff * 0.5;
        textPainter.plot(start, 1.0 - start, remainder - 1L, label);
    }

    private void drawRadialSpokes(double lng, double lngDelta)
    {
        assert lng >= -Math.PI && lng <= Math.PI : Math.toDegrees(lng);
        assert lngDelta >= 0.0 && lngDelta <= TWO_PI : Math.toDegrees(lngDelta);

        if (primaryTicks.halfAt(primaryDeepest) == 0) {
            return;
        }

        if (secondaryTicks.divisionsAt(secondaryDeepest) == 1) {
            return;
        }

        // Same stepping and wrap as drawRadialArcs, at the maxLevel indices.
        long divisions = secondaryTicks.divisionsAt(secondaryDeepest);
        double stepOff = secondaryTicks.inverseAt(secondaryDeepest);

        long floorStart = (long) (toUnitFromHalfAngle(lng) * divisions);
        long ceilEnd = ceilToLong(toUnitFromHalfAngle(lng + lngDelta) * divisions);

        if (ceilEnd - floorStart == divisions) {
            ceilEnd--;
        }

        for (long xoff = floorStart; xoff <= ceilEnd; ++xoff) {
            long index = xoff < divisions ? xoff : xoff - divisions;
            drawSpokeLabel(index, toCoordFromUnit(index * stepOff));
        }

        textPainter.flushPath();
    }

    private void drawSpokeLabel(long index, double longitude)
    {
        assert longitude >= -Math.PI && longitude <= Math.PI : Math.toDegrees(longitude);

        long remainder = stepRemainder(secondaryDeepest, index);

        Font ogFont = graphics.getFont();
        graphics.setFont(labelFont);
        radialSegments.setLongitude(longitude);
        textPainter.lineSpacing = 2.5F;
        textPainter.labelPlacement = labelAlignOutside;
        textPainter.labelOrientation = labelOrientOutside;

        double offset = stepOffset(secondaryDeepest, index);
        // Unlike drawRadialLabel, the full remainder is the count, not remainder − 1, and the
        // range starts at the trim itself.
        textPainter.plot(offset, 1.0 - offset, remainder, primaryLabelsAlt);
        graphics.setFont(ogFont);
    }
    
    // finds the coarsest level whose step does not divide the given index
    private long nextStepIndex(int ordinal, long octant)
    {
        // Walks down from the level below ordinal while octant is a multiple of the ratio between
        // the two division counts, i.e. while the index is also a line of that coarser level. E.g.
        // counts 12 and 4 give ratio 3: octant 7 stops at once, octant 6 keeps descending.
        int next = ordinal;
        long ticks = secondaryTicks.divisionsAt(ordinal);
        do {
            next--;
            // Reaching level 0 returns level 0's half-count; index 0 always ends here, as does any
            // ordinal of 1 or less on the first pass.
            if (next <= 0) 
                return primaryTicks.halfAt(0);
            // Each coarser division count must divide the finer one, or the modulo test would not
            // mean membership.
            assert ticks % secondaryTicks.divisionsAt(next) == 0;
        } while ((octant % (ticks / secondaryTicks.divisionsAt(next))) == 0);
        // The result is a primaryTicks half-count at the level found, not the level itself.
        return primaryTicks.halfAt(next);
    }
    
    private long stepRemainder(int ordinal, long octant) 
    {
        // The found half-count subtracted from the one at ordinal gives the count drawRadialLabel
        // and drawSpokeLabel pass to plot.
        return primaryTicks.halfAt(ordinal) - nextStepIndex(ordinal, octant);
    }
    
    private double stepOffset(int ordinal, long octant) 
    {
        // >>> 1 halves the non-negative half-count, rounding down (5 becomes 2), before scaling by
        // the step size at ordinal.
        return (nextStepIndex(ordinal, octant) >>> 1) * primaryTicks.twoOverAt(ordinal);
    }
    
    static double toAngleFromUnit(double unitFactor)
    {
        // Inverse of toUnitFromAngle: units 0, 0.5 and 1 map to −π/2, 0 and π/2.
        return Math.PI * (unitFactor - .5);
    }
    
    private static double toUnitFromAngle(double cycleAngle)
    {
        return 0.5 + cycleAngle * (1.0 / Math.PI);
    }
    
    static double toCoordFromUnit(double unit)
    {
        // Inverse of toUnitFromHalfAngle: units 0, 0.5 and 1 map to −π, 0 and π.
        return TWO_PI * (unit - 0.5);
    }
    
    private static double toUnitFromHalfAngle(double halfAngle)
    {
        return 0.5 + halfAngle * (0.5 / Math.PI);
    }
    
    private static int scaleTicks(int scalar, double angle)
    {
    	assert angle >= -HALF_PI && angle <= HALF_PI : Math.toDegrees(angle);
        
        // value falls linearly from 1 at the equator to 0 at a pole; the compound division works
        // in double and casts back to int, so 300 at π/4 becomes 600, and a positive scalar at a
        // pole becomes +Infinity, cast to Integer.MAX_VALUE.
        double value = 1.0 - Math.abs(angle) * (1.0 / HALF_PI);
        
        assert value >= 0.0 && value <= 1.0 : value;
        
        scalar /= value;
        return scalar;
    }
    
    private static Color blendColor(Color foreground, double alpha, Color output)
    {
        assert alpha >= 0.0 && alpha <= 1.0 : alpha;

        // alpha becomes 16.16 fixed point, and each channel times it shifted right 16 bits is the
        // channel scaled by alpha, rounded down: alpha 0.3 gives 19660, and a channel of 200
        // becomes 59.
        int alphaMultiplier = (int)(alpha * 65536.0);

        int red = (foreground.getRed() * alphaMultiplier) >>> 16;
        int green = (foreground.getGreen() * alphaMultiplier) >>> 16;
        int blue = (foreground.getBlue() * alphaMultiplier) >>> 16;

        // A new Color is made only when a channel differs, so repeated draws reuse the cached
        // object; output's alpha is not compared and the new Color is opaque.
        if (output.getRed() != red || output.getGreen() != green || output.getBlue() != blue) {
            output = new Color(red, green, blue);
        }

        return output;
    }
    
    
    private static Font deriveFont(Font font, Font output)
    {
        String name = font.getName();
        int style = font.getStyle();
        // The label font keeps the graphics font's name and style at two points smaller, so size
        // 12 gives 10, and is rebuilt only when one of the three differs.
        int size = font.getSize() - 2;

        if (!output.getName().equals(name) || output.getStyle() != style || output.getSize() != size) {
            output = new Font(name, style, size);
        }

        return output;
    }
    
    private Geodetic projectPoint(double x, double y, Geodetic point)
    {
        // A view-space point at distance viewport.scale is cast from the camera onto the body. It
        // returns null when the ray misses, which is signalled by a NaN x.
        tempPoint.setXYZ(x, y, viewport.scale);
        // cameraPoint, the ray's origin, is the one updateState last computed.
        tempPoint.visitTransformable(combinedMatrix);
        
        projection.rayIntersection(cameraPoint, tempPoint, cameraVector);
        
        if (Double.isNaN(cameraVector.getX()))
            return null;
        
        return projection.cartesianToGeodetic(cameraVector, point);
    }
    
    private static long ceilToLong(double value)
    {
        long next;
        // Truncation plus one for any fractional part equals Math.ceil for the non-negative values
        // passed here: 2.0 gives 2 and 2.3 gives 3.
        next = (long)value;
        if(next != value) next++;
        return next;
    }
    
    
    private double computeViewRadius()
    {
        double radius = viewport.scale;
        double width = viewport.width;
        double height = viewport.height;
        
        // The radius and the half-diagonal of the view give the tangent of the angle the view spans
        // (the double-angle form of half-diagonal / radius); a negative atan result is shifted up by pi.
        double value = (radius * Math.sqrt(width * width + height * height)) / (radius * radius - (width * width + height * height) * 0.25);
        // E.g. scale 1000 and an 800 × 600 view: half-diagonal 500, value = 1 000 000 / 750 000 ≈
        // 1.333, and atan gives ≈ 0.927, the same as 2·atan(0.5).
        double point = MathUtil.atan(value);
        
        if (point >= 0.0) {
            return point;
        }
        
        return point + Math.PI;
    }
}
