/*
 * One listener type combining three interfaces, implemented by InfoEventHandler.
 */
package syvidor;

interface InfoListener extends BodyListener, Repaintable, ElementChangeListener {
}
