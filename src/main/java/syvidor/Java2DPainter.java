package syvidor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * A class for painting vector-oriented graphics on the Java2D
 * platform.
 *
 */
public final class Java2DPainter implements Painter {

    /**
     * A stroke to draw thin paths.
     * This stroke is used by the {@code setThick} method.
     */
    private static final Stroke THIN_STROKE = new BasicStroke(1f);

    /**
     * A stroke to draw thick paths.
     * This stroke is used by the {@code setThick} method.
     */
    private static final Stroke THICK_STROKE = new BasicStroke(2f);

    /**
     * A wide stroke for the crosshair.
     * This stroke is used by the {@code drawCrosshair} method.
     */
    private static final Stroke CROSSHAIR_STROKE =
        new BasicStroke(3f, BasicStroke.CAP_ROUND,
                                     BasicStroke.JOIN_ROUND);

    /**
     * This painter's rendering context.
     */
    private Graphics2D graphics;

    /**
     * A reusable elliptic path.
     */
    private Ellipse2D ellipse;

    /**
     * A reusable rectangular path.
     */
    private Rectangle2D rect;

    /**
     * A reusable arbitrary path.
     */
    private Path2D path;

    /**
     * Create a new Painter object backed up by a Graphics2D
     * rendering pipeline.
     *
     * @param graphics  the Java2D graphics rendering context
     */
    public Java2DPainter(Graphics2D graphics) {
        this.graphics = graphics;
        this.ellipse = new Ellipse2D.Float();
        this.rect = new Rectangle2D.Float();
        this.path = new Path2D.Float();
    }

    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    // implements Object.toString
    public final String toString() {
        return this.getClass().getName();
    }

    // implements Painter.setColor
    public final void setColor(Color color) {
        this.graphics.setPaint(color);
    }

    // implements Painter.setFont
    public final void setFont(Font font) {
        this.graphics.setFont(font);
    }

    // implements Painter.setThick
    public final void setThick(boolean thick) {
        // The two strokes are shared constants, so switching widths creates no new objects.
        this.graphics.setStroke(thick? THICK_STROKE: THIN_STROKE);
    }

    // implements Painter.drawCircle
    public final void drawCircle(float x, float y, float radius) {
        // The ellipse, rectangle and path are reused for every call, so the painter holds state
        // and calls must not overlap.
        this.ellipse.setFrame(x - radius, y - radius, radius+radius, radius+radius);
        this.graphics.draw(this.ellipse);
    }

    // implements Painter.fillDot
    public final void fillDot(float x, float y) {
        this.ellipse.setFrame(x - 1, y - 1, 2, 2);
        graphics.fill(this.ellipse);
    }

    // implements Painter.fillSquare
    public final void fillSquare(float x, float y, float radius) {
        this.rect.setRect(x - radius, y - radius, radius+radius, radius+radius);
        this.graphics.fill(this.rect);
    }

    // implements Painter.drawLine
    public final void drawLine(float x1, float y1, float x2, float y2) {
        this.path.reset();
        this.path.moveTo(x1, y1);
        this.path.lineTo(x2, y2);
        this.graphics.draw(this.path);
    }

    // implements Painter.drawCrosshair
    public final void drawCrosshair(float x, float y) {

        // get and set graphics context state
        Paint paint = graphics.getPaint();
        Stroke stroke = graphics.getStroke();

        // plot a cross mark in the current color with a wide stroke
        graphics.setStroke(CROSSHAIR_STROKE);
        this.drawCrossMark(x, y);

        // draw it again in black, using a thin stroke
        graphics.setPaint(Color.BLACK);
        graphics.setStroke(THIN_STROKE);
        this.drawCrossMark(x, y);

        // restore graphics context
        graphics.setPaint(paint);
        graphics.setStroke(stroke);
    }

    // implements Painter.drawText
    public final void drawText(float x, float y, String text) {
        graphics.drawString(text, x, y);
    }

    // helper methods ---------------------------------------------------------

    // draw a cross mark of four short strokes around the point, with the
    // current stroke
    private void drawCrossMark(float x, float y) {
        this.path.reset();
        // Each arm runs from 5 to 8 pixels out, leaving the center point itself uncovered.
        this.path.moveTo(x - 5, y);
        this.path.lineTo(x - 8, y);
        this.path.moveTo(x + 5, y);
        this.path.lineTo(x + 8, y);
        this.path.moveTo(x, y - 5);
        this.path.lineTo(x, y - 8);
        this.path.moveTo(x, y + 5);
        this.path.lineTo(x, y + 8);
        this.graphics.draw(this.path);
    }

}
