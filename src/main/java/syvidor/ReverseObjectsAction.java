package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reverses the motion of the selected bodies: each velocity is negated, so the bodies retrace
 * their paths when the system runs forward.
 */
public class ReverseObjectsAction extends Command {
	@Override public final void execute2(MainFrame context) {
		int size = context.countSelected();
		if (size <= 0) return;

		List list = new ArrayList(size);
		for (Iterator i = context.selectionIterator(); i.hasNext();) {
			list.add((Body) i.next());
		}
		// Also returns if the iteration yielded no bodies.
		if (list.isEmpty()) return;

		// Done before any velocity changes.
		context.renameDocument(
			AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+ReverseObjects+Text", new Object[0])
		);
		FamilySystem system = context.document.file.particles;
		// Bodies are reversed one at a time; each refresh sees only its own body's new velocity.
		for (int i = 0; i < list.size(); i++) {
			Body body = (Body) list.get(i);
			// The body's own velocity is negated; its getVelocity is the centre of mass of its family.
			body.state.getVelocity().negate();
			// The relative state and the orbit follow the new absolute velocity.
			body.refreshState();
		}
		// Marks the system changed once, after every body is reversed.
		system.touch();
	}
}
