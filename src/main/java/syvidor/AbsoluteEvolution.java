package syvidor;

/**
 * A run to a given time. The time may be infinite, for a run with no end, or NaN when the typed
 * time could not be parsed.
 */
public final class AbsoluteEvolution extends Evolution
{
    /** The time at which the run ends. */
    public double targetTime;

    /**
     * No check is made here: infinity and NaN are stored as given.
     */
    public AbsoluteEvolution(double targetTime)
    {
        this.targetTime = targetTime;
    }
}
