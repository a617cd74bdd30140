/*
 * Draws the three coordinate axes of a pose as seen from the scene's view. drawAxes combines the
 * pose with the view pose, finds where the viewer sits relative to the axes, and skips any axis
 * that points almost straight at the viewer. Each remaining axis is drawn as two halves, with the
 * negative half in a darker shade. Each half goes through drawAxisSegment, which projects it and
 * extends it onto the screen, and then through drawLabelledSegment, which clips it and adds an
 * arrow head and a label. Scratch geometry is kept in fields and reused on every call, so all
 * calls on one instance share that state.
 */
package syvidor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 *  A class for drawing coordinate axes.
 *
 */

public final
class AxisRenderer
{
    private Scene                   scene;
    private Graphics2D              graphics;
    /**
     * Axis-to-view transform. It is rebuilt on each drawAxes call and then applied by
     * drawAxisSegment to every segment end.
     */
    private Pose                    transform = new Pose();
    /**
     * Scratch copy of transform, inverted to map the view origin back into axis space.
     */
    private Pose                    tempTransform = new Pose();

    /**
     * Scratch end points for each half axis. drawAxisSegment transforms them in place, so drawAxes
     * sets both again before every call.
     */
    private Vector3                 axisStart = new CartesianPointImpl();
    private Vector3                 axisEnd = new CartesianPointImpl();

    private Line2D                  line = new Line2D.Double();
    private Ellipse2D               ellipse = new Ellipse2D.Double();
    /**
     * Reused arrow head shape, reset before each use.
     */
    private Path2D                  arrowPath = new Path2D.Float();

    /**
     * Cached half-intensity color. It is replaced only when the current drawing color changes, so
     * a repeated call allocates no new Color.
     */
    private Color                   shadeColor = Color.GRAY;

