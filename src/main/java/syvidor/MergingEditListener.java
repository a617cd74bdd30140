/*
 * Merges document edits made less than a second apart into one undo step. Each edit is added to
 * owner.manager, whose last entry is the open owner.compoundEdit, so that group absorbs it. A gap
 * over 1000 ms ends the group and opens a new one, and updateActions then refreshes undo and redo.
 */
package syvidor;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

final class MergingEditListener implements UndoableEditListener
{
	private UndoRedoSupport owner;
	private long lastEditTime;


	public MergingEditListener(UndoRedoSupport owner)
	{
		super();
		this.owner = owner;
	}


	@Override
	protected final void finalize()
	throws Throwable
	{
		super.finalize();
	}


	@Override
	public final void undoableEditHappened(UndoableEditEvent e)
	{
		long m = System.currentTimeMillis();
		long dt = m - lastEditTime;
		if ((owner.compoundEdit != null) && (dt > 1000))
		{
			owner.compoundEdit.end();
			owner.compoundEdit = null;
		}
		if (owner.compoundEdit == null)
		{
			owner.compoundEdit = new UndoManager();
			owner.compoundEdit.setLimit(10000);
			owner.manager.addEdit(owner.compoundEdit);
		}
		lastEditTime = m;
		owner.manager.addEdit(e.getEdit());
		owner.updateActions();
	}
}
