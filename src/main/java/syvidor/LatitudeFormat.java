package syvidor;

/**
 * Formats a unit value as a latitude angle in the chosen angle unit.
 */
final class LatitudeFormat implements LabelFormatter {
    // Constructor
    public LatitudeFormat() {}

    // Main implementation
    public final String format(double u) {return formatter.format(GridRenderer.toAngleFromUnit(u));}
    public final void setUnit(AngleUnit2 unit) {formatter.setUnit(unit);}

    /**
     * The text is built in the formatter's current unit, so setUnit must be called first.
     */
    public final void setFromParts(int degWhole, int radNum) {
        // Set number in user units
        String text = AngleText.formatParts(formatter.unit, degWhole, radNum);
        formatter.setText(text);
    }

    // Formatter
    private AngleText formatter = new AngleText();
}
