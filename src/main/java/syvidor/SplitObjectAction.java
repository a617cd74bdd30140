package syvidor;

/**
 * Splits the selected body into two equal halves, the reverse of {@link MergeObjectsAction}: each
 * half has half the mass and luminosity and half the volume, the two touch on either side of the
 * old centre, which stays the centre of mass, and both keep the old velocity.
 */
public class SplitObjectAction extends Command {
	@Override public final void execute2(MainFrame context) {
		Body body = context.getSingleSelected();
		// Without a single selected body nothing changes, not even the document name.
		if (body == null) return;

		context.renameDocument(
			AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+SplitObject+Text", new Object[0])
		);
		Star state = body.state;
		state.luminosity *= 0.5;
		// Other types keep their density, so the radius shrinks by the cube root of one half. For
		// luminous types setMass, called last, sets the radius from the mass instead.
		double mass = 0.5 * state.getMass();
		state.setRadius(MathUtil.cbrt(0.5) * state.radius);
		state.setMass(mass);

		// The copy gets a new code when it is added and is named after the original.
		Star half = state.copy();
		half.code = 0;
		half.name = state.name + " 2";
		Vector3 position = state.getPosition();
		// The new radius puts the centres two radii apart, so the halves touch. For example, an
		// old radius of 1 gives about 0.794, with the centres at x ± 0.794.
		double offset = state.radius;
		half.getPosition().setX(position.getX() + offset);
		position.setX(position.getX() - offset);
		body.refreshState();

		context.document.file.particles.add(new Body(half));
	}
}
