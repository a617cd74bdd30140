package syvidor;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * Draws the path held in a result list, with ticks and time labels along it.
 */
public final class TrackDrawer
{
    // Creates a drawer for the path.
    // * Scene parameters
    // * graphics context to draw into
    public TrackDrawer(Scene plot, Graphics2D g)
    {
        this.renderer = new PathTracer(plot, g);

        // Widen the view bounds by the change in the label margin
        final int delta = _tw - this.renderer.margin;
        this.renderer.leftBound -= delta;
        this.renderer.topBound += delta;
        this.renderer.rightBound -= delta;
        this.renderer.bottomBound += delta;
        this.renderer.margin= _tw;

        // showLabels is still false during construction, so this always sets 0 until configure()
        // runs.
        this.renderer.lineSpacing = this.showLabels ? 3f : 0f;

        this.renderer.textPadding = 5.0f;
        this.renderer.labelPlacement = TICK_MODE;
        this.renderer.labelOrientation = LABEL_MODE;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /** 
     * Returns a string representation of the object, for display.
     */
    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    // Sets the path points to draw
    public final void setStateList(SplineTrajectory stateList)
    {
        renderer.positionModel = stateList;
    }

    /**
     * Sets path rendering options.
     * @param showTrack true iff the path is to be drawn
     * @param showLabels true iff ticks are to be drawn along the path
     * @param showMarkers true iff time labels are to be drawn
     * @param labelFormat Format for label string
     */
    public final void configure(boolean showTrack, boolean showLabels, boolean showMarkers,
        ColumnUnit labelFormat)
    {
        this.showTrack = showTrack;
        this.showLabels = showLabels;
        // Kept in step with showLabels. draw() later overrides it with 2.5 while ticks are drawn.
        this.renderer.lineSpacing = this.showLabels ? 3f : 0f;
        this.showMarkers = showMarkers;
        this.labelFormat = labelFormat;
    }

    // Draws the path and its ticks and labels.
    public final void draw()
    {
        // Count points in trail
        final SplineTrajectory t = (SplineTrajectory) this.renderer.positionModel;
        final int count = t.sampleCount;
        this.renderer.minDepth = count;

        //
        // Draw trace between endpoints
        //
        
        if (this.showTrack)
            this.renderer.drawSegment(0, 1);

        //
        // Draw ticks and labels along trace
        //
        
        if (this.showLabels || this.showMarkers)
        {
            this.renderer.lineSpacing = this.showLabels ? 2.5f : 0f;

            // Get fraction of total trace that each step represents
            double t0 = t.getStartTime();
            // Maps step times to the 0..1 range. Equal start and end times make dt infinite.
            double dt = 1.0 / (t.getEndTime() - t0);

            // Screen position of the last remembered point
            double lastX = Double.POSITIVE_INFINITY;
            double lastY = Double.POSITIVE_INFINITY;
            double t1;

            // Label flags of the previous and current point
            boolean last = false, curr = false, li;

            for (int k = 0; k < count; ++k)
            {
                // Get current step as fraction of total trace
                t1 = t.getSampleTime(k);
                final double time = (t1 - t0) * dt;

                // Convert points to screen coordinates
                this.renderer.positionModel.positionAt(time, this.renderer.point);
                double z = this.renderer.point.getZ();

                // Points at or behind the camera keep the previous projected position instead of
                // being projected.
                if (z > 0)
                {
                    // Get projected location of object
                    final double perspective = this.renderer.plot.scale / this.renderer.point.getZ();
                    this.lastPoint.setLocation(perspective * this.renderer.point.getX(), perspective * this.renderer.point.getY());
                }

                final double dist2 = this.lastPoint.distanceSq(lastX, lastY);
                // A labeled marker needs at least 30 pixels from the last remembered point. Plain
                // ticks that follow a label need only 6.
                final boolean far = dist2 >= 30.0 * 30.0;
                li = last;
                // Assignment intended: last records whether this point gets a time label for the
                // next iteration.
                if (last = this.showMarkers && far)
                    curr = true;
                else if (li)
                    curr = this.lastPoint.distanceSq(lastX, lastY) >= 6.0 * 6.0;
                else if (!this.showMarkers)
                    curr = this.showLabels && far;

                if (curr)
                    // Label markers with the formatted time, otherwise draw a plain tick
                    this.renderer.labelAt(time, last ? this.labelFormat.format(t1) : null);

                // Only far points update the reference position, so spacing is measured from the
                // last well-separated point.
                if (far)
                {
                    lastX = this.lastPoint.getX();
                    lastY = this.lastPoint.getY();
                }
            }
        }
    }

    // Draw line segments to finish current drawing
    public final void drawAll()
    {
        // Pending points are finished before the path is flushed.
        renderer.finish();
        renderer.flushPath();
    }

    private boolean showTrack;
    private boolean showLabels;
    private boolean showMarkers;
    // User-selected conversion from time in simulations to string for display
    private ColumnUnit labelFormat = AsteroidFields.Day;

    // Tick placement style
    private static final int TICK_MODE = Alignment.OUTSIDE;

    // Label rendering style
    private static final int LABEL_MODE = Orientation.PERPENDICULAR; // Place text perpendicular to the trace

    // Path renderer
    PathTracer renderer;
    private Point2D lastPoint = new Point2D.Double();         // Projected position of object

    // Margin in pixels kept for labels
    private static final int _tw = 150;
}
