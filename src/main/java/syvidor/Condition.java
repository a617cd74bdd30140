package syvidor;

/**
 * A run until an event occurs: the next or previous event of the named kind between up to three
 * bodies, optionally within a lower and an upper limit on the searched quantity.
 */
public final class Condition extends Evolution
{
    /** True for the next event, false for the previous one. */
    public boolean forward;

    /** The event kind, one of EventSettingsPanel.EVENT_NAMES. */
    public String eventName;

    /** The body the event is seen from, or null. */
    public Body first;

    /** The body the event is of. */
    public Body second;

    /** The other body of a two-body event, or null. */
    public Body third;

    /** Lower limit of the searched quantity (distance or angle). */
    public double limitA;

    /** Upper limit of the searched quantity (distance or angle). */
    public double limitB;

    /** Time over which the event repeats: the orbital period of the body the event is of. */
    public double span;

    /**
     * Arguments map in order to first, second and third; lower and upper are stored as given, not
     * sorted.
     */
    public Condition(boolean forward, String eventName, Body seenFrom, Body of, Body and, double lower, double upper)
    {
        this.forward = forward;
        this.eventName = eventName;
        this.first = seenFrom;
        this.second = of;
        this.third = and;
        this.limitA = lower;
        this.limitB = upper;
        // of must not be null; the period is read once here and later changes to the body do not
        // reach span.
        this.span = of.getOrbitalPeriod();
    }

    /** Returns the state of the given body, or null for no body. */
    public static Star stateOf(Body body)
    {
        return body == null ? null : body.state;
    }

    /** Returns the state of the given body's parent, or null for no body or a root. */
    public static Star partnerOf(Body body)
    {
        // When getParent gives null, stateOf gives null as well.
        return body == null ? null : stateOf(body.getParent());
    }
}
