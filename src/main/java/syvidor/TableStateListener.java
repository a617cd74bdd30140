/*
 * Joins three listener interfaces so that one handler can serve several event sources.
 */
package syvidor;

interface TableStateListener extends BodyListener, Repaintable, ElementChangeListener {}
