/*
 * Adds a group of child bodies to one parent after the user fills in a family dialog. For each
 * requested body, execute2 blends a first and a second panel value through lerp and applyCurve,
 * normalises the angles and drops unbound orbits that fail the Kepler limit. placeObjects then
 * sorts the bodies and inserts each among the parent's children by semi-major axis. The parent's
 * position and velocity are saved before placement and written back afterwards.
 */
package syvidor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AddFamilyAction extends Command {
	@Override public final void execute2(MainFrame context) {
		FamilySystem system = context.document.file.particles;

		Body selected;
		// The parent is the single selected body when there is one, else the system's selection;
		// it is re-read from panel.family after the dialog closes, so the panel's choice wins.
		Body family = ((selected = context.getSingleSelected()) != null ? selected : system.getSelected());

		FamilyPanel panel = new FamilyPanel(system, context.document.settings, family);

		EditorDialog dialog = new EditorDialog(
			context,
			AppUtils.getBundleString("Resources/Bundles/Label/Label", "NewFamily", new Object[0]),
			panel
		);
		dialog.setVisible(true);

		if (!dialog.accepted) {
			return;
		}

		panel.capturePattern(FamilyPanel.defaultPattern);

		Random random = new Random();

		List list = new ArrayList();

		family = panel.family;

		int familySize = (int) panel.familySizeField.getValue();

		// Zero-pad the numeric suffix to the width of the largest child number.
		String nameFormat = "%1$0" + String.valueOf(family.childCount + familySize - 1).length() + "d";

		Color color;
		double luminosity;
		double mass;
		double radius;
		double semiMajorAxis;
		double eccentricity;
		double inclination;
		double ascendingNode;
		double argPeriapsis;
		double meanAnomaly;
		BodyType spectralType;

		for (int i = 0; i < familySize; i++) {
			// Suffixes continue from the parent's current children: with 8 children and 5 new
			// bodies the widest number is 12, so the width is 2 and the suffixes run 08 to 12.
			String name = panel.patternNameField.getText() + String.format(nameFormat, Integer.valueOf(family.childCount + i));

			spectralType = (BodyType) panel.patternTypeBox.getSelectedItem();

			// A single body takes every first value directly, which also keeps the ratio below
			// from dividing by zero.
			if (familySize == 1) {
				color = panel.primaryColorChooser.color;

				luminosity = panel.luminosityFirst.getValue();
				mass = panel.massFirst.getValue();
				radius = panel.radiusFirst.getValue();
				semiMajorAxis = panel.semiMajorFirst.getValue();
				eccentricity = panel.eccentricityFirst.getValue();
				inclination = panel.inclinationFirst.getValue();
				ascendingNode = panel.ascNodeFirst.getValue();
				argPeriapsis = panel.periLongFirst.getValue();
				meanAnomaly = panel.trueLongFirst.getValue();
			} else {
				// Spreads the bodies evenly over 0 to 1: with five bodies, i gives 0, 0.25, 0.5,
				// 0.75 and 1.
				double ratio = (double) i / (familySize - 1);

				// With random chosen, each channel draws its own parameter, so the channels vary
				// independently. Red from 255 to 0 at ratio 0.5 with no bias gives 127.5,
				// truncated to 127.
				color = new Color(
					(int) lerp(
						panel.primaryColorChooser.color.getRed(), panel.secondaryColorChooser.color.getRed(),
						panel.randomCheckBox.isSelected() ? random.nextDouble() : ratio,
						panel.biasSlider.getValue()
					),
					(int) lerp(
						panel.primaryColorChooser.color.getGreen(), panel.secondaryColorChooser.color.getGreen(),
						panel.randomCheckBox.isSelected() ? random.nextDouble() : ratio,
						panel.biasSlider.getValue()
					),
					(int) lerp(
						panel.primaryColorChooser.color.getBlue(), panel.secondaryColorChooser.color.getBlue(),
						panel.randomCheckBox.isSelected() ? random.nextDouble() : ratio,
						panel.biasSlider.getValue()
					)
				);

				luminosity = lerp(
					panel.luminosityFirst.getValue(), panel.luminositySecond.getValue(),
					panel.luminosityRandomBox.isSelected() ? random.nextDouble() : ratio,
					panel.luminosityBiasSlider.getValue()
				);

				mass = lerp(
					panel.massFirst.getValue(), panel.massSecond.getValue(),
					panel.massRandomBox.isSelected() ? random.nextDouble() : ratio,
					panel.massBiasSlider.getValue()
				);

				radius = lerp(
					panel.radiusFirst.getValue(), panel.radiusSecond.getValue(),
					panel.radiusRandomBox.isSelected() ? random.nextDouble() : ratio,
					panel.radiusBiasSlider.getValue()
				);

				semiMajorAxis = lerp(
					panel.semiMajorFirst.getValue(), panel.semiMajorSecond.getValue(),
					panel.semiMajorRandomBox.isSelected() ? random.nextDouble() : ratio,
					panel.semiMajorBiasSlider.getValue()
				);

				eccentricity = lerp(
					panel.eccentricityFirst.getValue(), panel.eccentricitySecond.getValue(),
					panel.eccentricityRandomBox.isSelected() ? random.nextDouble() : ratio,
					panel.eccentricityBiasSlider.getValue()
				);

				inclination = lerp(
					panel.inclinationFirst.getValue(), panel.inclinationSecond.getValue(),
					panel.inclinationRandomBox.isSelected() ? random.nextDouble() : ratio,
					panel.inclinationBiasSlider.getValue()
				);

				ascendingNode = lerp(
					panel.ascNodeFirst.getValue(), panel.ascNodeSecond.getValue(),
					panel.ascNodeRandomBox.isSelected() ? random.nextDouble() : ratio,
					panel.ascNodeBiasSlider.getValue()
				);

				argPeriapsis = lerp(
					panel.periLongFirst.getValue(), panel.periLongSecond.getValue(),
					panel.periLongRandomBox.isSelected() ? random.nextDouble() : ratio,
					panel.periLongBiasSlider.getValue()
				);

				meanAnomaly = lerp(
					panel.trueLongFirst.getValue(), panel.trueLongSecond.getValue(),
					panel.trueLongRandomBox.isSelected() ? random.nextDouble() : ratio,
					panel.trueLongBiasSlider.getValue()
				);
			}

			if (spectralType.isDescendantOf(BodyType.BLACK_HOLE)) {
				radius = Photometry.toSolarUnits(mass);
			}

			// An inclination beyond pi is folded back, turning the ascending node around.
			if ((inclination = MathUtil.normalizeAngle(inclination)) > Math.PI) {
				inclination = 2.0 * Math.PI - inclination;

				ascendingNode += Math.PI;
			}

			ascendingNode = MathUtil.normalizeAngle(ascendingNode);

			argPeriapsis = MathUtil.normalizeAngle(argPeriapsis);

			meanAnomaly = MathUtil.normalizeAngle(meanAnomaly);

			// An orbit with eccentricity of at least 1 is kept only if the signed difference
			// meanAnomaly minus argPeriapsis passes Kepler.withinLimit; otherwise the body is
			// skipped, so the list can end up shorter than familySize.
			if ((eccentricity >= 1.0) && !Kepler.withinLimit(MathUtil.normalizeSignedAngle(meanAnomaly - argPeriapsis), eccentricity)) {
				continue;
			}

			Body newBody = new Body();

			newBody.state.name = name;

			newBody.state.setSpectralType(spectralType);

			// Masking drops the alpha byte and keeps the 24-bit RGB value.
			newBody.state.color = color.getRGB() & 0xffffff;

			newBody.state.luminosity = luminosity;

			newBody.state.setMass(mass);

			newBody.state.setRadius(radius);

			newBody.setSemiMajorAxis(semiMajorAxis);

			newBody.setEccentricity(eccentricity);

			newBody.setInclination(inclination);

			newBody.setAscendingNode(ascendingNode);

			newBody.setArgPeriapsis(argPeriapsis);

			newBody.setMeanAnomaly(meanAnomaly);

			list.add(newBody);
		}

		// Whatever placement does to the parent's position and velocity, these copies are written
		// back once it is done.
		Vector3 position = family.getPosition().copy();
		Vector32 velocity = family.getVelocity().copy();

		context.renameDocument(
			AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+AddFamily+UndoTip", new Object[] {
				Integer.toString(familySize)
			})
		);

		placeObjects(system, family, list);

		family.getPosition().apply(position);
		family.getVelocity().apply(velocity);

		system.touch();
	}

	/**
	 * Returns a at t = 0 and b at t = 1 for any bias, because the curve maps 0 to 0 and 1 to 1.
	 */
	private static double lerp(double a, double b, double t, int bias) {
		return (a + (b - a) * applyCurve(t, bias));
	}

	/*
	 * Bends the interpolation parameter towards one end: a positive bias favours the
	 * second value, a negative bias the first.
	 */
	private static double applyCurve(double input, int bias) {
		double output;

		// At t = 0.25, bias 1 gives 0.25^(1/2) = 0.5 and bias -1 gives 1 - 0.75^(1/2), about
		// 0.134.
		if (bias == 0.0) {
			output = input;
		} else if (bias > 0.0) {
			output = Math.pow(input, 1.0 / (1.0 + bias));
		} else {
			output = 1.0 - Math.pow(1.0 - input, 1.0 / (1.0 - bias));
		}

		return output;
	}

	private static void placeObjects(FamilySystem system, Body body, List list) {
		// Because the list is sorted, each body lands after the previous one, so the scan resumes
		// from the last insertion point instead of restarting.
		Collections.sort(list, new ObjectOrderComparator());

		Body currBody;
		int index;

		// The do-while advances index at least once, so slot 0 is never an insertion point.
		index = 0;
		for (int i = 0; i < list.size(); i++) {
			currBody = (Body) list.get(i);

			int previousIndex = index;

			// Insert after the bound children with a smaller semi-major axis.
			do {
				// Example: bound children at slots 1 and 2 have axes 1 and 3, and the new axis is
				// 2. Slot 1 is passed and slot 2 holds a larger axis, so the body goes in at 2.
				// The scan also stops at an unbound child or at childCount.
				index++;
			} while (
				(index < body.childCount)
				&& (body.getChildAt(index).orbit.eccentricity < 1.0)
				&& !(body.getChildAt(index).orbit.semiMajorAxis > currBody.orbit.semiMajorAxis)
			);

			assert system.isConsistent();
			body.insertChild(index, currBody);
			assert system.isConsistent();

			if (previousIndex > 0) {
				// The body inserted in the previous pass still sits at previousIndex, and its link
				// settings are copied to the new one.
				currBody.parentLink.copyFrom(((Body) body.childAt(previousIndex)).parentLink);
			}

			// The link count is 1 when the system is flagged, otherwise the body's slot index.
			currBody.parentLink.setCount(system.isFlagged() ? 1 : index);

			assert system.isConsistent();
			currBody.syncState();
			assert system.isConsistent();
		}

		system.addAll(list);

		assert system.isConsistent();
	}
}
