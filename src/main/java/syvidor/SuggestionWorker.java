/*
 * Computes suggestions for one query away from the event thread and installs them in the owner's
 * combo. The query is captured in the constructor. doInBackground filters the catalog's
 * non-excluded entries through SuggestionFilter, limited by the owner's visible-row count. done
 * then rebuilds the item list with the live text first and the suggested names after it. A
 * cancelled worker leaves the combo untouched, which is how refreshSuggestions drops stale
 * results.
 */
package syvidor;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.event.DocumentListener;

final class SuggestionWorker extends SwingWorker
{
 private final String query; private AutoCompleteBox owner;
 public SuggestionWorker(AutoCompleteBox owner)
 {
  // The box's preferred size is recorded once, before any suggestions are loaded, and applied
  // again after each rebuild, so the box keeps that size however the items change.
  super(); this.owner = owner; query = owner.editor.getText(); if(owner.basePreferredSize == null)
  owner.basePreferredSize = owner.getPreferredSize();
 }
 protected final void finalize() throws Throwable { super.finalize(); }
 public final String toString() { return getClass().getName(); }
 protected final void done()
 {
  if(isCancelled()) return;
  // The listeners are detached so that clearing and refilling the combo fires no action, item or
  // document events; otherwise a document event would start another worker in a loop.
  ActionListener[] al = (ActionListener[]) owner.getListeners(ActionListener.class);
  ItemListener[] il = (ItemListener[]) owner.getListeners(ItemListener.class);
  FocusListener[] fl = (FocusListener[]) owner.getListeners(FocusListener.class);
  DocumentListener[] dl = (DocumentListener[]) owner.getListeners(DocumentListener.class);
  for(int i = al.length; --i >= 0; ) owner.combo.removeActionListener(al[i]);
  for(int i = il.length; --i >= 0; ) owner.combo.removeItemListener(il[i]);
  for(int i = fl.length; --i >= 0; ) owner.removeFocusListener(fl[i]);
  for(int i = dl.length; --i >= 0; ) owner.editor.getDocument().removeDocumentListener(dl[i]);
  try
  {
   // Reads the editor's current text rather than the worker's query, because typing may have
   // continued while the search ran; that text becomes item 0.
   owner.combo.setPopupVisible(false); String query = owner.editor.getText(); int selectionStart = owner.editor.getSelectionStart();
   int selectionEnd = owner.editor.getSelectionEnd(); int caretPosition = owner.editor.getCaretPosition();
   // removeAllItems and addItem may disturb the editor's selection and caret, which is why both
   // were saved above and are put back below.
   owner.combo.removeAllItems(); owner.combo.addItem(query); List suggestions = (List) get();
   for(int i = 0; i < suggestions.size(); i++) owner.combo.addItem(((Star) suggestions.get(i)).name);
   owner.editor.setSelectionStart(selectionStart); owner.editor.setSelectionEnd(selectionEnd); owner.editor.setCaretPosition(caretPosition);
   owner.combo.setPopupVisible(owner.shouldShowPopup()); owner.setPreferredSize(owner.basePreferredSize);
  } catch(InterruptedException e) { } catch(ExecutionException e) { }
  // The listeners are reattached after the try block, in their original order, so they come back
  // even if get() throws; in that case the combo holds only the typed text.
  for(int i = 0; i < al.length; i++) owner.combo.addActionListener(al[i]);
  for(int i = 0; i < il.length; i++) owner.combo.addItemListener(il[i]);
  for(int i = 0; i < fl.length; i++) owner.addFocusListener(fl[i]);
  for(int i = 0; i < dl.length; i++) owner.addDocumentChangeListener(dl[i]);
 }
 protected final Object doInBackground()
 {
  SuggestionFilter filter = new SuggestionFilter();
  // Copies the catalog in reverse order; each tier is sorted by the filter anyway, so the order
  // does not affect the result.
  List families = new ArrayList(owner.catalog.families.size());
  // Collect all entries whose code is not excluded:
  for(int i = owner.catalog.families.size(); --i >= 0; )
  {
   Star entry = owner.catalog.getFamily(i).state;
   // binarySearch needs the sorted exclusion array kept by AutoCompleteBox; a negative result
   // means the code is not excluded.
   if(Arrays.binarySearch(owner.excludedIds, entry.code) < 0) families.add(entry);
  }
  // The limit matches the box's visible-row count, so every suggestion fits alongside the text
  // row.
  return filter.filter(families, query, owner.maxVisibleRows());
 }
}
