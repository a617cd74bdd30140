/*
 * Undo or redo action for an UndoRedoSupport, chosen by kind. It first closes any open merge group
 * so the typing so far counts as one step. When there is nothing to undo or redo, it gives
 * look-and-feel error feedback, and it always refreshes the support's actions afterwards.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

final class UndoRedoAction extends AbstractAction
{
	public final static int UNDO = 1;
	public final static int REDO = 2;
	private int kind;
	private UndoRedoSupport owner;


	public UndoRedoAction(UndoRedoSupport owner, int kind)
	{
		super();
		this.owner = owner;
		this.kind = kind;
	}


	@Override
	protected final void finalize()
	throws Throwable
	{
		super.finalize();
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if ((owner.compoundEdit != null) && owner.compoundEdit.isInProgress())
		{
			owner.compoundEdit.end();
			owner.compoundEdit = null;
		}
		if ((kind == UNDO) && owner.manager.canUndo())
			owner.manager.undo();
		else if ((kind == REDO) && owner.manager.canRedo())
			owner.manager.redo();
		else
			UIManager.getLookAndFeel().provideErrorFeedback(owner.component);
		owner.updateActions();
	}
}
