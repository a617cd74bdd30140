package syvidor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the specified body in the view by drawing a circle around it
 * on each call to actionPerformed.
 */
public final class SelectionHighlighter implements ActionListener {

    /**
     * Stores the object to be marked.
     */
    private Body4 target;

    private int radius;

    private SystemView view;


    /**
     * Creates a SelectionHighlighter for the specified celestial object
     * that will be highlighted on each call to actionPerformed.
     */
    public SelectionHighlighter(SystemView view, Body4 target) {
        this.view = view;
        this.target = target;
        this.radius = 10;
    }


    /**
     * Projects the target onto the screen and draws the marker if the
     * target lies in front of the viewer.
     *
     * @param e the event that triggered the marking
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (target instanceof Star) {
            Star star = (Star) target;
            ProjectedBody result = new ProjectedBody();
            // A positive depth means the body lies in front of the viewer; bodies behind it are
            // not marked.
            result.update(view.document.particles.find(star), view.viewSettings);

            if (result.getDepth() > 0.0) {
                drawMarker(result.screenX, result.screenY, radius);
            }
        } else if (target instanceof Star2) {
            Star2 planet = (Star2) target;
            StepSample controlPoint = new StepSample();

            // Star2 positions are evaluated at the current simulation time instead of being read
            // from the particle state.
            controlPoint.init(planet, view.document.particles.time, view.viewSettings, new CartesianPointImpl());

            if (controlPoint.z > 0.0) {
                drawMarker(controlPoint.x, controlPoint.y, radius);
            }
        }
    }

    private void drawMarker(float x, float y, int r) {
        // Draws straight onto the component, so the marker disappears on the next repaint.
        Graphics2D g = (Graphics2D) view.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

        // Projected coordinates are relative to the view centre.
        g.translate(0.5 * view.viewSettings.width, 0.5 * view.viewSettings.height);
        Color old = g.getColor();

        g.setColor(Color.black);
        // Black rings on either side of the white one keep the marker visible on any background.
        drawCircle(g, x, y, r - 1);
        drawCircle(g, x, y, r + 1);

        g.setColor(Color.white);
        drawCircle(g, x, y, r);

        g.setColor(old);
        g.dispose();
    }

    private static void drawCircle(Graphics2D g, float xCenter, float yCenter, int r) {
        g.drawOval((int) xCenter - r, (int) yCenter - r, r + r, r + r);
    }
}
