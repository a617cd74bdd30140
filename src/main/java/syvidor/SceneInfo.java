package syvidor;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Provides methods for picking objects at screen locations, calculating angles, and
 * generating descriptions of the view for presentation to the user.
 */
public final class SceneInfo
{
    Simulation simulation;
    Settings settings;
    Scene viewport;
    ProjectedBodyList bodies;
    HitFinder projection;

    private static final AdaptiveNumberFormat numberFormat;

    static {
        numberFormat = new AdaptiveNumberFormat();
        numberFormat.setMinimumFractionDigits(3);
        numberFormat.setMaximumFractionDigits(3);
        numberFormat.lowerBound = 0.1;
        numberFormat.upperBound = 1000.0;
    }

    private Vector32 vecA;
    private Vector32 vecB;

    /**
     * Constructs an instance holding references to the specified simulation, settings, scene,
     * and projected body set.
     */
    public SceneInfo(Simulation simulation, Settings settings, Scene viewport, ProjectedBodyList bodies)
    {
        this.vecA = new Vec3d();
        this.vecB = new Vec3d();
        this.simulation = simulation;
        this.settings = settings;
        this.viewport = viewport;
        this.bodies = bodies;
        this.projection = new HitFinder(viewport);
    }

    /**
     * Finalizes this object.
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Returns a string that describes the object.
     */
    @Override
    public String toString()
    {
        return getClass().getName();
    }

    /**
     * Returns the star of the body found at the specified screen location, or null if
     * there is none. The tracked body is excluded.
     */
    public Star objectAt(int x,
                                    int y)
    {
        Body object = this.findNearest(x, y);
        if (object == null) {
            return null;
        }
        return object.state;
    }

    /**
     * Returns the body found at the specified screen location, or null if there is none.
     * The tracked body is excluded.
     */
    public Body findNearest(int x,
                            int y)
    {
        Body nearest = null;
        double nearestDepth = Double.POSITIVE_INFINITY;
        float largestSize = 0.0f;

        ProjectedBody p = new ProjectedBody();

        /* The nearest body whose projected disk contains the pointer is chosen. While no
           such body has been found, the largest body whose projected center lies within
           5 pixels of the pointer is chosen instead. */
        int i = simulation.particles.families.size();
        // Families are visited from last to first, so among equal candidates the one with the
        // lower index is checked last and wins ties in the fallback.
        while (--i >= 0) {
            Body object = simulation.particles.getFamily(i);

            // Filter out tracked objects.
            if (isTrackedBody(object.state)) {
                continue;
            }

            p.update(object, viewport);

            // Filter out hidden objects.
            double depth = p.getDepth();
            // Written as a negated comparison so a NaN depth is skipped as well as bodies at or
            // behind the viewpoint.
            if (!(depth > 0.0)) {
                continue;
            }

            float size = p.apparentSize(viewport);

            // Filter out bodies that enclose the viewpoint.
            if (!(size < Float.POSITIVE_INFINITY)) {
                continue;
            }

            // Squared distance of the pointer from the projected center of the body.
            float distance2 = (x - p.screenX) * (x - p.screenX) +
                            (y - p.screenY) * (y - p.screenY);

            // If pointer is inside the disk of the body, and the body is nearer
            // than any previously tested body, then set it as topmost.
            if (distance2 < size && nearestDepth > depth) {
                nearest = object;
                nearestDepth = depth;
            }

            // The fallback is only active while no topmost body has been found, and for
            // bodies centered within 5 pixels of the pointer.
            if (nearestDepth == Double.POSITIVE_INFINITY && distance2 < 25.0f) {
                // Prefer the largest body.
                if (largestSize <= size) {
                    largestSize = size;
                    nearest = object;
                }
            }
        }
        return nearest;
    }

