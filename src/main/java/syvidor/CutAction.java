/*
 * Copies the selection to the clipboard, then removes the selected bodies under a cut label; an
 * empty selection does nothing.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CutAction extends Command {
	@Override public final void execute2(MainFrame context) {

		int size = context.countSelected();
		if (size <= 0) return;

		new CopyAction().execute2(context);

		List list;

		list = new ArrayList(size);

		for (Iterator i = context.selectionIterator(); i.hasNext();) {
			list.add((Body) i.next());
		}
		if (!list.isEmpty()) {
			context.renameDocument(
				AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Cut+UndoTip", new Object[0])
			);

			context.document.file.particles.removeAll(list);
		}
	}
}