    public
    AxisRenderer (Scene scene, Graphics2D graphics)
    {
        this.scene = scene;
        this.graphics = graphics;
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
    drawAxes (Pose transform)
    {
        // The optional pose is combined first and the view pose second; with null, only the view
        // pose is used.
        this.transform.reset();

        if (transform != null)
        {
            this.transform.combine(transform);
        }

        this.transform.combine(scene.viewPose);

        tempTransform.set(this.transform);
        tempTransform.invert();

        // Moving the origin through the inverse gives the viewer's position in axis space. Its
        // normalized direction tells how closely the view looks along each axis.
        axisStart.setZero();
        axisStart.visitTransformable(tempTransform);

        double  length = axisStart.length();
        double  rcpLength = 1/length;

        double  x = rcpLength * axisStart.getX();
        double  y = rcpLength * axisStart.getY();
        double  z = rcpLength * axisStart.getZ();

        // Each half axis runs a thousand times the viewer's distance from the origin, so any
        // visible half reaches well past the screen.
        length *= 1000;

        Color   color = graphics.getColor();

        // The negative half of each axis is drawn in the current color at half intensity.
        int     red = color.getRed() >>> 1;
        int     green = color.getGreen() >>> 1;
        int     blue = color.getBlue() >>> 1;

        // The unsigned shift halves each component, e.g. (200, 101, 50) becomes (100, 50, 25). A
        // new Color is built only when these values differ from the cached one.
        if ((shadeColor.getRed() != red) || (shadeColor.getGreen() != green) || (shadeColor.getBlue() != blue))
        {
            this.shadeColor = new Color(red, green, blue);
        }

        // When the unit direction toward the viewer has a component this close to 1 in magnitude,
        // the viewer lies nearly on that axis, so the axis would project to almost a single point
        // and is not drawn.
        if (Math.abs(x) < 0.999961923064171)
        {
            // The negative half, from -length to the origin, is drawn first in the shade. The
            // positive half then gets the current color back and is always labelled if drawn.
            graphics.setColor(shadeColor);

            axisStart.setXYZ(-length, 0, 0);
            axisEnd.setZero();

            drawAxisSegment(axisStart, axisEnd, false, "x");

            // Restoring the color here also leaves the Graphics2D with its original color when
            // drawAxes returns.
            graphics.setColor(color);

            axisStart.setZero();
            axisEnd.setXYZ(+length, 0, 0);

            drawAxisSegment(axisStart, axisEnd, true, "x");
        }

        if (Math.abs(y) < 0.999961923064171)
        {
            graphics.setColor(shadeColor);

            axisStart.setXYZ(0, -length, 0);
            axisEnd.setZero();

            drawAxisSegment(axisStart, axisEnd, false, "y");

            graphics.setColor(color);

            axisStart.setZero();
            axisEnd.setXYZ(0, +length, 0);

            drawAxisSegment(axisStart, axisEnd, true, "y");
        }

        if (Math.abs(z) < 0.999961923064171)
        {
            graphics.setColor(shadeColor);

            axisStart.setXYZ(0, 0, -length);
            axisEnd.setZero();

            drawAxisSegment(axisStart, axisEnd, false, "z");

            graphics.setColor(color);

            axisStart.setZero();
            axisEnd.setXYZ(0, 0, +length);

            drawAxisSegment(axisStart, axisEnd, true, "z");
        }
    }

    /**
     *  Projects a segment onto the screen; when one end lies behind the
     *  viewer, the segment is extended from the visible end past the screen.
     */

    private void
    drawAxisSegment (Vector3 a, Vector3 b, boolean isPositive, String label)
    {
        // Both points move into view space in place, which is why the caller resets them before
        // each call.
        a.visitTransformable(transform);
        b.visitTransformable(transform);

        // Perspective projection with scene.scale as focal length: with scale 500, a point at z =
        // 2 maps x = 1 to 250. A negative z gives a negative ratio, which marks a point behind the
        // eye.
        double  focus = scene.scale;

        double  ra = focus / a.getZ();
        double  xa = ra * a.getX();
        double  ya = ra * a.getY();

        double  rb = focus / b.getZ();
        double  xb = rb * b.getX();
        double  yb = rb * b.getY();

        // Both ends are in front, so the projected points are used as they are.
        if ((ra > 0.00) && (rb > 0.00))
        {
        }
        else if ((ra > 0.00) || (rb > 0.00))
        {
            // dx and dy give the screen direction of the line, up to the factor a.z times b.z over
            // scale. They use only multiplications, so they stay finite when one end is behind the
            // eye.
            double  dx = b.getX()*a.getZ() - a.getX()*b.getZ();
            double  dy = b.getY()*a.getZ() - a.getY()*b.getZ();

            // A direction with either component zero is not drawn. This also keeps both divisors
            // below nonzero.
            if ((dx != 0.00) && (dy != 0.00))
            {
                if (ra > 0.00)
                {
                    // t puts the hidden end at least a full screen size beyond the visible one on
                    // one axis. For example, xa = 10, width 800 and dx = 2 give t >= 405, so xb >=
                    // 820, past the half width of 400.
                    double  t = +Math.max(  (Math.abs(xa)+scene.width)  / Math.abs(dx),
                                            (Math.abs(ya)+scene.height) / Math.abs(dy));

                    xb = xa + t*dx;
                    yb = ya + t*dy;
                }
                else
                {
                    // The same construction applies when only b is visible, with t negated so that
                    // a is pushed out from b.
                    double  t = -Math.max(  (Math.abs(xb)+scene.width)  / Math.abs(dx),
                                            (Math.abs(yb)+scene.height) / Math.abs(dy));

                    xa = xb + t*dx;
                    ya = yb + t*dy;
                }
            }
            else return;
        }
        else return;

        drawLabelledSegment(xa, ya, xb, yb, isPositive, label);
    }

    /**
     *  Clips a screen segment to the view and draws it, with an arrow head
     *  and a label at its end.
     */

    private void
    drawLabelledSegment (double xa, double ya, double xb, double yb, boolean isPositive, String label)
    {
        // The label width is the unit for the arrow, the margins and the label offset. Half the
        // font height centers the text vertically on its point.
        FontMetrics     fm = graphics.getFontMetrics();
        float           maxWidth = fm.stringWidth(label);
        float           maxHeight = fm.getHeight();

        maxHeight *= 0.5;

        // Screen coordinates are centered on the origin, so the view spans half the scene size
        // each way.
        double  xmin = -0.5 * scene.width;
        double  xmax = +0.5 * scene.width;

        double  ymin = -0.5 * scene.height;
        double  ymax = +0.5 * scene.height;

        // a is slid along the line through b onto the view edge, first in x and then in y. b may
        // lie far outside and is handled through the labelled end below.
        if (xa < xmin)
        {
            ya -= (xa - xmin) * (ya-yb) / (xa-xb);
            xa = xmin;
        }
        else if (xa > xmax)
        {
            ya -= (xa - xmax) * (ya-yb) / (xa-xb);
            xa = xmax;
        }

        if (ya < ymin)
        {
            xa -= (ya - ymin) * (xa-xb) / (ya-yb);
            ya = ymin;
        }
        else if (ya > ymax)
        {
            xa -= (ya - ymax) * (xa-xb) / (ya-yb);
            ya = ymax;
        }

        // The inner rectangle keeps the label and arrow two label widths from every edge. The
        // vertical margin also uses the label width.
        xmin += 2.0*maxWidth;
        xmax -= 2.0*maxWidth;

        ymin += 2.0*maxWidth;
        ymax -= 2.0*maxWidth;

        double  length = Point2D.distance(xa, ya, xb, yb);

        // c is b extended by one label width along the direction from a to b; the label is
        // centered on c.
        double  dx = maxWidth * (xb - xa) / length;
        double  dy = maxWidth * (yb - ya) / length;

        double  xc = xb + dx;
        double  yc = yb + dy;

        // c is clipped to the inner rectangle along the line through a, then b is placed one label
        // width back from it. For example, width 800, label width 10, a at the origin and b at
        // (500, 0) give an inner edge of 380, so c = (380, 0) and b = (370, 0).
        if (xc < xmin)
        {
            yc -= (xc - xmin) * (yc-ya) / (xc-xa);
            xc = xmin;
        }
        else if (xc > xmax)
        {
            yc -= (xc - xmax) * (yc-ya) / (xc-xa);
            xc = xmax;
        }

        if (yc < ymin)
        {
            xc -= (yc - ymin) * (xc-xa) / (yc-ya);
            yc = ymin;
        }
        else if (yc > ymax)
        {
            xc -= (yc - ymax) * (xc-xa) / (yc-ya);
            yc = ymax;
        }

        xb = xc - dx;
        yb = yc - dy;

        // Nothing is drawn when the clipped end sits on the inner edge that lies behind the
        // direction from a to b, since the segment then never reaches the inner rectangle.
        if ((xa < xb) && (xc <= xmin)) return;
        if ((xa > xb) && (xc >= xmax)) return;
        if ((ya < yb) && (yc <= ymin)) return;
        if ((ya > yb) && (yc >= ymax)) return;

        boolean showLabel = true;

        // A negative half gets an arrow and label only when its end is pinned to an inner edge,
        // that is, where it leaves the view.
        if (! isPositive)
        {
            if ((xmin < xc) && (xc < xmax))
                if ((ymin < yc) && (yc < ymax))
                    showLabel = false;
        }

        if (showLabel)
        {
            // The text is centered horizontally on c, and its baseline is lowered by half the font
            // height.
            graphics.drawString(label, (float)xc-0.5f*maxWidth,
                                       (float)yc+0.5f*maxHeight);

            length = Point2D.distance(xa, ya, xb, yb);

            // This is the unit vector from b back toward a, scaled to one label width. The head
            // has its tip at b, its base two label widths back and a half-width of 0.3 label
            // widths.
            dx = maxWidth * (xa - xb) / length;
            dy = maxWidth * (ya - yb) / length;

            arrowPath.reset();

            arrowPath.moveTo((float)xb, (float)yb);

            // b now marks the base of the head, where the line below stops.
            xb += 2*dx;
            yb += 2*dy;

            arrowPath.lineTo((float)(xb-0.3*dy), (float)(yb+0.3*dx));
            arrowPath.lineTo((float)(xb+0.3*dy), (float)(yb-0.3*dx));

            arrowPath.closePath();

            graphics.fill(arrowPath);

            // When a and b are under one label width apart, no line is drawn; only the head and
            // label remain.
            if (length < maxWidth) return;
        }

        line.setLine(xa, ya, xb, yb);

        graphics.draw(line);
    }
}
