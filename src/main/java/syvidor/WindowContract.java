/*
 * Combines `BodyListener`, `Repaintable` and `UndoStateListener` into one type that declares no
 * members of its own.
 */
package syvidor;

interface WindowContract extends BodyListener, Repaintable, UndoStateListener {

}
