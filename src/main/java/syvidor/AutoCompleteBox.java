/*
 * Wraps an editable combo box so that typing offers matching catalog family names as drop-down
 * suggestions. Each change to the editor's document, and each time the box gains an ancestor,
 * calls refreshSuggestions. That method cancels any running SuggestionWorker and starts a new one,
 * which rebuilds the combo's items and uses shouldShowPopup to decide whether the list opens.
 * Focus, listener, verifier, enablement, accessibility and UI calls are forwarded to the inner
 * combo or its text editor, so callers treat the wrapper as that single field.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.EventListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

public final class AutoCompleteBox extends JComponent implements Accessible
{
 /**
  * Prototype display value, so the combo's width comes from this string rather than from whatever
  * suggestions it holds.
  */
 private static String PROTOTYPE_VALUE = TextUtil.repeat(24, 'X');
 FamilySystem catalog; int[] excludedIds; JComboBox combo; JTextComponent editor;
 private SuggestionWorker worker; Dimension basePreferredSize;
 public AutoCompleteBox(FamilySystem catalog) { this(catalog, new int[0]); }
 private AutoCompleteBox(FamilySystem catalog, int... excludedIds)
 {
  // Sorts the caller's array in place; SuggestionWorker relies on this because it checks
  // exclusions with Arrays.binarySearch.
  this.catalog = catalog; Arrays.sort(excludedIds); this.excludedIds = excludedIds;
  combo = new JComboBox(); combo.setEditable(true); setPrototypeValue(PROTOTYPE_VALUE);
  // One row more than the suggestion limit, because item 0 is always the editor's own text; for
  // example, 12 families give 13 rows.
  int maxRows = maxVisibleRows(); combo.setMaximumRowCount(maxRows + 1);
  editor = (JTextComponent) combo.getEditor().getEditorComponent();
  // These go through the overrides below, so the focus handler lands on the text editor and the
  // document handler on its document, not on this wrapper.
  addFocusListener(new EditorFocusHandler(this)); addDocumentChangeListener(new EditorDocumentHandler(this));
  addAncestorListener(new AncestorHandler(this)); setLayout(new BorderLayout()); add(combo, BorderLayout.CENTER);
 }
 protected final void finalize() throws Throwable { super.finalize(); }
 public final String toString() { return getClass().getName(); }
 public final void addFocusListener(FocusListener l) { editor.addFocusListener(l); }
 public final void removeFocusListener(FocusListener l) { editor.removeFocusListener(l); }
 public final EventListener[] getListeners(Class listenerType)
 {
  // Each listener type is looked up where it is actually registered, so SuggestionWorker.done can
  // detach and reattach exactly those listeners; document listeners can only be listed when the
  // document is an AbstractDocument.
  if(listenerType == FocusListener.class) return editor.getListeners(listenerType);
  else if(listenerType == DocumentListener.class &&
          editor.getDocument() instanceof AbstractDocument) return ((AbstractDocument) editor.getDocument()).getListeners(listenerType);
  else return combo.getListeners(listenerType);
 }
 public final InputVerifier getInputVerifier() { return editor.getInputVerifier(); }
 public final void setInputVerifier(InputVerifier verifier) { editor.setInputVerifier(verifier); }
 public final void requestFocus() { combo.requestFocus(); }
 public final boolean requestFocus(boolean temporary) { return combo.requestFocus(temporary); }
 public final boolean requestFocusInWindow() { return combo.requestFocusInWindow(); }
 public final AccessibleContext getAccessibleContext() { return combo.getAccessibleContext(); }
 private String currentText() { return combo.getEditor().getItem().toString(); }
 public final void setText(String familyName)
 { if(!currentText().equals(familyName)) { combo.getEditor().setItem(familyName); refreshSuggestions(); } }
 public final void setSelectedEntry(Star family) { setText(family == null ? "" : family.name); }
 public final Star getSelectedEntry()
 { Body match = findMatch(); if(match == null) return null; return match.state; }
 public final Body findMatch()
 {
  // Exact lookup by the editor's text; on a miss an info message is shown at this box and null is
  // returned.
  String text = currentText(); Body match;
  if((match = catalog.findByName(text)) == null) AppUtils.showInfoAt(this, "?SearchErrorA4", text);
  return match;
 }
 public final boolean isDescendant(Component descendant)
 {
  // Walks up the parent chain, so nested children of the combo count as descendants, and so does
  // this box itself.
  if(descendant == this) return true; Container parent = descendant.getParent();
  while(parent != null) { if(parent == this) return true; parent = parent.getParent(); }
  return false;
 }
 public final void addDocumentChangeListener(DocumentListener l) { editor.getDocument().addDocumentListener(l); }
 public final void updateUI() { combo.updateUI(); }
 public final String getUIClassID() { return combo.getUIClassID(); }
 public final void setPrototypeValue(String prototypeValue) { combo.setPrototypeDisplayValue(prototypeValue); }
 public final boolean isEnabled() { return combo.isEnabled(); }
 public final void setEnabled(boolean enabled) { combo.setEnabled(enabled); }
 public final ComponentUI getUI() { return combo.getUI(); }
 /**
  * Catalogs of up to 12 families show every family; larger ones are capped at 10, so 12 gives 12
  * rows and 13 gives 10.
  */
 final int maxVisibleRows() { if(catalog.families.size() <= 12) return catalog.families.size(); else return 10; }
 final void refreshSuggestions()
 { if(worker != null) worker.cancel(false); worker = new SuggestionWorker(this); worker.execute(); }
 final boolean shouldShowPopup()
 {
  // Item 0 is the typed text, so more than two items means at least two suggestions, which always
  // opens the list.
  if(!editor.hasFocus()) return false; if(combo.getItemCount() > 2) return true;
  // The item list contains the editor's text item and a single suggestion:
  if(combo.getItemCount() == 2)
  {
   // With exactly one suggestion, the list opens only if it differs from the typed text ignoring
   // case; for example, typing "sol" with the sole suggestion "Sol" keeps it closed.
   if(!((String) combo.getItemAt(1)).toString().equalsIgnoreCase(editor.getText()))
    // The editor's content is not a case-insensitive match to the single suggestion:
    return true; return false;
  }
  else return false;
 }
}
