package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Merges the selected bodies into the most massive one, which keeps its name: masses and
 * luminosities add up, position and velocity become the mass-weighted means, and the others are
 * removed.
 */
public class MergeObjectsAction extends Command {
	@Override public final void execute2(MainFrame context) {
		// Merging needs at least two bodies.
		if (context.countSelected() < 2) return;

		List others = new ArrayList();
		Body target = null;
		for (Iterator i = context.selectionIterator(); i.hasNext();) {
			Body body = (Body) i.next();
			// The strict < keeps the earlier body as target when masses are equal.
			if (target == null || target.state.getMass() < body.state.getMass()) {
				if (target != null) others.add(target);
				target = body;
			} else {
				others.add(body);
			}
		}
		// Returns if the iteration yielded fewer than two bodies.
		if (others.isEmpty()) return;

		// Done before any state changes.
		context.renameDocument(
			AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+MergeObjects+Text", new Object[0])
		);
		List states = new ArrayList(others.size());
		for (int i = 0; i < others.size(); i++) {
			states.add(((Body) others.get(i)).state);
		}
		// Absorbing reads the other states, so the bodies are removed only afterwards.
		target.state.absorb(states);
		// The relative state and the orbit follow the merged position and velocity.
		target.refreshState();
		context.document.file.particles.removeAll(others);
	}
}
