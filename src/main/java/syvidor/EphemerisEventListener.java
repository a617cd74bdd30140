package syvidor;

/**
 * Listener for the events the ephemeris panel reacts to.
 */
interface EphemerisEventListener
    extends BodyListener, Repaintable, ElementChangeListener {
}
