/*
 * Starts a new suggestion search on every insertion, removal or attribute change in the editor's
 * document. SuggestionWorker.done detaches this listener while it rewrites the items, so its own
 * edits do not start another search.
 */
package syvidor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class EditorDocumentHandler implements DocumentListener
{
 private AutoCompleteBox owner; EditorDocumentHandler(AutoCompleteBox owner) { this.owner = owner; }
 public final void changedUpdate(DocumentEvent e) { owner.refreshSuggestions(); }
 public final void insertUpdate(DocumentEvent e) { owner.refreshSuggestions(); }
 public final void removeUpdate(DocumentEvent e) { owner.refreshSuggestions(); }
}
