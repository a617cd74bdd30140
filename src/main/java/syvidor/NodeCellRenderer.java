/*
 * Tree cell renderer with folder and leaf icons that shows a Body node as its name plus the child
 * count that the tree's model reports, then hands that string to DefaultTreeCellRenderer for
 * display.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class NodeCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * Reused scratch buffer that is cleared before each use, so no text carries over from one cell
	 * to the next.
	 */
	private StringBuilder builder = new StringBuilder();

	public NodeCellRenderer() {
		this.setClosedIcon(UiHelper.loadIcon("Tree/Closed.gif"));
		this.setOpenIcon(UiHelper.loadIcon("Tree/Open.gif"));
		this.setLeafIcon(UiHelper.loadIcon("Tree/Leaf.gif"));
	}

	public final String toString() {
		return this.getClass().getName();
	}

	@Override
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// If the node is a body, append its number of children to its name
		if (value instanceof Body) {
			// Cast
			Body body = (Body) value;
			// Get child count
			int childCount;
			// The count comes from the tree's model rather than from the Body, so a model that
			// hides children changes the figure shown; a node with three visible children is
			// labelled "name (3)".
			childCount = tree.getModel().getChildCount(value);
			if (childCount > 0) {
				this.builder.setLength(0);
				// Append name.
				this.builder.append(body.state.name);
				// Append child count.
				this.builder.append(" (").append(childCount).append(")");

				value = this.builder.toString();
			} else {
				value = body.state.name;
			}
		}
		// Non-Body values pass through unchanged; the superclass configures this label and its
		// icon from the possibly replaced value, which is why this is returned.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		return this;
	}

}
