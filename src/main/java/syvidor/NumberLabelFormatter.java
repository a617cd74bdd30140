/*
 * Label formatter that prints the parameter value itself.
 */
package syvidor;

public final class NumberLabelFormatter implements LabelFormatter {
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
        // Double.toString gives, for example, "0.25" for 0.25 and "1.0E-4" for 0.0001.
        return Double.toString(t);
    }
}
