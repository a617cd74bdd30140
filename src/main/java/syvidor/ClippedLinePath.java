/*
 * Collects segments given in view space, projects them with the scene scale and adds the visible
 * ones to a single Path2D, which flush draws and clears. addLine and addLineWithOffsets set the
 * end offsets for the next segment. Both then share the projection in clipAndAdd and the
 * shortening and visibility test in addClippedSegment. The path is also flushed after every
 * maxSegments segments, and segments added after the last automatic flush appear only when the
 * caller calls flush.
 */
package syvidor;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 *  A class for rendering projected line segments as one path, clipped to
 *  the viewing region on two axes.
 *
 */

public final
class ClippedLinePath
{
    /**
     * Package-visible count of added segments that triggers an automatic flush.
     */
    int             maxSegments = 1000;

    private Scene               scene;
    private Graphics2D          graphics;

    /**
     * Screen distances cut from the start and end of the current segment. Both are set on every
     * add.
     */
    private float               startOffset = 0;
    private float               endOffset = 0;

    /**
     * View bounds are taken from the scene size once, in the constructor, so a later change of
     * scene size is not seen.
     */
    private double              minX, maxX, minY, maxY;

    private Path2D              path = new Path2D.Float();

    private int                 segmentCount = 0;

    public
    ClippedLinePath (Scene scene, Graphics2D graphics)
    {
        this.scene = scene;
        this.graphics = graphics;

        double  minX;

        // The screen is centered on the origin, e.g. width 800 gives x from -400 to 400. The local
        // variable is reused for the y bound.
        minX = -0.50*scene.width;

        this.minX = minX;
        this.maxX = -minX;

        minX = -0.50*scene.height;

        this.minY = minX;
        this.maxY = -minX;
    }

    protected final void
    finalize ()
        throws Throwable
    {
        super.finalize();
    }

    public final String
    toString ()
    {
        return getClass().getName();
    }

    public final void
    addLine (Vector3 a, Vector3 b)
    {
        startOffset = 0;
        endOffset = 0;

        clipAndAdd(a, b);
    }

    public final void
    addLineWithOffsets (Vector3 a, float offsetA, Vector3 b, float offsetB)
    {
        startOffset = offsetA;
        endOffset = offsetB;

        clipAndAdd(a, b);
    }

    public final void
    flush ()
    {
        // Draws everything batched so far as one shape, then empties the path and the count for
        // the next batch.
        graphics.draw(path);
        path.reset();

        segmentCount = 0;
    }

    /**
     *  Projects a segment onto the screen; when one end lies behind the
     *  viewer, the segment is extended from the visible end past the screen.
     */

    private void
    clipAndAdd (Vector3 a, Vector3 b)
    {
        // This is the same projection and behind-the-eye extension as
        // AxisRenderer.drawAxisSegment, but the points are taken as already in view space.
        double  focus = scene.scale;

        double  ra = focus / a.getZ();
        double  xa = ra * a.getX();
        double  ya = ra * a.getY();

        double  rb = focus / b.getZ();
        double  xb = rb * b.getX();
        double  yb = rb * b.getY();

        if ((ra > 0.00) && (rb > 0.00))
        {
        }
        else if ((ra > 0.00) || (rb > 0.00))
        {
            double  dx = b.getX()*a.getZ() - a.getX()*b.getZ();
            double  dy = b.getY()*a.getZ() - a.getY()*b.getZ();

            // A segment is skipped when either screen component is zero, because both are divisors
            // below.
            if ((dx != 0.00) && (dy != 0.00))
            {
                double  t = 0;

                if (ra > 0.00)
                {
                    t = +Math.max(  (Math.abs(xa)+scene.width)  / Math.abs(dx),
                                    (Math.abs(ya)+scene.height) / Math.abs(dy));

                    xb = xa + t*dx;
                    yb = ya + t*dy;
                }
                else
                {
                    t = -Math.max(  (Math.abs(xb)+scene.width)  / Math.abs(dx),
                                    (Math.abs(yb)+scene.height) / Math.abs(dy));

                    xa = xb + t*dx;
                    ya = yb + t*dy;
                }
            }
            else return;
        }
        else return;

        addClippedSegment(xa, ya, xb, yb);
    }

    /**
     * A segment is rejected only when both ends lie beyond the same edge. Any other segment is
     * added whole, unclipped.
     */
    private boolean
    isVisible (double xa, double ya, double xb, double yb)
    {
        if ((xa > maxX) && (xb > maxX)) return false;
        if ((xa < minX) && (xb < minX)) return false;

        if ((ya > maxY) && (yb > maxY)) return false;
        if ((ya < minY) && (yb < minY)) return false;

        return true;
    }

    /**
     *  Shortens the segment by the current end offsets and adds it to the
     *  path if any part of it can be visible.
     */

    private void
    addClippedSegment (double xa, double ya, double xb, double yb)
    {
        // Squared lengths are compared, so no square root is needed for the test. For example,
        // length 10 with offsets 3 and 4 gives 100 > 49, so a moves 3 forward and b 4 back,
        // leaving 3. Offsets that sum to 10 or more drop the segment.
        if ((startOffset > 0) || (endOffset > 0))
        {
            double  length = (xa-xb)*(xa-xb) + (ya-yb)*(ya-yb);

            if (! (length <= (startOffset+endOffset) * (startOffset+endOffset)))
            {
                length = 1 / Math.sqrt(length);

                double  dx = length * (xb-xa);
                double  dy = length * (yb-ya);

                xa += startOffset * dx;
                ya += startOffset * dy;

                xb -= endOffset   * dx;
                yb -= endOffset   * dy;
            }
            else return;
        }

        if (isVisible(xa, ya, xb, yb))
        {
            path.moveTo((float)xa, (float)ya);
            path.lineTo((float)xb, (float)yb);

            // Only added segments are counted; reaching maxSegments draws and resets the batch.
            if (++segmentCount >= maxSegments)
            {
                flush();
            }
        }
    }
}
