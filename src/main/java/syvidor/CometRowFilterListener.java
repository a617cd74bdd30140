/*
 * Rebuilds the comet table's listed set whenever the category combo changes selection. The
 * selected index picks the rule: index 0 reuses the full catalogue, index 1 asks for a year in a
 * modal dialog, and higher indices test each comet's elements in one pass. Each rule writes the
 * owner's filteredComets and sets the combo tooltip. The closing steps then hand that set to the
 * table model and return focus to the table, so the index order must match the name array built in
 * CometTablePanel.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class CometRowFilterListener implements ActionListener {

	// Fixed reference orbit used by the 'Potentially Hazardous' distance check
	private Orbit referenceOrbit;

	/**
	 * Reused for every comet that filter 7 checks; all six setters run before each solve, so no
	 * element from the previous comet carries over.
	 */
	private Orbit scratchOrbit;
	private LambertSolver propagator;

	private JComboBox filterBox;
	private String[] filterNames;

	private CometTablePanel owner;

	CometRowFilterListener(CometTablePanel parent, JComboBox rowFilterBox, String[] filterNames) {

		this.owner = parent;
		this.filterBox = rowFilterBox;
		this.filterNames = filterNames;

		this.referenceOrbit = new Orbit(Math.toRadians(0.002082300017),
		                                   Math.toRadians(172.763663801968),
	                                       Math.toRadians(102.972622806707),
		                                   Math.toRadians(100.275470560779));

		this.scratchOrbit = new Orbit();
		this.propagator = new LambertSolver();
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		int filterIndex = filterBox.getSelectedIndex();

		double orbitalPeriod;

		if (filterIndex == 0) { // 'All'

			// Aliases the full set rather than copying it; the other branches add into a new set,
			// so filtering never modifies allComets.
			owner.filteredComets = owner.allComets;
			filterBox.setToolTipText(null);

		} else if (filterIndex == 1) { // 'Year...'

			FamilySizeField yearField =
				new FamilySizeField("Year",
					                   0L,
					                   0,
					                   5);

			EditorDialog yearDialog =
				new EditorDialog(
					UiHelper.getParentFrame(filterBox),
					AppUtils.getBundleString(
						"Resources/Bundles/Label/Label",
						"Year",
						new Object[0]),
							yearField.createPanel());

			yearDialog.setVisible(true);
			// When the dialog is cancelled, the previous filtered set and tooltip stay, and the
			// code below still hands that set to the model.
			if (yearDialog.accepted) {

				long filterYear = yearField.getValue();
				owner.filteredComets = new ObjectDataSet(CometElements.class);

				int year;
				ProvisionalDesignation pd;
				for (CometElements comet : (Iterable<CometElements>) owner.allComets){
					// Comets without a provisional designation get Integer.MIN_VALUE, so they
					// match only if that exact value is entered; the int year widens to long for
					// the comparison.
					if ((pd = comet.designation.provisional) == null)
						year = Integer.MIN_VALUE;
					else
						year = pd.number;
					if (year == filterYear)
						owner.filteredComets.add(comet);
				}

				filterBox.setToolTipText(
					AppUtils.getBundleString(
						"Resources/Bundles/Label/Label",
						"Year",
						new Object[0]) +
						": " + filterYear);
			}

		} else {

			boolean isInFilter;
			owner.filteredComets = new ObjectDataSet(CometElements.class);

			for (CometElements comet : (Iterable<CometElements>) owner.allComets) {

				double periapsis = comet.perihelionDistance;
				double semiMajor = comet.getSemiMajorAxis();
				double eccentricity = comet.eccentricity;
				double inclination = comet.inclination;
				double ascendingNode = comet.ascendingNode;


				switch (filterIndex) {

					case 2: // 'Kreutz Sungrazer'
						// The node range wraps through zero, above 300 degrees or below 40
						// degrees, so its two bounds are joined by OR rather than AND.
						isInFilter =
							(periapsis < 1.495978707E09 &&
							Math.toRadians(135) < inclination &&
							inclination < Math.toRadians(150) &&
							(Math.toRadians(300) < ascendingNode ||
							 ascendingNode < Math.toRadians(40)));
						break;

					case 3: // 'Meyer Sungrazer'
						isInFilter =
							(4.487936121E09 < periapsis && periapsis < 5.983914828E09 &&
							 Math.toRadians(65) < inclination &&
							 inclination <  Math.toRadians(80) &&
							 Math.toRadians(50) < ascendingNode &&
							 ascendingNode < Math.toRadians(90));
						break;

					case 4: // 'Kracht Sungrazer'
						isInFilter =
							(4.487936121E09 < periapsis && periapsis < 8.2278828885E09 &&
							 Math.toRadians(10) < inclination &&
							 inclination <  Math.toRadians(15) &&
							 Math.toRadians(30) < ascendingNode &&
							 ascendingNode < Math.toRadians(60));
						break;

					case 5: // 'Marsden Sungrazer'
						isInFilter =
							(5.983914828E09 < periapsis && periapsis < 8.2278828885E09 &&
							 Math.toRadians(20) < inclination &&
							 inclination <  Math.toRadians(30) &&
							 Math.toRadians(70) < ascendingNode &&
							 ascendingNode < Math.toRadians(90));
						break;

					case 6: // 'General Sungrazer'
						isInFilter =
							(periapsis < 8.2278828885E09);
						break;

					case 7: // 'Potentially Hazardous'
						isInFilter = false;

						if (!(CometElements.fromHundredths(comet.absMagnitude) > 22.0) &&
							!(comet.perihelionDistance >= 1.6107202738269E11)) {

							// Clamp non-elliptic orbits to just below parabolic:
							boolean nonElliptic = comet.eccentricity >= 1;
							// For e >= 1 the eccentricity becomes 0.999999 and the semi-major axis
							// is rebuilt as q/(1-e) from the perihelion distance; q = 1e11 m gives
							// a = 1e17 m, a long ellipse with the same perihelion.
							double clampedEccentricity = nonElliptic ? 0.999999 : comet.eccentricity;
							scratchOrbit.setSemiMajorAxis(nonElliptic ?
									periapsis / (1 - clampedEccentricity) :
									comet.getSemiMajorAxis());    // m
							scratchOrbit.setEccentricity(clampedEccentricity);           // dl
							scratchOrbit.setInclination(comet.inclination);       // rad
							scratchOrbit.setAscendingNode(comet.ascendingNode);   // rad
							scratchOrbit.setArgumentOfPeriapsis(comet.argPerihelion);   // rad
							scratchOrbit.setTrueLongitude(comet.getLongitude());    // rad

							// Keep only objects within 0.05 AU of the reference orbit:
							isInFilter = (propagator.solve(referenceOrbit, scratchOrbit, null)
									      			.getDistance() <= 7.479893535E09);
						}
						break;

					case 8: // 'Near Earth'
						orbitalPeriod = orbitalPeriod(comet);
						isInFilter =
							(periapsis < 1.9447723191E11 &&
						     orbitalPeriod < 6.31152E09);
						break;

					case 9: // 'Jupiter Family'

						// Tisserand parameter with respect to Jupiter:
						double dimensionlessSemiMajor = semiMajor / 7.78243326627586E11;

						// With semiMajor equal to the divisor, e = 0 and i = 0, the value is 1 + 2
						// = 3, which the strict upper bound excludes; when 1 - e² is negative,
						// Math.sqrt gives NaN and both comparisons fail.
						double tisserand =
							(1 / dimensionlessSemiMajor) +
							(2 * MathUtil.cos(inclination) *
							Math.sqrt(dimensionlessSemiMajor *
					      (1 - (eccentricity  * eccentricity))));

						isInFilter = (2 < tisserand && tisserand < 3);
						break;

					case 10: // 'Short Period'

						orbitalPeriod = orbitalPeriod(comet);
						isInFilter =
						         orbitalPeriod < 6.31152E09;
						break;

					case 11: // 'Long Period'

						orbitalPeriod = orbitalPeriod(comet);
						// The e < 1 test keeps hyperbolic comets out, since their infinite period
						// would pass the >= test; filter 10 needs no such test because infinity
						// fails its < comparison.
						isInFilter =
							(eccentricity < 1.0 &&
						     orbitalPeriod >= 6.31152E09);
						break;

					case 12: // 'Hyperbolic'

						isInFilter =
							(eccentricity >= 1.0);
						break;

					default: throw new AssertionError(filterIndex);
				}
				if (isInFilter) owner.filteredComets.add(comet);
			}

			// Uses the same key pattern as FilterListRenderer, so the closed combo's tooltip
			// matches the one on the list entry.
			filterBox.setToolTipText(
				AppUtils.getBundleString(
					"Resources/Bundles/Label/Label",
					filterNames[filterIndex] + "2",
					new Object[0]));
		}

		// Hand the current set to the table model:
		((CometTableModel)owner.table3.model).setComets(owner.filteredComets);

		// Return focus to the table:
		owner.table3.requestFocusInWindow();
	}

	/**
	 * Applies Kepler's third law to the semi-major axis derived from the perihelion distance, T =
	 * 2π√(a³/GM), with GM the Sun's gravitational parameter in m³/s². For example, q =
	 * 1.495978707E11 m and e = 0 give about 3.16e7 s, one year. For e >= 1 it returns positive
	 * infinity, and the division done first only yields a discarded infinite or negative value.
	 */
	private static double orbitalPeriod(CometElements comet) {
		double periapsis = comet.perihelionDistance;
		double eccentricity = comet.eccentricity;
		double semiMajorAxis = periapsis / (1 - eccentricity);
		return (eccentricity >= 1 ?
		 	 		 Double.POSITIVE_INFINITY
		 			 :
		 	 		 Math.PI * 2 *
		 			 Math.sqrt(
		 			  (semiMajorAxis
		 			   * semiMajorAxis
		 			   * semiMajorAxis) / 1.3271244004193929E20));
	}
}
