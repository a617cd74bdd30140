/*
 * Places text markers on a Kepler orbit drawn by a PathTracer. The tracer is set up once for
 * outside, horizontal labels, and setOrbit hands it the orbit as its position model. setVisibility
 * chooses which markers appear, and drawLabels converts each marker's angle into the orbit's phase
 * before labelling. paint then finishes and flushes the tracer's path.
 */
package syvidor;

import java.awt.Graphics2D;

import static java.lang.Double.NaN;
import static java.lang.Double.isNaN;
import static java.lang.Math.PI;

final public class OrbitElementLabeler {

    private static String ascNodeText =
            AppUtils.getBundleString("Resources/Bundles/Element/Element", "?AscNode+2"),
            periLongText = AppUtils.getBundleString("Resources/Bundles/Element/Element", "?PeriLong+2");
    private static final int outsideAnchor = Alignment.OUTSIDE,
            horizontalAlignment = Orientation.HORIZONTAL;

    PathTracer labeler;
    private boolean showZeroPoint, showAscNode, showAnomaly, showMidpoint, showPi;

    public OrbitElementLabeler(Scene scene, Graphics2D canvas) {
        labeler = new PathTracer(scene, canvas);
        labeler.lineSpacing = 3.0f;
        labeler.textPadding = 2.0f;
        labeler.labelPlacement = outsideAnchor;
        labeler.labelOrientation = horizontalAlignment;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    /**
     * The tracer's position model must be a KeplerOrbit, or this cast throws ClassCastException.
     */
    private KeplerOrbit getOrbit() {
        return (KeplerOrbit) labeler.positionModel;
    }

    public final void setOrbit(KeplerOrbit val) {
        labeler.positionModel = val;
    }

    public final void setVisibility(boolean zeroPoint, boolean node,
                                    boolean anomalyFlag, boolean central, boolean asymptotes) {
        showZeroPoint = zeroPoint;
        showAscNode = node;
        showAnomaly = anomalyFlag;
        showMidpoint = central;
        showPi = asymptotes;
    }

    public final void drawLabels() {
        // Traces the whole phase range 0 to 1.
        if (showZeroPoint)
            labeler.drawSegment(0, 1);
        if (showAscNode) {
            KeplerOrbit r = getOrbit();
            double a;
            // Zero inclination gives no node marker; otherwise the node's angle from periapsis
            // becomes a phase, and NaN from phaseAt also suppresses the label.
            if (r.body.orbit.inclination == 0.0)
                a = NaN;
            else
                a = r.phaseAt(MathUtil.normalizeAngle(
                        r.body.orbit.ascendingNode - r.body.orbit.periapsisLongitude));
            if (!isNaN(a))
                labeler.labelAt(a, ascNodeText);
        }
        if (showAnomaly) {
            KeplerOrbit r = getOrbit();
            double a;
            // The same, shifted by π, for the opposite node.
            if (r.body.orbit.inclination == 0.0)
                a = NaN;
            else
                a = r.phaseAt(MathUtil.normalizeAngle(r.body.orbit.ascendingNode
                        - r.body.orbit.periapsisLongitude + PI));
            if (!isNaN(a)) labeler.labelAt(a, "\u2127");
        }
        if (showMidpoint) {
            KeplerOrbit r = getOrbit();
            double c;
            // Phase 0.5 is angle 0 in KeplerOrbit, the periapsis; circular orbits get no marker.
            if (r.body.orbit.eccentricity == 0.0) c = NaN;
            else c = 0.5;
            if (!isNaN(c))
                labeler.labelAt(c, periLongText);
        }
        if (showPi) {
            KeplerOrbit r = getOrbit();
            double a = r.body.orbit.eccentricity, c;
            // Only ellipses with 0 < e < 1 get this marker, at phase 0, which is angle −π, the
            // apoapsis.
            if (0 < a && a < 1) c = 0;
            else c = NaN;
            if (!isNaN(c))
                labeler.labelAt(c, "\u03C0");
        }
    }

    /**
     * Completes the tracer output after drawLabels: finish runs before flushPath.
     */
    public final void paint() {
        labeler.finish();
        labeler.flushPath();
    }
}
