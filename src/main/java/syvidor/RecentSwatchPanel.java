package syvidor;

import java.awt.Color;

/** Displays recent color selections. */
public final class RecentSwatchPanel extends SwatchPanel {
    /** Palette. */
    private ColorRamp colors;

    /** Number of recent colors added so far. */
    private int recentCount = 0;

/**
@param  model    Color palette
@param  rows     Number of rows
@param  columns  Number of columns
*/
@SuppressWarnings("OverridableMethodCallInConstructor")
public
RecentSwatchPanel(ColorRamp model, int rows, int columns) {
    super(model, rows, columns);
    // Holds the same ramp as the grid, so shifting this array changes what is painted.
    colors = model;
}

/** Gets the color at the specified location.

@param  x  <i>X</i>-location
@param  y  <i>Y</i>-location

@return  color or <b>null</b> if none
*/
@Override
public final Color
colorAt(int   x,
        int   y) {
    // A -1 from either axis or an index past recentCount gives null, hiding default-colored slots
    // not yet filled.
    int index = rowAt(y) * getModel().getColumnCount() + columnAt(x);
    return ((index < 0) || (index >= recentCount))
           ? null
           : super.colorAt(x, y);
}

/** Adds a color to the recents.

@param  color  Color to add
*/
public final void
addRecent(Color   color) {
    int size = colors.colors.length;

    // Shifts every color one place toward the end; the oldest falls off when full. Duplicates are
    // kept.
    for (int index = size;  --index > 0;)
        colors.colors[index] = colors.colors[index - 1];
    colors.colors[0] = color;

    // Caps at capacity so colorAt never exposes more slots than exist.
    if (recentCount < size)
        ++recentCount;
    repaint();
}
}