    /**
     * Returns the entry of the star tree found by the hit finder at the specified screen
     * location for the current simulation time.
     */
    public Star2 screenToWorld(int x,
                                          int y)
    {
        FaintStarTree tree = NameTable.INSTANCE.tree;
        double time = simulation.particles.time;
        return projection.findNearest(tree, time, x, y);
    }

    /**
     * Returns the angular separation between the specified screen locations. The angle is
     * measured between the rays from the observer to the two locations.
     */
    public double angularSeparation(double x1,
                                           double y1,
                                           double x2,
                                           double y2)
    {
        double viewScaleSq = viewport.scale * viewport.scale;
        // For rays (x, y, scale), the numerator is the length of their cross product and the
        // denominator is their dot product, so this gives the tangent of the angle between them.
        double angle = MathUtil.atan(Math.sqrt((x1 * y2 - x2 * y1) * (x1 * y2 - x2 * y1)
                + viewScaleSq * ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2))) /
                (x1 * x2 + y1 * y2 + viewScaleSq));

        // A negative dot product means the angle is beyond 90 degrees, and this single-argument
        // arctangent then returns a negative value; adding pi brings it into 0..pi.
        if (angle < 0.0) {
            angle += Math.PI;
        }

        return angle;
    }

    /**
     * Returns the angle of the field of view in the x dimension.
     */
    private double fieldOfViewX()
    {
        int width = viewport.width;
        // The rays to the two screen edges are symmetric about the view axis, so their separation
        // is the full horizontal field of view.
        return angularSeparation(-0.5 * width, 0.0, 0.5 * width, 0.0);
    }

    /**
     * Returns the angle of the field of view in the y dimension.
     */
    public double fieldOfViewY()
    {
        int height = viewport.height;
        return angularSeparation(0.0, -0.5 * height, 0.0, 0.5 * height);
    }

    /**
     * Returns the specified angle as an appropriately-scaled value in decimal degrees, arcminutes,
     * or arcseconds, with suffix.
     */
    private static String formatAngle(double angle)
    {
        angle = Math.toDegrees(angle);

        if (angle >= 1.0) {
            return numberFormat.format(angle).concat(AppUtils.getBundleString("Resources/Bundles/Unit/Unit", "Degree+5"));
        }

        angle *= 60.0;

        if (angle >= 1.0) {
            return numberFormat.format(angle).concat(AppUtils.getBundleString("Resources/Bundles/Unit/Unit", "Arcminute+5"));
        }

        angle *= 60.0;
        return numberFormat.format(angle).concat(AppUtils.getBundleString("Resources/Bundles/Unit/Unit", "Arcsecond+5"));
    }

    /**
     * Returns the angular separation between the specified screen locations as a formatted string.
     */
    public String formatSeparation(float x1,
                                          float y1,
                                          float x2,
                                          float y2)
    {
        return formatAngle(angularSeparation(x1, y1, x2, y2));
    }

    /**
     * Draws a text label that is centered at the specified location.
     */
    public static void drawCentered(Graphics g,
                                          float x,
                                          float y,
                                          String text)
    {
        Graphics2D g2d = (Graphics2D) g;
        FontMetrics metrics = g2d.getFontMetrics();

        // Center text horizontally on x, and vertically on y.
        g2d.drawString(text, x - 0.5f * metrics.stringWidth(text),
                y + 0.5f * metrics.getAscent() - metrics.getDescent());
    }

    /**
     * Fills the specified string builder with the description of the fixed reference and
     * returns its text.
     */
    public String describeScale(StringBuilder buffer)
    {
        buffer.setLength(0);
        buffer.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Fixed")).append(": ");
        buffer.append(viewport.selectedRef.getDisplayName(simulation.particles));
        return buffer.toString();
    }

    /**
     * Returns the text of the fixed-reference label.
     */
    public static String getFixedLabel()
    {
        return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Fixed2");
    }

    /**
     * Fills the specified string builder with a description of the viewpoint and returns its text.
     */
    public String describeViewpoint(StringBuilder buffer)
    {
        buffer.setLength(0);
        buffer.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Viewpoint")).append(": ");
        LabelRef labelRef = viewport.focusRef;

        // If the viewpoint is not referenced to a simulation object...
        if (labelRef.resolveTarget(simulation.particles) == null) {
            int i = bodies.items.size();
            // Only an infinite apparent size counts here, which marks a body that encloses the
            // eye; the first such body found from the end of the list is the one named.
            while (--i >= 0) {
                if (bodies.get(i).apparentSize(viewport) == Float.POSITIVE_INFINITY) {
                    Star body = bodies.get(i).body.state;
                    buffer.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Inside")).append(" ").append(body.name);
                    return buffer.toString();
                }
            }

            // If the viewpoint is not located inside any object...
            ColumnUnit units = settings.getSelection(ParameterKind.STELLAR_DISTANCE);
            Vector3 position = viewport.getEyePosition();
            buffer.append("(");
            buffer.append(units.formatDigits(position.getX(), 3)).append(", ");
            buffer.append(units.formatDigits(position.getY(), 3)).append(", ");
            buffer.append(units.formatDigits(position.getZ(), 3)).append(")");
        }
        else {
            // If the viewpoint is referenced to a simulation object...
            buffer.append(labelRef.getDisplayName(simulation.particles));
        }
        return buffer.toString();
    }

    /**
     * Returns a description of the viewpoint target, using the specified string builder
     * for locations.
     */
    public String describeTarget(StringBuilder buffer)
    {
        LabelRef labelRef = viewport.focusRef;

        // If the viewpoint is a location...
        if (labelRef.isLocation() || labelRef.isHome()) {
            Location location = labelRef.location;
            buffer.setLength(0);

            // Only show the country if it is not the empty string.
            if (!location.country.equals("")) {
                buffer.append(location.country).append("  :  ");
            }

            // Only show the location name if it is not the empty string.
            if (!location.name.equals("")) {
                buffer.append(location.name).append("  :  ");
            }

            // The location is cast to Geodetic, so the label reference has to hold a Geodetic
            // location whenever this branch runs.
            buffer.append(settings.getSelection(ParameterKind.GLOBAL_LATITUDE).format(((Geodetic) location).latitude)).append("  :  ");
            buffer.append(settings.getSelection(ParameterKind.GLOBAL_LONGITUDE).format(((Geodetic) location).longitude)).append("  :  ");
            buffer.append(settings.getSelection(ParameterKind.GLOBAL_ALTITUDE).format(location.altitude)).append(" ").append(settings.getSelection(ParameterKind.GLOBAL_ALTITUDE).label5);
        }
        else {
            Body4 orbiter = labelRef.resolveTarget(simulation.particles);
            if (orbiter != null && !(orbiter instanceof Body)) {
                // If the target is resolved to something other than a body...
                if (orbiter instanceof Star && ((Star) orbiter).isSun()) {
                    return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Viewpoint2");
                }
                return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Viewpoint3");
            }

            // An eye inside a body gets the same label as an unresolved non-body target.
            int i = this.bodies.items.size();
            while (--i >= 0) {
                if (bodies.get(i).apparentSize(viewport) == Float.POSITIVE_INFINITY) {
                    return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Viewpoint3");
                }
            }

            // If the viewpoint is not located inside any object...
            ColumnUnit units = settings.getSelection(ParameterKind.STELLAR_DISTANCE);
            return AppUtils.getBundleString("Resources/Bundles/Label/Label", "??In", AppUtils.getBundleString("Resources/Bundles/Label/Label", "Viewpoint2"), units.label5);
        }
        return buffer.toString();
    }

    /**
     * Fills the specified string builder with a description of the field of view and
     * returns its text.
     */
    public String describeFieldOfView(StringBuilder buffer)
    {
        buffer.setLength(0);
        buffer.append(SceneInfo.formatAngle(fieldOfViewX()));
        buffer.append(" x ");
        buffer.append(SceneInfo.formatAngle(fieldOfViewY()));
        return buffer.toString();
    }

    /**
     * Returns the text of the field-of-view label.
     */
    public static String getFieldOfViewLabel()
    {
        return AppUtils.getBundleString("Resources/Bundles/Label/Label", "FieldOfView2");
    }

    /**
     * Returns a matrix which rotates the direction of the specified vector onto the z-axis.
     */
    public Frame2 orientToward(Vector3 v)
    {
        this.vecA.setXYZ(v.getX(), v.getY(), v.getZ());
        this.vecB.setXYZ(0.0, 0.0, 1.0);
        return rotationBetween(vecA, this.vecB, null);
    }

    /**
     * Returns a matrix which orients the vector u to the direction of the vector v.
     */
    public Frame2 orientBetween(Vector3 u,
                                         Vector3 v)
    {
        this.vecA.setXYZ(u.getX(), u.getY(), u.getZ());

        this.vecB.setXYZ(v.getX(), v.getY(), v.getZ());

        return rotationBetween(vecA, this.vecB, null);
    }

    /**
     * Constructs a rotation matrix that orients direction u to direction v. The rotation
     * axis is perpendicular to the plane of u and v. If no matrix is given, a new one
     * is created.
     */
    public Frame2 rotationBetween(Vector32 u,
                                     Vector32 v,
                                     Frame2 matrix)
    {
        if (matrix == null) {
            matrix = new Frame2();
        }

        // The identity check keeps the copy from running when a caller passes these same working
        // vectors, as orientToward and orientBetween do.
        if (this.vecA != u) {
            this.vecA.apply(u);
        }
        if (this.vecB != v) {
            this.vecB.apply(v);
        }

        // The cosine is taken from the original directions; it is not recomputed after the
        // replacement below.
        double vdotu = this.vecB.cosAngle(vecA);

        while (true) {
            Vector32 axis = this.vecB.cross(vecA);
            if (axis.lengthSquared() > 0.0) {
                axis.normalize();

                // Construct rotation matrix.
                double c = vdotu;
                // Taking the positive square root makes the sine nonnegative; the sense of the
                // rotation comes from the direction of the axis.
                double s = Math.sqrt(1.0 - c * c);
                double cm1 = 1.0 - c;
                double x = axis.getX();
                double y = axis.getY();
                double z = axis.getZ();
                double xzm1 = x * cm1;
                double yzm1 = y * cm1;
                double zzm1 = z * cm1;

                matrix.set(c + x * xzm1, y * xzm1 + z * s, z * xzm1 - y * s,
                        x * yzm1 - z * s, c + y * yzm1, z * yzm1 + x * s,
                        x * zzm1 + y * s, y * zzm1 - x * s, c + z * zzm1);
                return matrix;
            }
            else if (vdotu >= 0.0) {
                matrix.setIdentity();
                return matrix;
            }
            else {
                // Opposite directions: any axis across u will do; the y axis (the x axis when u
                // lies along y) is taken, so the same rotation comes out each time.
                this.vecB.setXYZ(vecA.getX() == 0.0 && vecA.getZ() == 0.0 ? 1.0 : 0.0, 1.0, 0.0);
            }
        }
    }

    /**
     * Sets the Java graphics2D rendering hints, with antialiasing as configured.
     */
    public static void enableHighQuality(Graphics2D g)
    {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                (AppSettings.getAntialias())
                        ? RenderingHints.VALUE_ANTIALIAS_ON
                        : RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                (AppSettings.getAntialias())
                        ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                        : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /**
     * Returns true if the given body is being tracked by the viewpoint.
     */
    private boolean isTrackedBody(Star body)
    {
        LabelRef ref = viewport.focusRef;
        if (ref.isObject() || ref.isLocation() || ref.isHome()) {
            // The body code is matched against the reference number for object, location and home
            // references alike.
            if (ref.refNo == body.code) return true;
        }
        return false;
    }
}
