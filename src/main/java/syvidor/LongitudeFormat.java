/*
 * Formats longitude grid labels through an AngleText after moving the angle into the range its
 * unit expects.
 */
package syvidor;

final class LongitudeFormat implements LabelFormatter {
    // Constructor
    public LongitudeFormat() {}

    // Main implementation
    public final String format(double u) {
        AngleUnit unit = formatter.unit;
        double coord = GridRenderer.toCoordFromUnit(u);
        // Degrees, grads and hours show 0 to 2pi and azimuth -2pi to 0; a shift landing on the far
        // end prints as 0. Example: -pi in degrees becomes pi.
        if (coord < 0) {
            if (unit == AngleUnit.DEGREES || unit == AngleUnit.GRADS || unit == AngleUnit.HOURS)
                if ((coord += 2*Math.PI) == 2*Math.PI) coord = 0;   // Move from [-2pi,0] to [0,2pi]
        } else if (unit == AngleUnit.AZIMUTH)
            if ((coord -= 2*Math.PI) == -2*Math.PI) coord = 0;   // Move from [0,2pi] to [-2pi,0]
        return formatter.format(coord);
    }

    public final void setUnit(AngleUnit unit) {formatter.setUnit(unit);}

    public final void setFromParts(int degWhole, int radNum) {
        // Set number in user units
        String text = AngleText.buildPattern(formatter.unit, degWhole, radNum);
        formatter.setPattern(text);
    }

    // Members
    private AngleText formatter = new AngleText();
}
