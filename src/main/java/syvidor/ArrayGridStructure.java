package syvidor;

import java.awt.Color;

/** Implements a {@link ColorGrid} over a flat color array. */
final class ArrayGridStructure extends ColorGrid {
    /** Collection. */
    private ColorRamp colors;

    /** Columns. */
    private int stride;

/**
@param  rows     Desired number of rows
@param  columns  Desired number of columns
@param  input    Colors
@param  width    Row stride in <i>input</i>
*/
ArrayGridStructure(int   rows,
                   int   columns,
                   ColorRamp input,
                   int   width) {
    super(rows, columns);
    colors = input;
    stride = width;
}

/** Gets the color at the specified location.

@param  row  Row
@param  column  Column

@return  color
*/
@Override
public final Color
getColor(int    row,
         int    column) {
    // No bounds check; callers must keep row and column inside the grid, and the stride must match
    // the ramp's row length.
    return colors.colors[row * stride + column];
}
}
