/*
 * Creates one new body, either free-standing or as a child of a chosen parent, and opens an editor
 * on it. When the system has a selection, a dialog first offers no parent or a named object.
 * newObject sizes a free body from the heaviest body, while cloneObject builds a circular-orbit
 * child and inserts it into the parent at once. Accepting adds the body and restores the parent's
 * saved position and velocity; cancelling detaches the child again.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.JRadioButton;

public class AddObjectAction extends Command {
	@Override public final void execute2(MainFrame context) {
		FamilySystem system = context.document.file.particles;

		Body parent;

		// Without any selection the dialog is skipped and the body gets no parent.
		if (system.getSelected() != null) {

			boolean none;
			JRadioButton radioButton1 = new JRadioButton(
				AppUtils.getBundleString("Resources/Bundles/Label/Label", "None", new Object[0]), none = ((parent = context.getSingleSelected()) == null)
			);
			JRadioButton radioButton2 = new JRadioButton(
				AppUtils.getBundleString("Resources/Bundles/Label/Label", "Object", new Object[0]) + ":", !none
			);

			AutoCompleteBox chooser = new AutoCompleteBox(system);
			chooser.setText(none ? "" : parent.state.getName());

			RadioButtonGroup group = new RadioButtonGroup();
			group.addButton(radioButton1);
			group.addButton(radioButton2, chooser);

			String dialogTitle = AppUtils.getBundleString("Resources/Bundles/Label/Label", "NewObject", new Object[0]);

			Box panel = Box.createVerticalBox();
			panel.add(
				new TitleLabel(AppUtils.getBundleString("Resources/Bundles/Message/Message", "ChooseParent", new Object[0]).concat(":"))
			);
			panel.add(GuiHelper.createRigidArea(10, 10));
			panel.add(group.createPanel());

			EditorDialog dialog = new EditorDialog(
				context, dialogTitle, panel, "SyviDor-Help/Menus/Edit/AddObject.html"
			);
			dialog.setVisible(true);

			if (!dialog.accepted) {
				return;
			}

			AppFiles.pause();

			if (radioButton2.isSelected()) {
				// If findMatch gives null, the code below treats the body as having no parent.
				parent = chooser.findMatch();
			} else {
				parent = null;
			}
		} else {
			parent = null;
		}

		Vector3 position = null;
		Vector32 velocity = null;

		if (parent != null) {
			position = parent.getPosition().copy();
			velocity = parent.getVelocity().copy();
		}

		Body newBody;

		if (parent == null) {
			newBody = newObject(system);
		} else {
			newBody = cloneObject(system, parent);
		}

		ElementEditorPanel panel = new ElementEditorPanel(newBody, context.document.settings, system.isFlagged());

		String title = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Editor", new Object[0]) + " '" + newBody.state.getName() + "'";
		EditorDialog dialog = new EditorDialog(null, title, panel);
		dialog.setVisible(true);
		if (dialog.accepted) {
			context.renameDocument(
				AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+AddObject+UndoTip", new Object[] {
					newBody.state.getName()
				})
			);

			system.add(newBody);

			if (parent != null) {
				parent.getPosition().apply(position);
				parent.getVelocity().apply(velocity);

				system.touch();
			}
		} else if (parent != null) {
			// cloneObject already inserted the child, so a cancelled editor takes it back out; a
			// free object was never attached.
			parent.removeChild(newBody);
		}
	}

	private static Body newObject(FamilySystem familySystem) {
		FamilyList list = familySystem.collectBodies();

		int index;
		Star largest;

		// The heaviest body in the collection sets the scale; an empty collection leaves it null
		// and the defaults of 1.0 apply.
		if (list.size == 0) {
			largest = null;
		} else {
			largest = (Star) list.childAt(0);
			for (index = 1; index < list.size; index++) {
				Star other = (Star) list.childAt(index);
				if (largest.getMass() < other.getMass()) {
					largest = other;
				}
			}
		}

		double luminosity;
		double mass;
		double radius;

		if (largest == null) {
			luminosity = 1.0;
			mass = 1.0;
			radius = 1.0;
		} else {
			// Example: a heaviest body with mass 2 and radius 1.5 gives mass about 2e-6 and radius
			// 0.015.
			luminosity = 0.0001 * largest.luminosity;
			mass = 1.0000000000000002e-06 * largest.getMass();
			radius = 0.01 * largest.radius;
		}

		// The body is placed along the collection's internal angular momentum, or along z when
		// that is zero. It sits at twice the maximum reach from the collection's position and
		// shares its velocity.
		Vector32 position = list.internalAngularMomentum(new Vec3d());
		if (position.isZero()) {
			position.setXYZ(0.0, 0.0, 1.0);
		}

		position.setLength(2.0 * list.maxReach());

		Body newObject;

		newObject = new Body();

		newObject.state.name =
			AppUtils.getBundleString("Resources/Bundles/Label/Label", "Object", new Object[0]) + ' ' + (familySystem.families.size() + 1);

		newObject.state.setSpectralType(BodyType.OBJECT);

		newObject.state.color = 0xffffff;

		newObject.state.luminosity = luminosity;

		newObject.state.setMass(mass);

		newObject.state.setRadius(radius);

		((Vector3) newObject.state.getPosition().apply(list.getPosition())).addVector(position);

		newObject.state.getVelocity().apply(list.getVelocity());
		return newObject;
	}

	private static Body cloneObject(FamilySystem familySystem, Body body) {
		Star specs = body.state;

		double luminosity;
		double mass;
		double radius;

		luminosity = 1.0E-4 * specs.luminosity;
		mass = 1.0000000000000002e-06 * specs.getMass();
		radius = 0.01 * specs.radius;

		Body otherChild;
		Body largestChild;
		double semiMajorAxis;
		double inclination;
		double ascendingNode;
		double argPeriapsis;
		double meanAnomaly;
		BodyType spectralType;

		int childIndex = 0;
		BodyType spectralType2;

		// A new object is one level below its parent in the type hierarchy.
		spectralType2 = BodyType.fromCode(specs.spectralType);
		// Only an OBJECT parent passes on scaled luminosity; every other type gives a child with
		// zero luminosity.
		if (spectralType2 == BodyType.OBJECT) {
			spectralType = BodyType.OBJECT;
		} else {
			luminosity = 0.0;

			if (BodyType.STAR.isAncestorOf(spectralType2)) {
				spectralType = BodyType.PLANET;
			} else if (BodyType.PLANET.isAncestorOf(spectralType2)) {
				spectralType = BodyType.MOON;
			} else if (BodyType.MOON.isAncestorOf(spectralType2)) {
				spectralType = BodyType.ASTEROID;
			} else {
				spectralType = BodyType.SPACECRAFT;
			}
		}

		// The axis starts at the parent's radius and takes the axis of each bound child from slot
		// 1 on. The scan stops at the first unbound child, leaving childIndex there as the
		// insertion slot. Radius 0.005 with bound axes 1 and 5 gives 10.
		semiMajorAxis = specs.radius;
		Body newObject;

		// Place the new orbit at twice the outermost bound orbit.
		while ((++childIndex < body.childCount) && ((otherChild = body.getChildAt(childIndex)).orbit.eccentricity < 1.0)) {
			semiMajorAxis = otherChild.orbit.semiMajorAxis;
		}

		semiMajorAxis *= 2.0;

		// Slot 1 is taken first even when unbound, and later children replace it only if bound and
		// heavier. Without such children, the parent's own orbit is used, or zeros when it has no
		// parent.
		if (body.childCount > 1) {
			largestChild = body.getChildAt(1);
			for (int i = 2; i < body.childCount; i++) {
				otherChild = body.getChildAt(i);
				if ((otherChild.getMass() > largestChild.getMass()) && (otherChild.orbit.eccentricity < 1.0)) {
					largestChild = otherChild;
				}
			}
		} else if (!(body.parentLink.parent != null)) {
			largestChild = null;
		} else {
			largestChild = body;
		}

		if (largestChild == null) {
			inclination = 0.0;
			ascendingNode = 0.0;
			argPeriapsis = 0.0;
			meanAnomaly = 0.0;
		} else {
			inclination = largestChild.orbit.inclination;
			ascendingNode = largestChild.orbit.ascendingNode;
			argPeriapsis = largestChild.orbit.getArgumentOfPeriapsis();
			meanAnomaly = largestChild.orbit.getMeanAnomaly();
		}

		newObject = new Body();

		// A parent named A with three children yields A/3.
		newObject.state.name = specs.name + '/' + body.childCount;

		newObject.state.setSpectralType(spectralType);

		newObject.state.color = 0xffffff;

		newObject.state.luminosity = luminosity;

		newObject.state.setMass(mass);

		newObject.state.setRadius(radius);

		newObject.setSemiMajorAxis(semiMajorAxis);

		newObject.setEccentricity(0.0);

		newObject.setInclination(inclination);

		newObject.setAscendingNode(ascendingNode);

		newObject.setArgPeriapsis(argPeriapsis);

		newObject.setMeanAnomaly(meanAnomaly);

		assert familySystem.isConsistent();
		body.insertChild(childIndex, newObject);
		assert familySystem.isConsistent();
		// Same link-count rule as for families: 1 when flagged, else the slot index.
		newObject.parentLink.setCount(familySystem.isFlagged() ? 1 : childIndex);
		assert familySystem.isConsistent();
		newObject.syncState();
		assert familySystem.isConsistent();
		return newObject;
	}
}
