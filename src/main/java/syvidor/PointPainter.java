package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

// Paints an object as a small point and/or glow, with an optional text label
public final class PointPainter
    implements Renderable
{
    /**
     * Creates a new PointPainter.
     * @param plot Parameters that affect the scale and orientation of the projection
     * @param g Graphics target (graphics context)
     * @param spritePainter Object that paints glows, halos and crosses
     */
    public PointPainter(Scene plot,
        Painter g, SpritePainter spritePainter)
    {
        this.plot = plot;
        this.g = g;
        this.spritePainter = spritePainter;
    }

    /**
     * Returns this object's alpha (transparency) value.
     * @param x (unused)
     * @param y (unused)
     * @return alpha (0-255)
     */
    @Override
    public final int alphaAt(float x, float y)
    {
        // With crosses on, the item is always fully opaque; otherwise alpha scales with the same
        // apparent brightness that draw() uses, capped at 255. For example, intensity 1 and
        // brightness 1.5 give 187.
        if (plot.showAllStars)
            return 255;
        else
            return Math.min(255, (int) (plot.brightnessScale * brightness * 125.));
    }

    /**
     * Draws the point and/or glow.
     */
    @Override
    public final void draw()
    {
        //
        // Skip if behind camera
        //
        
        if (sample.z < 0)
            return;

        //
        // Find how big the body appears on-screen
        //
        final float impactSq = sample.apparentRadiusSquared(plot);
        // An infinite radius means the camera is on or inside the body's sphere, so there is
        // nothing sensible to project.
        if (impactSq == Float.POSITIVE_INFINITY)
            return;

        // Get apparent luminosity
        final double brightness = plot.brightnessScale * this.brightness;

        //
        // Setup and render
        //
        final Star2 body = sample.body;
        final float x = sample.x;
        final float y = sample.y;
        // impactSq is already in squared pixels, so its root is the on-screen radius. For example,
        // 9.0 gives a radius of 3 pixels.
        final float radius = (float) Math.sqrt(impactSq);

        // Draw halo/glow
        if (plot.showHalos && brightness > 0.008)
        {
            // Below a fifth of a pixel there is no visible disc, so a glow sized by brightness
            // stands in for it.
            if (radius < 0.2f)
                // Object is very small on screen; draw a glow whose brightness depends on luminosity
                spritePainter.drawGlow(x, y, color, brightness);
            else
                spritePainter.drawHalo(x, y, radius, color, brightness);
        }

        // Draw cross
        if (plot.showAllStars && (brightness < 1 || !plot.showHalos))
        {
            // The cross is skipped for bright bodies when halos are on, because the halo already
            // marks them.
            spritePainter.drawCross(x, y, color);
        }

        //
        // Draw text label, if any
        //
        if (plot.showStarNames && brightness > plot.distance)
        {
            // Setup label rendering parameters
            final ColorFontSpec style = AppSettings.getStarStyle();
            final Color labelColor = style.color;
            final Font labelFont   = style.font;
            final FontMetrics fm   = style.fontMetrics;

            // Set up label text and location
            final String label = body.name;
            final int labelWidth = fm.stringWidth(label);
            float tx;
            if (plot.showHalos)
            {
                // The label is centered only when it fits inside the disc with 4 pixels to spare
                // and the body is bright. For example, radius 40 allows labels narrower than 76
                // pixels.
                if (labelWidth + 4 < radius + radius && brightness > 1)
                    // Center label on image
                    tx = x - (labelWidth >> 1);
                else
                {
                    // Put label to right of circle
                    tx = x + radius + 0.5f * labelFont.getSize();
                }
            }
            else if (plot.showAllStars)
            {
                // Put label to right of cross
                tx = x + 0.5f * labelFont.getSize();
            }
            else
            {
                // No glow, no cross
                // Center label on image
                tx = x - (labelWidth >> 1);
            }
            // This shifts the baseline so that the text is vertically centered on y.
            float ty = y + fm.getMaxAscent() - 0.5f * fm.getHeight();

            // Draw the label
            g.setColor(labelColor);
            g.setFont(labelFont);
            g.drawText(tx, ty, label);
        }
    }

    /**
     * Computes properties of this point used when rendering.
     * @param sample Screen-space sampling of body
     */
    public final void prepare(StepSample sample)
    {
        // draw() reads this sample and the color and brightness set below, so prepare must run
        // before each draw.
        this.sample = sample;
        
        //
        // Setup
        //

        final Star2 body = sample.body;
        // The luminosity must be positive; a zero value would make the body's brightness zero and
        // hide it.
        assert body.getLuminosity() > 0.;

        // Get squared distance from camera position
        final double dist2 = sample.lengthSquared(plot);
        
        //
        // Compute color and brightness
        //
        
        if (dist2 <= (body.getBodyRadius() * body.getBodyRadius()))
        {
            // Camera is inside body; reset to white and zero brightness
            color = 0xFFFFFF;
            // Zero brightness keeps the halo, glow and label off while the camera is inside the
            // body.
            brightness = 0.;
        }
        else
        {
            // Get object color
            color = body.getColor();
        
            // Compute apparent brightness
            brightness = body.getLuminosity() / (dist2 * (4 * Math.PI));
        }
    }
    
    /**
     * Draws a glow and a value label at a specified location.
     * @param value Magnitude that sets the brightness of the glow and is shown as label
     * @param x Screen x-coordinate for center of object
     * @param y Screen y-coordinate for center of object
     */
    public final void drawValue(float value, float x, float y)
    {
        //
        // Draw glow
        //
        int glowColor = 0xFFFFFF;

        // Convert magnitude to luminosity
        final double glowIntensity = Photometry.luminosityFromMagnitude(value);

        // Draw glow if it is bright enough
        final double B;
        // Uses the same 0.008 visibility cutoff as draw(); dimmer values get a label but no glow.
        if ((B = plot.brightnessScale * glowIntensity) > 0.008)
            spritePainter.drawGlow(x, y, glowColor, B);

        //
        // Draw text label
        //
        
        // Setup label rendering parameters
        final ColorFontSpec style = AppSettings.getStarStyle();
        final Color labelColor = style.color;
        final Font labelFont   = style.font;
        final FontMetrics fm   = style.fontMetrics;

        // Set up label text and location
        final String label = AsteroidFields.One.formatDigits(value, 3);
        // The extra 9 pixels keep the label clear of the glow.
        int margin = 9;
        float tx = x + margin + 0.5f * labelFont.getSize();
        float ty = y + fm.getMaxAscent() - 0.5f * fm.getHeight();

        // Draw the label
        g.setColor(labelColor);
        g.setFont(labelFont);
        g.drawText(tx, ty, label);
    }
    
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns a string description of this render-item.
     */
    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    // Scene parameters that control projection and rendering options
    private Scene plot;
    
    // Paints glows, halos and crosses
    private SpritePainter spritePainter;

    // Graphics context
    private Painter g;

    // --- Per-primitive input/output parameters ---

    // IN:pointer to spatial sample corresponding to the point
    private StepSample sample;

    // IN/OUT:Color of point, and apparent brightness of object
    private int color;
    /**
     * Set by prepare() and used as a multiplier in draw() and alphaAt().
     */
    private double brightness;
}
