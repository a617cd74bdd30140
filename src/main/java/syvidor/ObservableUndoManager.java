/*
 * Undo manager that calls onChange on its UndoStateListeners after discarding, undoing, redoing,
 * adding, ending or trimming edits, after setLimit and after edit events. addListener puts
 * listeners into otherListeners. notifyListeners walks listeners and then otherListeners with
 * nextListener until it returns null.
 */
package syvidor;

import java.util.EventListener;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public final class ObservableUndoManager extends UndoManager
{
	private BodyListenerList listeners = new BodyListenerList();
	private ChangeListenerList otherListeners = new ChangeListenerList();
	private boolean[] enabledFlags = new boolean[7];


	public ObservableUndoManager()
	{
		super();
		for (int i = enabledFlags.length; --i >= 0;)
			enabledFlags[i] = true;
		// Calls the base setLimit directly, so construction notifies no one; the limit starts at
		// 1000 edits.
		super.setLimit(1000);
	}


	@Override
	protected final void finalize()
	throws Throwable
	{
		super.finalize();
	}


	@Override
	public final synchronized void discardAllEdits()
	{
		super.discardAllEdits();
		notifyListeners();
	}


	@Override
	public final synchronized void setLimit(int i)
	{
		super.setLimit(i);
		notifyListeners();
	}


	@Override
	public final synchronized void undoOrRedo()
	{
		// No notification is needed here, because the base method calls undo or redo, which are
		// overridden below and notify.
		super.undoOrRedo();
	}


	@Override
	public final synchronized void undo()
	{
		super.undo();
		notifyListeners();
	}


	@Override
	public final synchronized void redo()
	{
		super.redo();
		notifyListeners();
	}


	@Override
	public final synchronized boolean addEdit(UndoableEdit edit)
	{
		boolean added = super.addEdit(edit);
		notifyListeners();
		return added;
	}


	@Override
	public final synchronized void end()
	{
		super.end();
		notifyListeners();
	}


	@Override
	public final void undoableEditHappened(UndoableEditEvent e)
	{
		super.undoableEditHappened(e);
		notifyListeners();
	}


	/**
	 * Discards the newest edit (index size-1) through trimEdits, so the list must hold at least
	 * one edit.
	 */
	public final synchronized void trimLastEdit()
	{
		trimEdits(edits.size() - 1, edits.size() - 1);
		notifyListeners();
	}


	public final void addListener(UndoStateListener listener)
	{
		otherListeners.addListener(listener);
	}


	private void notifyListeners()
	{
		new UndoStateEvent(this);
		EventListener listener;
		while ((listener = listeners.nextListener()) != null)
			((UndoStateListener)listener).onChange();
		EventListener listener2;
		while ((listener2 = otherListeners.nextListener()) != null)
			((UndoStateListener)listener2).onChange();
	}
}
