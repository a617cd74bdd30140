package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Removes a list of bodies from a family system, folding their children
 * into them and rescaling the parents they leave.
 */
public final class ChainProcessor {
	//the system the bodies belong to:
	private FamilySystem owner;
	//the list of nodes to remove:
	private List removed;
	//pending:
	private List pending;
	
	@SuppressWarnings("unchecked")
	public ChainProcessor(FamilySystem data) {
		this.removed = new ArrayList();
		this.pending = new ArrayList();
		this.owner = data;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	/*
	 * A string with the class name.
	 */
	@Override
	public final String toString() {
		return getClass().getName();
	}
	
	@SuppressWarnings("unchecked")
	public final void reorder(List list) {
		if (list.size() == 0) {
			return;
		}
		//every body must be non-null and known to the owner.
		List reorderChildren = list;
		for (Iterator fwd = reorderChildren.iterator(); fwd.hasNext(); ) {
			// A null or unknown body rejects the whole list before any state is changed.
			Body body = (Body)fwd.next();
			if (body == null || !this.owner
					.containsId(body.state.code)) {
				throw new IllegalArgumentException();
			}
		}
		boolean enabled1 = this.owner.isFlagged();
		boolean enabled2 = this.owner.isPrimaryVisible();
		// Events and updates are disabled during the restructuring and the earlier flags are
		// restored at the end.
		this.owner.setEventEnabled(0, false);
		this.owner.setEnabled(false);
		this.owner.setAllEnabled(false);
		list.sort(new OrderComparator());
		this.removed.clear();
		/*
		 * Collect the descendants of each listed body and remove them.
		 */
		for (int index = 0; index < list.size(); ++index) {
			Body node = (Body)list.get(index);
			// Bodies already removed as descendants of an earlier listed body are skipped.
			if (!this.removed.contains(node)) {
				collectChildren(node);
			}
		}
		list.removeAll(this.removed);
		this.owner.removeAll(this.removed);
		int index = list.size();
		// Bodies are detached in reverse sorted order.
		while (--index >= 0) {
			moveBody((Body)list.get(index));
		}
		this.owner.removeAll(list);
		this.owner.setAllEnabled(enabled2);
		this.owner.setEnabled(enabled1);
		this.owner.setEventEnabled(0, true);
	}
	
	/*
	 * Collect all the children of the node.
	 */
	@SuppressWarnings("unchecked")
	private void collectChildren(Body body) {
		List children = new ArrayList();

		// The loop stops before index 0, so the first child is neither collected nor merged.
		for (int index = body.childCount; --index > 0; ) {
			Body child = body.getChildAt(index);
			if (!child.isLeaf2()) {
				collectChildren(child);
			}
			
			children.add(child.state);
			this.removed.add(child);
		}
		body.state.absorb(children);
		body.removeAllChildren();
	}
	
	/*
	 * Detach the body from its parent and rescale the parent's remaining family.
	 */
	private void moveBody(Body body) {
		Body parent = body.parentLink.parent;
		if (parent == null) {
			return;
		}
		int index = parent.indexOfChild(body);
		this.pending.clear();
		// Later siblings are removed temporarily and re-added in their original order after the
		// parent is rescaled.
		for (int num = parent.childCount; --num > index; ) {
			this.pending.add(parent.removeChildAt(num));
		}
		body.refreshState();
		double mass = parent.getMass();
		Vector3 centerOfMass = parent.getPosition().copy();
		Vector32 velocity = parent.getVelocity().copy();
		// The parent keeps its total mass by scaling up the rest; for example mass 10 minus body 2
		// gives 10 / 8 = 1.25.
		double mult = mass / (mass - body.getMass());
		scaleMass(parent, mult);
		scaleChildren(parent, mult);
		// Distances scale by the cube root of the mass factor, so 1.25 gives about 1.077.
		scaleBody(parent, MathUtil.cbrt(mult));
		body.state.setMass(0.0D);
		// Position and velocity are restored because the rescaling steps can move the parent's
		// centre of mass.
		parent.getPosition().apply(centerOfMass);
		parent.getVelocity().apply(velocity);
		body.syncState();
		for (int num = this.pending.size(); --num >= 0; ) {
			parent.addChild((Body)this.pending.get(num));
		}
	}
	
	/*
	 * Scale the masses of all descendants.
	 */
	private void scaleChildren(Body body, double mult) {
		// As in collectChildren, the child at index 0 is skipped.
		for (int num = body.childCount; --num > 0; ) {
			Body child;
			scaleMass(child = body.getChildAt(num), mult);
			if (!child.isLeaf2()) {
				scaleChildren(child, mult);
			}
		}
	}
	
	/*
	 * Scale the kinematics of all descendants.
	 */
	private void scaleBody(Body body, double mult) {
		// Starting at 1 leaves the first child unscaled, matching the mass scaling.
		for (int num = 1; num < body.childCount; ++num) {
			Body child = body.getChildAt(num);
			if (!child.isLeaf2()) {
				scaleBody(child, mult);
			}
			
			child.kinematics.position.scale(mult);
			child.kinematics.velocity.scale(mult);
			child.copyStateToBody();

		}
	}
	
	/*
	 * Scale the mass of a single body.
	 */
	private static void scaleMass(Body body, double mult) {
		body.state.setMass(mult * body.state.getMass());
	}
}
