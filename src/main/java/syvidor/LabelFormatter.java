/*
 * Maps a parameter value in [0, 1] to the text drawn beside a tick.
 */
package syvidor;

public interface LabelFormatter {
    public abstract String format(final double p0);
}
