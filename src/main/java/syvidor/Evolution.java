package syvidor;

/**
 * How far a run goes: to a given time ({@link AbsoluteEvolution}) or until an event occurs
 * ({@link Condition}).
 */
public abstract class Evolution
{
}
