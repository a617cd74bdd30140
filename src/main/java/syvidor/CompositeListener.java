/*
 * Joins three listener interfaces into one type that declares no members of its own.
 */
package syvidor;

interface CompositeListener extends BodyListener, Repaintable, ElementChangeListener
{
}
