/*
 * Integer codes for how TextPainter.drawLabelAt rotates label text; PERPENDICULAR is its default.
 */
package syvidor;

public final class Orientation {
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    public static final int HORIZONTAL_OR_VERTICAL = 3;
    public static final int PARALLEL = 4;
    public static final int PERPENDICULAR = 5;
}
