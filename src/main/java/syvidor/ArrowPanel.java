package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/** Displays a visually-symmetric arrow. */
final class ArrowPanel extends JPanel {
    /** Panel size. */
    private Dimension size;

    /** Design constants. */
    private int polygonWidth;
    private int halfSpan;
    private int fullSpan;
    private int stemX;
    private int halfHeight;

    /** Current color. */
    private Color arrowColor;

    /** Polygon points. */
    private int[] xPoints = new int[7];
    private int[] yPoints = new int[7];

/** Constructs with the specified color.

@param  size  Panel size
@param  arrowColor  Arrow color
*/
@SuppressWarnings("OverridableMethodCallInConstructor")
public
ArrowPanel(Dimension   size,
           Color   arrowColor) {
    super();

    this.size = size;
    polygonWidth = 22;
    halfSpan = 8;
    // With halfSpan 8: fullSpan 15, stemX 14, halfHeight 7 (already odd, so not raised).
    fullSpan = 2*halfSpan - 1;
    stemX = polygonWidth - halfSpan;
    halfHeight = fullSpan / 2;
    // An odd stem height splits into parts that differ by one pixel, matching the head split
    // below.
    if (MathUtil.isEven(halfHeight))
        ++halfHeight;
    this.arrowColor = arrowColor;
    repaint();

    setPreferredSize(size);
}

/**
@throws  Throwable
*/
@Override
protected final void
finalize()
throws
        Throwable {
    super.finalize();
}

/** Paints the component.

@param  graphics  Graphics to paint
*/
@Override
protected final void
paintComponent(Graphics   graphics) {
    graphics.setColor(arrowColor);
    // Points are rebuilt each paint because the shift below is added to the arrays in place.
    xPoints[0] = 0;
    xPoints[1] = stemX;
    xPoints[2] = stemX;
    xPoints[3] = polygonWidth;
    xPoints[4] = stemX;
    xPoints[5] = stemX;
    xPoints[6] = 0;
    // The stem is halfHeight tall and the head fullSpan tall, both centered on y = 0 before
    // shifting.
    yPoints[0] = -halfHeight/2;
    yPoints[1] = -halfHeight/2;
    yPoints[2] = -fullSpan/2;
    yPoints[3] = 0;
    yPoints[4] = (fullSpan + 1) / 2;
    yPoints[5] = (halfHeight + 1) / 2;
    yPoints[6] = (halfHeight + 1) / 2;

    // Center the arrow in the panel
    int xShift = (size.width - polygonWidth) >>> 1;
    int yShift = size.height >>> 1;
    for (int index = xPoints.length;  --index >= 0;) {
        xPoints[index] += xShift;
        yPoints[index] += yShift;
    }

    graphics.fillPolygon(xPoints, yPoints, xPoints.length);
}
}
