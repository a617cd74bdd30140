/*
 * Runs the edit-entry command: it opens an EditorDialog on one catalog entry and turns the outcome
 * into one undoable edit on the document's undo manager. The UndoableStateEdit is created before
 * the dialog opens, and its undo() is used to discard the dialog's changes when the user cancels
 * or picks a duplicate reference number. It is also used when the user declines to carry changed
 * offsets over to the rest of the family, after which only the entry's edited state is reapplied
 * under a fresh edit. The parent's position and velocity are saved first and put back at the end
 * unless the editor finished in absolute mode.
 */
package syvidor;

import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEdit;

public class EditCommand
{
 private EditCommand() { }
 public static void editEntry(MainFrame mainFrame, int familyCode)
 {
  Project editorWindow; Simulation browser; FamilySystem catalog;
  // Resolves the entry through the document, its simulation and that simulation's catalog; the
  // intermediate references are kept for later steps.
  Body familyEntry = (catalog = (browser = (editorWindow = mainFrame.document).file).particles).findById(familyCode);
  // A locked catalog has its simulation stopped before anything is changed.
  if(catalog.locked) browser.stopSimulation();
  // Store old family offsets:
  Body parentEntry = familyEntry.parentLink.parent; Vector3 oldFontSettings = null; Vector32 oldColorSettings = null;
  if(parentEntry != null)
  { oldFontSettings = parentEntry.getPosition().copy(); oldColorSettings = parentEntry.getVelocity().copy(); }
  // A copy, so the state after the dialog can be compared field by field with the state before it.
  Star before = familyEntry.state.copy(); String oldName = familyEntry.state.name;
  String label = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+EditObject+UndoTip", new Object[] { oldName });
  UndoableEdit edit = new UndoableStateEdit(catalog, label); ElementEditorPanel model = new ElementEditorPanel(familyEntry, editorWindow.settings, catalog.isFlagged());
  String title = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Editor", new Object[0]) + " '" + familyEntry.state.name + "'";
  // The after-state is copied once setVisible returns; the code reads the dialog's accepted flag
  // only after that point.
  EditorDialog editorDialog; (editorDialog = new EditorDialog(mainFrame, title, model)).setVisible(true); Star after = familyEntry.state.copy();
  assert catalog.isConsistent();
  if(!editorDialog.accepted) { edit.undo(); return; }
  // If ref no. has changed,
  int from = before.code, to = after.code; if(from != to)
  {
   // check it's unique:
   familyEntry.state.code = from; Body family;
   if((family = catalog.findById(to)) != null)
   { JOptionPane.showMessageDialog(mainFrame, "'" + family.state.getName() + "' already has Ref No " + to + ".", "Error", JOptionPane.ERROR_MESSAGE); edit.undo(); return; }
   else
   {
    JOptionPane.showMessageDialog(mainFrame, "Selected and expanded sets must now\nbe updated manually if necessary.", "Warning", JOptionPane.WARNING_MESSAGE);
    // The family list is sorted again after the code change.
    familyEntry.state.code = to; Collections.sort(catalog.families);
   }
  }
  // If the family has more than one member and position or velocity offsets have changed:
  if((familyEntry.childCount > 1) && (!before.getPosition().equals(after.getPosition()) || !before.getVelocity().equals(after.getVelocity())))
  {
   int childAsset; boolean confirm;
   // The number of members other than the entry: with childCount() of 2, the prompt names the
   // single child at index 1; with 4, it passes the count 3 to the family prompt.
   if((childAsset = familyEntry.childCount() - 1) == 1) confirm = AppUtils.confirm(mainFrame, "?UpdateObject", familyEntry.getChildAt(1).state.getName());
   else /*
                                             Multiple children ..                               */ confirm = AppUtils.confirm(mainFrame, "??UpdateFamily", oldName, childAsset);
   // Undo changes if they should be discarded:
   if(!confirm)
   {
    // The declined case: everything is undone, a new edit is started, and the edited state is
    // assigned back to the entry found by its original code.
    edit.undo(); edit = new UndoableStateEdit(catalog, label); catalog.findById(familyCode).state.assign(after);
   }
  }
  // Push the catalog edit:
  catalog.touch(); editorWindow.undoManager.addEdit(edit);
  // Restore the parent's old offsets unless the edit mode is absolute:
  if(parentEntry != null && model.mode != CoordinateMode.ABSOLUTE)
  { parentEntry.getPosition().apply(oldFontSettings); parentEntry.getVelocity().apply(oldColorSettings); catalog.touch(); }
 }
}
