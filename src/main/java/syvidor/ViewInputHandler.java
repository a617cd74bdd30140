package syvidor;

/**
 * An interface to group the listener interfaces of the view.
 *
 */
interface ViewInputHandler
    extends BodyListener, Repaintable, ElementChangeListener
{
}
