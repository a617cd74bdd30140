/*
 * JLabel that shows a dash for null or empty text and mirrors whatever it shows into its tooltip.
 * It has helpers to format a number with a format string or with a ColumnUnit.
 */
package syvidor;

import javax.swing.JLabel;

final class ValueLabel extends JLabel {
    public ValueLabel() {
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void setText(String text) {
        super.setText(text != null && text.length() != 0 ? text : "-");
        this.setToolTipText(this.getText());
    }

    public final void setFormattedValue(double value, String format) {
        // format must take one floating value, such as "%.2f", which shows 3.14159 as 3.14.
        super.setText(String.format(format, value));
        this.setToolTipText(this.getText());
    }

    /** Shows the value with the unit's short label, falling back to its symbol when the text gets too long. */
    public final void setValueWithUnit(double value, ColumnUnit unit) {
        // This null check runs only when assertions are enabled for this class.
        if (!assertionsDisabled && unit == null) {
            throw new AssertionError();
        } else {
            String formatted;
            String text;
            // Example: formatDigits yields 1.23 and label10 has 19 characters, giving 24
            // characters in all; that is over 23, so label5 is used instead.
            if ((text = (formatted = unit.formatDigits(value, 3))
                  + ' ' + unit.label10).length() > 23) {
                text = formatted
                       + ' ' + unit.label5;
            }

            super.setText(text);
            this.setToolTipText(formatted
                                + ' ' + unit.label50);
        }
    }

    private static boolean assertionsDisabled;

    static {
        assertionsDisabled = !ValueLabel.class.desiredAssertionStatus();
    }
}
