/*
 * Label formatter that ignores the parameter and returns whatever string is currently in its text
 * field.
 */
package syvidor;

public final class ConstantLabelFormatter implements LabelFormatter {
    /**
     * Package-private and mutable, so TextPainter overwrites it before each use; it starts as "",
     * which makes format return an empty string, and drawLabelAt then draws no text.
     */
    String text;
    
    public ConstantLabelFormatter() {
        this("");
    }
    
    private ConstantLabelFormatter(final String text) {
        super();
        this.text = text;
    }
    
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
    
    @Override
    public final String toString() {
        return this.getClass().getName();
    }
    
    @Override
    public final String format(final double t) {
        return this.text;
    }
}
