package syvidor;

import java.awt.Color;
import java.awt.Font;

/**
 * An interface for painting vector-oriented graphics.
 *
 */
public interface Painter {

    /**
     * Sets this painter's current color to the specified color.
     * All subsequent rendering operations will use this specified
     * color.
     *
     * @param color   the new rendering color
     */
    public void setColor(Color color);

    /**
     * Sets this painter's current font to the specified font.
     * All subsequent text operations using this painter object
     * will be rendered using this font.
     *
     * @param font    the new rendering font
     */
    public void setFont(Font font);

    /**
     * Sets the width of the pen used by this painter to draw path
     * elements.
     *
     * @param thick   true to make strokes thick, i.e. 2-pixel wide
     */
    public void setThick(boolean thick);

    /**
     * Draws a circle about the center point and of the specified
     * radius, using the current color and pen width.
     *
     * @param x         the X view coordinate of the circle center
     * @param y         the Y view coordinate of the circle center
     * @param radius    the radius of the circle to be drawn
     */
    public void drawCircle(float x, float y, float radius);

    /**
     * Draws a dot at the specified screen coordinates, using the
     * current color.  This drawing operation ignores the current
     * pen width.
     *
     * @param x         the X view coordinate at which to draw
     * @param y         the Y view coordinate at which to draw
     */
    public void fillDot(float x, float y);

    /**
     * Fills a square about the center point, reaching the specified
     * distance from the center on each side, using the current color.
     *
     * @param x         the X view coordinate of the square center
     * @param y         the Y view coordinate of the square center
     * @param radius    half the side length of the square
     */
    public void fillSquare(float x, float y, float radius);

    /**
     * Draws a single straight line segment, using the current color
     * and pen width.
     *
     * @param x1        the view X coordinate of the line start point
     * @param y1        the view Y coordinate of the line start point
     * @param x2        the view X coordinate of the line end point
     * @param y2        the view Y coordinate of the line end point
     */
    public void drawLine(float x1, float y1, float x2, float y2);

    /**
     * Draws a crosshair at the specified screen coordinates.  The mark
     * is drawn with a 3-pixel stroke in the current color, then with a
     * 1-pixel stroke in black.
     *
     * @param x         the X view coordinate at which to draw
     * @param y         the Y view coordinate at which to draw
     */
    public void drawCrosshair(float x, float y);

    /**
     * Draws a single string of text aligned at the baseline starting at
     * the specified coordinates, using the current color and font.
     *
     * @param x         the view X coordinate of the text start point
     * @param y         the view Y coordinate of the text start point
     * @param text      the text string to be displayed
     */
    public void drawText(float x, float y, String text);

}
