package syvidor;

/**
 * Thrown when a method is called on an object that is in the locked state.
 */
public final class LockedException extends RuntimeException {
}
