/*
 * Formats latitude grid labels: GridRenderer turns the unit value into an angle, printed by an
 * AngleText whose unit and pattern the setters change.
 */
package syvidor;

final class LatitudeFormat implements LabelFormatter {
    // Constructor
    public LatitudeFormat() {}

    // Main implementation
    public final String format(double u) {return formatter.format(GridRenderer.toAngleFromUnit(u));}
    public final void setUnit(AngleUnit unit) {formatter.setUnit(unit);}

    public final void setFromParts(int degWhole, int radNum) {
        // Set number in user units
        String text = AngleText.buildPattern(formatter.unit, degWhole, radNum);
        formatter.setPattern(text);
    }

    // Formatter
    private AngleText formatter = new AngleText();
}
