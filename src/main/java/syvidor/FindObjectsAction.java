package syvidor;

/**
 * Asks for an object, a star or a constellation and shows it: a body becomes the frame's entry,
 * a star or constellation is brought to the middle of the view.
 */
public class FindObjectsAction extends Command {
	@Override public final void execute2(MainFrame context) {
		ObjectSearchPanel panel = new ObjectSearchPanel(context.document);
		// The panel enables its star and constellation choices for the project's first frame; the
		// frame that runs the command decides instead.
		panel.updateEnabledState(context);

		EditorDialog dialog = new EditorDialog(
			context, AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Find+Text", new Object[0]), panel
		);
		dialog.setVisible(true);
		// A cancelled dialog leaves the frame and view unchanged.
		if (!dialog.accepted) return;

		// Each lookup shows its own message and gives null when the name matches nothing.
		if (panel.objectButton.isSelected()) {
			Body body = panel.objectPanel.findMatch();
			if (body != null) context.setProperties(body.state);
		} else if (context.content instanceof SystemView) {
			SystemView view = (SystemView) context.content;
			if (panel.starButton.isSelected()) {
				Star2 star = panel.starPanel.search();
				if (star != null) view.setView(star);
			} else {
				Constellation constellation = panel.constellationPanel.getSelectedEntry();
				if (constellation != null) {
					// The constellation's centre is a direction: it is turned into world axes the
					// way ChartPainter draws it, and aimed at from the eye.
					Vector3 direction = new CartesianPointImpl();
					constellation.outline.toVector(direction);
					direction.visitMatrix(Projection.DEFAULT);
					// The two matrices are applied in this order; swapped, they give a different
					// direction in general.
					direction.visitMatrix(Constants.ROTATE_OBLIQUITY);
					Vector3 eye = view.viewSettings.getEyePosition();
					// Adding the direction to the eye gives a point straight along it, so the view
					// turns that way without moving.
					eye.setXYZ(eye.getX() + direction.getX(), eye.getY() + direction.getY(), eye.getZ() + direction.getZ());
					view.aimAtPoint(eye);
				}
			}
		}
	}
}
