/*
 * Draws one star-like body: a glow or halo when the scene reports coverage for its code, a point
 * sprite when it reports presence, a text label that fades in with apparent brightness, and a
 * crosshair when selected. setBody must be called before draw or alphaAt, because it derives the
 * label colour and a flux-like brightness from the star's luminosity and squared distance. draw
 * multiplies that brightness by the scene's brightness scale to gate each layer and uses alphaAt
 * to fade the label. A reused StringBuilder builds the secondary label lines.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import static java.lang.Float.POSITIVE_INFINITY;
import static java.lang.Math.PI;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sqrt;

final public class LabelPainter
        implements Renderable {

    private Scene view;
    private Painter canvas;
    private SpritePainter painter;
    private Settings labels;
    private ProjectedBody body;
    private int labelColor;
    /**
     * Luminosity / (4π·squared distance), or zero inside the star; times view.brightnessScale it
     * gives the exposure that draw tests.
     */
    private double brightnessScale;
    /**
     * Reused by draw for the distance/velocity and magnitude lines, cleared with setLength(0)
     * before each.
     */
    private StringBuilder textBuffer = new StringBuilder(40);
    private Font plainFont, boldFont;
    private FontMetrics plainMetrics, boldMetrics;

    public LabelPainter(Scene view, Painter canvas,
                        SpritePainter painter, Settings labels) {
        this.view = view;
        this.canvas = canvas;
        this.painter = painter;
        this.labels = labels;
        plainFont = AppSettings.getReflectiveStyle().font;
        plainMetrics = AppSettings.getReflectiveStyle().fontMetrics;
        boldFont = plainFont.deriveFont(Font.BOLD);
        boldMetrics = Toolkit.getDefaultToolkit().getFontMetrics(boldFont);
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
     * Fades in between start and stop on the square root of b, where b is scale² times the squared
     * length of the body's kinematic position divided by its squared distance from the viewer; a
     * body with no parent counts as infinitely bright.
     */
    @Override
    public final int alphaAt(float start, float stop) {
        assert start >= 0;
        assert stop >= start;
        float brightness;
        if (body.body.parentLink.parent == null)
            brightness = POSITIVE_INFINITY;
        else {
            double a = view.scale * view.scale;
            brightness = (float)
                    ((a * body.body.kinematics.position.lengthSquared())
                            / body.getRadialDistance());
        }
        float alpha;
        // Below start² the label is hidden and above stop² fully shown; between them alpha = 1 −
        // ((stop − √b)/(stop − start))², e.g. start 10, stop 20, b = 225 gives 1 − 0.5² = 0.75.
        if (brightness < start * start)
            alpha = 0;
        else if (brightness < stop * stop) {
            alpha = (stop - (float) sqrt(brightness)) / (stop - start);
            alpha = 1 - alpha * alpha;
        } else
            alpha = 1;
        // Scales to 255 when the scene reports presence for the code, otherwise to exposure × 125
        // capped at 255; e.g. 0.75 × 255 truncates to 191.
        return (int) ((double) alpha * (view.presenceOf(body.body.state.code) > 0 ?
                255 : min(255, (int) (view.brightnessScale * brightnessScale * 125)))
        );
    }

    @Override
    public final void draw() {
        // Bodies behind the viewer (negative depth) and bodies the viewer is inside (infinite
        // apparent size) are not drawn.
        if (body.position.getZ() < 0) return;
        float radius2;
        if ((radius2 = body.apparentSize(view)) == POSITIVE_INFINITY) return;
        Star state;
        int leftCount, rightCount, frontCount, behindCount;
        int alpha;
        boolean inFrustum;
        double exposure = view.brightnessScale * brightnessScale;
        state = body.body.state;
        float x = body.screenX,
                y = body.screenY;
        // apparentSize returns a squared screen radius, so sepn is the disc radius in pixels.
        float sepn = (float) sqrt(radius2);
        // Coverage with exposure above 0.008 draws a point glow under a 0.2 pixel radius and a
        // sized halo otherwise.
        if ((frontCount = view.coverageOf(state.code))
                > 0 && exposure > 0.008) {
            if (sepn < 0.2f)
                painter.drawGlow(x, y, labelColor, exposure);
            else
                painter.drawHalo(x, y, sepn, labelColor, exposure);
        }
        // The star point is drawn when the body is present and either the exposure is below 1 or
        // no coverage was reported.
        if ((behindCount = view.presenceOf(state.code))
                > 0 && (exposure < 1.0 || frontCount == 0))
            painter.drawStar(x, y, labelColor);
        inFrustum = view.selection.contains(state.code);
        float labelX, labelY;
        // A label needs a positive fade alpha, exposure above the scene threshold, and at least
        // one primary or secondary label.
        if ((alpha = alphaAt(10.0f, 20.0f)) > 0) {
            if (exposure > view.labelThreshold) {
                leftCount = view.primaryLabels(state.code);
                rightCount = view.secondaryLabels(state.code);
                if (leftCount > 0 || rightCount > 0) {
                    Color color = AppSettings.getLuminousStyle().getColorAt(alpha);
                    Font font;
                    FontMetrics metrics;
                    // Bold is used when either label count exceeds 1.
                    if (leftCount <= 1 && rightCount <= 1) {
                        font = plainFont;
                        metrics = plainMetrics;
                    } else {
                        font = boldFont;
                        metrics = boldMetrics;
                    }
                    String r, s, t;
                    // Without secondary labels, or with labels hidden, only the name is shown;
                    // otherwise the name is an optional top line, the middle line holds distance
                    // and relative speed, and the bottom line the magnitude.
                    if (rightCount == 0 || view.labelsHidden) {
                        r = null;
                        s = state.name;
                        t = null;
                    } else {
                        // getRadialDistance is a squared length, hence the root.
                        double a = sqrt(body.getRadialDistance());
                        ColumnUnit unitA = labels.getSelection(ParameterKind.TARGET_DISTANCE);
                        double b = state.getVelocity().distance(view.viewVelocity);
                        ColumnUnit unitB = labels.getSelection(ParameterKind.TARGET_VELOCITY);
                        r = leftCount > 0 ? state.name : null;
                        textBuffer.setLength(0);
                        textBuffer.append(unitA.formatDigits(a, 4));
                        textBuffer.append(" ").append(unitA.label5);
                        textBuffer.append(" : ");
                        textBuffer.append(unitB.formatDigits(b, 4));
                        textBuffer.append(" ").append(unitB.label5);
                        s = textBuffer.toString();
                        textBuffer.setLength(0);
                        // The magnitude line is the first character of the bundle's Magnitude
                        // string, then '=', then the value to three decimals.
                        textBuffer.append(AppUtils.getBundleString(
                                "Resources/Bundles/Label/Label", "Magnitude").charAt(0)
                        ).append("=");
                        textBuffer.append(String.format("%1$.3f",
                                Photometry.magnitudeOf(brightnessScale)));
                        t = textBuffer.toString();
                    }
                    // Width of the widest line, used for centring and for the disc-fit test.
                    int maxLength = 0;
                    if (r != null)
                        maxLength = max(maxLength, metrics.stringWidth(r));
                    if (s != null)
                        maxLength = max(maxLength, metrics.stringWidth(s));
                    if (t != null)
                        maxLength = max(maxLength, metrics.stringWidth(t));
                    // E.g. sepn 30 and a 50 px text: 54 < 60, so labelX = x − 25; wider text goes
                    // one font size right of the disc edge. Without coverage, present or selected
                    // bodies get the label one font size to the right, others are centred.
                    if (frontCount > 0) {
                        // text that fits inside the disc is centred on it
                        if ((maxLength + 4) < (sepn + sepn))
                            labelX = x - (maxLength >> 1);
                        else
                            labelX = x + sepn + 1.0f * font.getSize();
                    } else if (behindCount > 0 || inFrustum)
                        labelX = x + 1.0f * font.getSize();
                    else
                        labelX = x - (maxLength >> 1);
                    labelY = y;
                    canvas.setColor(color);
                    canvas.setFont(font);
                    float offset;
                    // Offset 1 raises an s/t pair by a full line so the pair straddles y;
                    // otherwise half a line centres s, with r drawn above and t below.
                    if (r == null && t != null)
                        offset = 1;
                    else
                        offset = 0.5f;
                    labelY = labelY + metrics.getMaxAscent() - (offset * metrics.getHeight());
                    if (r != null)
                        canvas.drawText(labelX, labelY - metrics.getHeight(), r);
                    if (s != null)
                        canvas.drawText(labelX, labelY, s);
                    if (t != null)
                        canvas.drawText(labelX, labelY + metrics.getHeight(), t);
                }
            }
        }
        // Selected bodies get a thin crosshair in the luminous style colour.
        if (inFrustum) {
            canvas.setThick(false);
            canvas.setColor(AppSettings.getLuminousStyle().color);
            canvas.drawCrosshair(x, y);
        }
    }

    /**
     * Must run before draw; the assertion requires a positive luminosity.
     */
    public final void setBody(ProjectedBody val) {
        body = val;
        Star star = val.body.state;
        assert star.luminosity > 0;
        double r2;
        // If the viewer is inside star.getBodyRadius() squared, the flux formula would blow up, so
        // the label is white and the brightness is zero.
        if ((r2 = val.getRadialDistance()) <= (star.getBodyRadius() * star.getBodyRadius())) {
            labelColor = 0xFFFFFF;
            brightnessScale = 0;
        } else {
            labelColor = star.getColor();
            // Flux-like brightness L / (4π r²) from the squared distance; e.g. L = 400π at r² = 25
            // gives 4.
            brightnessScale = star.getLuminosity() / (r2 * (4 * PI));
        }
    }
}
