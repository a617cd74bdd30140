package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/** Displays a color swatch.

Supports tool tips. Changing <i>swatchColor</i> changes tool-tip text.
*/
final class ColorSwatchPanel extends JPanel {
    /** Swatch size. */
    private Dimension size;

    /** Swatch color. */
    private Color swatchColor;

/** Constructs with the specified values.

@param  size        Swatch size
@param  swatchColor Swatch color
*/
@SuppressWarnings("OverridableMethodCallInConstructor")
public
ColorSwatchPanel(Dimension   size,
                 Color   swatchColor) {
    super();
    this.size = size;
    // Sets the tool tip along with the color, so the tip holds from construction.
    setSwatchColor(swatchColor);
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
    graphics.setColor(swatchColor);
    // Fills the stored size, not the current bounds, so a panel laid out larger shows only that
    // area.
    graphics.fillRect(0, 0, size.width, size.height);
}

/** Sets the swatch color.

@param  color  New color
*/
public final void
setSwatchColor(Color   color) {
    swatchColor = color;
    // The tool tip is refreshed with each new color so hovering shows the current value.
    setToolTipText(UiHelper.colorToString(color));
}
}
