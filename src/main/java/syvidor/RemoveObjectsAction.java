package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Removes the selected bodies from the system's structure: each one takes in its satellites and
 * leaves its parent, whose remaining family keeps the parent's total mass.
 */
public class RemoveObjectsAction extends Command {
	@Override public final void execute2(MainFrame context) {
		int size = context.countSelected();
		// With nothing selected there is no rename, so the undo history is left alone.
		if (size <= 0) return;

		List list = new ArrayList(size);
		for (Iterator i = context.selectionIterator(); i.hasNext();) {
			list.add((Body) i.next());
		}
		// Also returns if the iteration yielded no bodies.
		if (list.isEmpty()) return;

		context.renameDocument(
			AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+RemoveObjects+Text", new Object[0])
		);
		// All the selected bodies are passed in one call.
		new ChainProcessor(context.document.file.particles).reorder(list);
	}
}
