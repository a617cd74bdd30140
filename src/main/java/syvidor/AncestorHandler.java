/*
 * Recomputes the owner's suggestions whenever the auto-complete box or one of its ancestors is
 * added to a component hierarchy; removal and moves are ignored.
 */
package syvidor;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class AncestorHandler implements AncestorListener
{
 private AutoCompleteBox owner; AncestorHandler(AutoCompleteBox owner) { this.owner = owner; }
 public final void ancestorAdded(AncestorEvent e) { owner.refreshSuggestions(); }
 public final void ancestorRemoved(AncestorEvent e) { }
 public final void ancestorMoved(AncestorEvent e) { }
}
