/*
 * Gives a text component a right-click edit menu with undo, redo, cut, copy, paste, delete and
 * select all. The constructor wraps the component in an UndoRedoSupport, which records document
 * edits and binds undo and redo keys. createPopupMenu builds a new menu on each call, so the
 * enabled states reflect the selection, text and editability at that moment. resetUndoHistory
 * finds instances only while they are registered as mouse listeners on the component.
 */
package syvidor;

import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class SelectAllOnClick extends PopupMouseAdapter
{
	private JTextComponent component;
	private UndoRedoSupport undoSupport;


	public SelectAllOnClick(JTextComponent component)
	{
		// A new UndoManager gives this component its own history, shared with nothing else.
		this(component, new UndoManager());
	}


	public SelectAllOnClick(JTextComponent component, UndoManager undoManager)
	{
		super();
		this.component = component;
		// Creating the UndoRedoSupport already registers the document listener and key bindings.
		// The component changes even before this adapter is added as a mouse listener.
		undoSupport = new UndoRedoSupport(component, undoManager);
	}


	@Override
	public final JPopupMenu createPopupMenu()
	{
		JPopupMenu menu = new JPopupMenu();
		// Undo and redo use undoSupport's actions, whose enabled state updateActions maintains, so
		// they get no setEnabled here.
		JMenuItem undoItem = new JMenuItem(undoSupport.undoAction);
		undoItem.setText(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Undo+Text", new Object[0]));
		undoItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Undo") : null);
		menu.add(undoItem);
		JMenuItem redoItem = new JMenuItem(undoSupport.redoAction);
		redoItem.setText(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Redo+Text", new Object[0]));
		redoItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Redo") : null);
		menu.add(redoItem);
		menu.addSeparator();
		// The remaining items reuse the component's own actions, looked up by their standard
		// editor-kit names. setText and setIcon then replace the text and icon each action
		// supplies, and the icon becomes null when menu icons are off.
		Action cutAction = component.getActionMap().get("cut-to-clipboard");
		JMenuItem cutItem = new JMenuItem(cutAction);
		cutItem.setText(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Cut+Text", new Object[0]));
		cutItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Cut") : null);
		// Cut needs an enabled, editable component and a non-empty selection, meaning start
		// differs from end.
		cutItem.setEnabled(component.isEnabled() && component.isEditable() && (component.getSelectionStart() != component.getSelectionEnd()));
		menu.add(cutItem);
		Action copyAction = component.getActionMap().get("copy-to-clipboard");
		JMenuItem copyItem = new JMenuItem(copyAction);
		copyItem.setText(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Copy+Text", new Object[0]));
		copyItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Copy") : null);
		// Copy does not need editability, so it also works on read-only text.
		copyItem.setEnabled(component.isEnabled() && (component.getSelectionStart() != component.getSelectionEnd()));
		menu.add(copyItem);
		Action pasteAction = component.getActionMap().get("paste-from-clipboard");
		JMenuItem pasteItem = new JMenuItem(pasteAction);
		pasteItem.setText(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Paste+Text", new Object[0]));
		pasteItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Paste") : null);
		// Paste is enabled regardless of what the clipboard holds.
		pasteItem.setEnabled(component.isEnabled() && component.isEditable());
		menu.add(pasteItem);
		Action deleteAction = component.getActionMap().get("delete-next");
		JMenuItem deleteItem = new JMenuItem(deleteAction);
		deleteItem.setText(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Delete+Text", new Object[0]));
		deleteItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Delete") : null);
		// Delete is offered only with a selection, although the delete-next action also removes
		// the next character when nothing is selected.
		deleteItem.setEnabled(component.isEnabled() && component.isEditable() && (component.getSelectionStart() != component.getSelectionEnd()));
		menu.add(deleteItem);
		Action selectAction = component.getActionMap().get("select-all");
		JMenuItem selectItem = new JMenuItem(selectAction);
		selectItem.setText(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+SelectAll+Text", new Object[0]));
		selectItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+SelectAll") : null);
		// Select all needs at least one character of text.
		selectItem.setEnabled(component.isEnabled() && (component.getText().length() > 0));
		menu.add(selectItem);
		return menu;
	}


	/**
	 * Clears the history of every SelectAllOnClick registered on the component as a mouse listener,
	 * and greys out undo and redo. Has no effect if none is registered.
	 */
	public static void resetUndoHistory(JTextComponent component)
	{
		MouseListener[] listeners = component.getMouseListeners();
		for (int i = 0; i < listeners.length; i++)
			if (listeners[i] instanceof SelectAllOnClick)
			{
				UndoRedoSupport support = ((SelectAllOnClick)listeners[i]).undoSupport;
				support.manager.discardAllEdits();
				support.undoAction.setEnabled(false);
				support.redoAction.setEnabled(false);
			}
	}
}
