/*
 * Adds undo and redo to a text component. The constructor creates undoAction and redoAction for
 * menus, disabled until history exists. It also registers a MergingEditListener on the current
 * document and binds shortcut keys. MergingEditListener and UndoRedoAction read and replace the
 * package-private compoundEdit and call updateActions.
 */
package syvidor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class UndoRedoSupport
{
	JTextComponent component;
	UndoManager manager;
	Action undoAction, redoAction;
	UndoManager compoundEdit;


	public UndoRedoSupport(JTextComponent component, UndoManager manager)
	{
		super();
		this.component = component;
		this.manager = manager;
		undoAction = new UndoRedoAction(this, UndoRedoAction.UNDO);
		undoAction.setEnabled(false);
		redoAction = new UndoRedoAction(this, UndoRedoAction.REDO);
		redoAction.setEnabled(false);
		component.getDocument().addUndoableEditListener(new MergingEditListener(this));
		// Undo by Ctrl+Z
		KeyStroke key = GuiHelper.createMenuKeyStroke(KeyEvent.VK_Z, 0);
		component.getInputMap(JComponent.WHEN_FOCUSED).put(key, "Undo");
		// The key bindings get their own action instances, which updateActions never disables.
		// They still fire when the menu items are greyed out, and they give error feedback if
		// nothing can be done.
		component.getActionMap().put("Undo", new UndoRedoAction(this, UndoRedoAction.UNDO));
		// Redo by Ctrl+Shift+Z for the system look and feel, else by Ctrl+Y
		key = GuiHelper.isSystemLookAndFeel() ? GuiHelper.createMenuKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_DOWN_MASK) : GuiHelper.createMenuKeyStroke(KeyEvent.VK_Y, 0);
		component.getInputMap(JComponent.WHEN_FOCUSED).put(key, "Redo");
		component.getActionMap().put("Redo", new UndoRedoAction(this, UndoRedoAction.REDO));
	}


	@Override
	protected final void finalize()
	throws Throwable
	{
		super.finalize();
	}


	final void updateActions()
	{
		// Both menu actions also stay disabled while the component is disabled or read-only, even
		// when history exists.
		undoAction.setEnabled(component.isEnabled() && component.isEditable() && manager.canUndo());
		redoAction.setEnabled(component.isEnabled() && component.isEditable() && manager.canRedo());
	}
}
