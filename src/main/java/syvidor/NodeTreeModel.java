package syvidor;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class NodeTreeModel implements TreeModel {

	private Body root;

	private EventListenerList listeners = new EventListenerList();

	/**
	 * Counts the hidden index-0 slot, so the root shows rootChildCount - 1 children; it is read
	 * instead of the root's own childCount.
	 */
	int rootChildCount;

	public NodeTreeModel(Body root) {
		assert root != null;
		this.root = root;
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final String toString() {
		return this.getClass().getName();
	}

	// TreeModel (set)

	public final void addTreeModelListener(TreeModelListener listener) {
		this.listeners.add(TreeModelListener.class, listener);
	}

	// TreeModel (get)

	public final Object getChild(Object parent, int index) {
		// 1-biased.
		return ((Body) parent).getChildAt(index + 1);
	}

	public final int getChildCount(Object parent) {
		// A count of 1 means only the hidden slot, giving zero shown children.
		if (parent == this.root) return this.rootChildCount - 1;
		else return ((Body) parent).childCount - 1;
	}

	public final int getIndexOfChild(Object parent, Object child) {
		// 1-biased.
		int index = ((Body) parent).indexOfChild((Body) child);
		// A body index of 0 is the hidden slot and a negative one means not found; both give -1 as
		// TreeModel expects.
		if (index <= 0) return -1;
		else return index - 1;
	}

	public final Object getRoot() {
		return this.root;
	}

	public final boolean isLeaf(Object node) {
		// Child index 0 is not shown in the tree, so a count of one
		// means that the node is a leaf.
		if (node == this.root) {
			if (this.rootChildCount == 1) return true; else return false;
		} else {
			if (((Body) node).childCount == 1) return true; else return false;
		}
	}

	public final void removeTreeModelListener(TreeModelListener listener) {
		this.listeners.remove(TreeModelListener.class, listener);
	}

	public final void valueForPathChanged(TreePath path, Object newValue) {
		// Nodes are not editable, so any edit path reaching here is treated as a broken invariant.
		throw new AssertionError();
	}

	public final void setRoot(Body newRoot, int rootChildCount) {
		assert newRoot != null;
		Body previousRoot = this.root;
		this.root = newRoot;
		this.rootChildCount = rootChildCount;
		// The event uses the old root's path so listeners rebuild the whole tree from the previous
		// top.
		this.fireTreeStructureChanged(previousRoot);
	}

	private void fireTreeStructureChanged(Body oldRoot) {
		Object[] listenerArray = this.listeners.getListenerList();
		// An event that will describe the change
		TreeModelEvent event = null;
		// Process the listeners last to first, notifying those that
		// are interested in this event.
		for (int i = listenerArray.length - 2; i >= 0; i -= 2) {
			if (listenerArray[i] == TreeModelListener.class) {
				// Lazily create the event for the path of the old root.
				if (event == null) event = new TreeModelEvent(this, new TreePath(oldRoot));
				// Call the method that notifies the new structure.
				((TreeModelListener) listenerArray[i + 1]).treeStructureChanged(event);
			}
		}
	}

}
