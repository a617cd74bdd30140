package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Swing action handler that rebuilds the filtered asteroid set from the combo box index and hands
 * it to the table; combo indexes 0 and 1 are handled apart, every other index must have a case
 * below.
 */
final class CometFilterListener implements ActionListener {

	// Fixed reference orbit used by the distance check of filter 2
	private Orbit referenceOrbit;

	private Orbit scratchOrbit;
	private LambertSolver propagator;

	private JComboBox filterBox;
	private String[] filterNames;

	private AsteroidPanel model;

	CometFilterListener(AsteroidPanel parent, JComboBox rowFilterBox, String[] filterNames) {
		model = parent;
		this.filterBox = rowFilterBox;
		this.filterNames = filterNames;

		referenceOrbit = new Orbit(Math.toRadians(0.002082300017),
		                                   Math.toRadians(172.763663801968),
	                                       Math.toRadians(102.972622806707),
		                                   Math.toRadians(100.275470560779));

		scratchOrbit = new Orbit();
		propagator = new LambertSolver();
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		ObjectDataSet data;

		int filterIndex = filterBox.getSelectedIndex();

		if (filterIndex == 0) { // 'All'

			model.filteredData = model.data;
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
			if (yearDialog.accepted) {

				long filterYear = yearField.getValue();
				// The filtered set is replaced only after the dialog is confirmed; on cancel the
				// previous filter and tooltip stay as they were.
				data = model.filteredData = new ObjectDataSet(AsteroidElements.class);

				for (AsteroidElements asteroid : (Iterable<AsteroidElements>) model.data)
					if (getYearOfDiscovery(asteroid.designation) == filterYear)
						data.add(asteroid);

				filterBox.setToolTipText(
					AppUtils.getBundleString(
						"Resources/Bundles/Label/Label",
						"Year",
						new Object[0]) +
						": " + filterYear);
			}

		} else {

			boolean isInFilter;
			data = model.filteredData = new ObjectDataSet(AsteroidElements.class);

			for (AsteroidElements asteroid : (Iterable<AsteroidElements>) model.data) {
				switch (filterIndex) {

					case 2: // Absolute magnitude at most 22 and distance to the reference orbit at most 0.05 AU

						isInFilter = false;

						// Each test is written as a negated comparison so that a NaN magnitude or
						// distance passes the cheap prefilter and is left to the orbit distance
						// check.
						if (!(AsteroidElements.fromHundredths(asteroid.absMagnitude) > 22.0) &&
							!(perihelionDistance(asteroid) >= 1.6107202738269E11) &&
							!(aphelionDistance(asteroid) <= 1.3812371401731E11)) {

							// The scratch orbit is reused for every row, so all six elements must
							// be set each time or values from the previous asteroid would leak in.
							scratchOrbit.setSemiMajorAxis(asteroid.semiMajorAxis); // m
							scratchOrbit.setEccentricity(asteroid.eccentricity);
							scratchOrbit.setInclination(asteroid.inclination);     // rad
							scratchOrbit.setAscendingNode(asteroid.ascendingNode); // rad
							scratchOrbit.setArgumentOfPeriapsis(asteroid.argPerihelion); // rad
							scratchOrbit.setMeanAnomaly(asteroid.meanAnomaly);     // rad

							// Keeps only objects whose solved distance to the reference orbit is
							// at most 7.48e9 m, which is 0.05 times 1.496e11 m.
							isInFilter = (propagator.solve(referenceOrbit, scratchOrbit, null)
										      		  .getDistance() <= 7.479893535E09);

						}
						break;

					case 3: // Perihelion below 1.3 AU

						isInFilter = perihelionDistance(asteroid) < 1.9447723191E11;
						break;

					case 4: // Semi-major axis below 1 AU, aphelion below 0.983 AU

						double semiMajor = asteroid.semiMajorAxis;
						double aphelion = aphelionDistance(asteroid);

						isInFilter = (semiMajor < 1.495978707E11 &&
									  aphelion < 1.470547068981E11);

						break;

					case 5: // Semi-major axis below 1 AU, aphelion at least 0.983 AU

						semiMajor = asteroid.semiMajorAxis;
						aphelion = aphelionDistance(asteroid);

						isInFilter = (semiMajor < 1.495978707E11 &&
									  aphelion >= 1.470547068981E11);

						break;

					case 6: // Semi-major axis at least 1 AU, perihelion below 1.017 AU

						semiMajor = asteroid.semiMajorAxis;
						double periapsis = perihelionDistance(asteroid);

						isInFilter = (semiMajor >= 1.495978707E11 &&
									  periapsis < 1.521410345019E11);

						break;

					case 7: // Semi-major axis at least 1 AU, perihelion from 1.017 AU to below 1.3 AU

						semiMajor = asteroid.semiMajorAxis;
						periapsis = perihelionDistance(asteroid);

						isInFilter = (semiMajor >= 1.495978707E11 &&
									  1.521410345019E11 <= periapsis && periapsis < 1.9447723191E11);

						break;

					case 8: // Semi-major axis within 0.001 AU of 1 AU, low eccentricity and inclination

						semiMajor = asteroid.semiMajorAxis;
						double eccentricity = asteroid.eccentricity;
						double inclination = asteroid.inclination;

						isInFilter = (1.494482728293E11 <= semiMajor && semiMajor < 1.4974746857069998E11 &&
						               eccentricity < 0.2 && inclination < Math.toRadians(30));
						break;

					case 9: // Semi-major axis between 1.523 and 1.524 AU, low eccentricity and inclination

						semiMajor = asteroid.semiMajorAxis;
						eccentricity = asteroid.eccentricity;
						inclination = asteroid.inclination;

						isInFilter = (2.2783755707609998E11 <= semiMajor && semiMajor < 2.2798715494680002E11 &&
						               eccentricity < 0.2 && inclination < Math.toRadians(30));
						break;

					case 10: // Semi-major axis from 1.524 AU to below 5 AU

						semiMajor = asteroid.semiMajorAxis;
						isInFilter = (2.2798715494680002E11 <= semiMajor && semiMajor < 7.479893535E11);
						break;

					// Semi-major axis from 5 to 5.4 AU with eccentricity below 0.3 and inclination
					// below 40 degrees, as tested in isInSungrazerBand.
					case 11:
						isInFilter = isInSungrazerBand(asteroid);
						break;

					case 12: // Semi-major axis from 5 AU to below 30 AU, outside the band of filter 11
						semiMajor = asteroid.semiMajorAxis;
						isInFilter = (7.479893535E11 <= semiMajor && semiMajor < 4.487936121E12 &&
						              !isInSungrazerBand(asteroid));
						break;

					// Semi-major axis from 30 to 30.4 AU with eccentricity below 0.2 and
					// inclination below 30 degrees, as tested in isInHazardousBand.
					case 13:
						isInFilter = isInHazardousBand(asteroid);
						break;

					case 14: // Semi-major axis from 30 AU to below 50 AU, perihelion below 40 AU, outside the band of filter 13
						semiMajor = asteroid.semiMajorAxis;
						periapsis = perihelionDistance(asteroid);

						isInFilter = (4.487936121E12 <= semiMajor && semiMajor < 7.479893535E12 &&
						 	          periapsis < 5.983914828E12 &&
						              !isInHazardousBand(asteroid));
						break;

					case 15: // Semi-major axis at least 50 AU, perihelion below 40 AU
						semiMajor = asteroid.semiMajorAxis;
						periapsis = perihelionDistance(asteroid);
						isInFilter =
							(semiMajor >= 7.479893535E12 &&
						     periapsis < 5.983914828E12);
						break;

					case 16: // Perihelion at least 40 AU
						isInFilter = perihelionDistance(asteroid) >= 5.983914828E12;
						break;

					case 17: // Value scaled from the absolute magnitude above 100000, semi-major axis above 10 AU
						// The scaled value uses 0.3 as the second argument; only values above
						// 100000 pass, together with a semi-major axis above 10 AU.
						double radius = Photometry.scaleFromMagnitude(
										AsteroidElements.fromHundredths(asteroid.absMagnitude),
									    0.3);
						semiMajor = asteroid.semiMajorAxis;
						isInFilter = (radius > 100000.0 && semiMajor > 1.495978707E12);
						break;

					// Reached only if the combo box holds more entries than cases here.
					default: throw new AssertionError(filterIndex);
				}
				if (isInFilter) data.add(asteroid);
			}

			// The tooltip key is the filter name with a "2" suffix, so each filter name at index 2
			// or above needs that key in the label bundle.
			filterBox.setToolTipText(
				AppUtils.getBundleString(
					"Resources/Bundles/Label/Label",
					filterNames[filterIndex] + "2",
					new Object[0]));
		}

		// Hand the current set to the table model:
		((AsteroidTableModel)model.table2.model).setData(model.filteredData);

		// Return focus to the table:
		model.table2.requestFocusInWindow();
	}

	/**
	 * Shared by filters 11 and 12 so that filter 12 excludes exactly the rows filter 11 accepts.
	 */
	private static boolean isInSungrazerBand(AsteroidElements asteroid) {
		double semiMajor = asteroid.semiMajorAxis;
		double eccentricity = asteroid.eccentricity;
		double inclination = asteroid.inclination;
		return (7.479893535E11 <= semiMajor && semiMajor < 8.0782850178E11 &&
		        eccentricity < 0.3 && inclination < Math.toRadians(40));
	}

	private static boolean isInHazardousBand(AsteroidElements asteroid) {
		double semiMajor = asteroid.semiMajorAxis;
		double eccentricity = asteroid.eccentricity;
		double inclination = asteroid.inclination;
		return (4.487936121E12 <= semiMajor && semiMajor < 4.54777526928E12 &&
		                eccentricity < 0.2 && inclination < Math.toRadians(30));
	}

	// Provisional designations carry their own year; some other designation kinds map to a fixed year
	private static int getYearOfDiscovery(Designation designation) {
		int year;
		switch(designation.type) {
			case 0:
				year = Integer.MIN_VALUE;
				break;
			case 1:
				year = designation.provisional.number;
				break;
			case 2:
				year = 1960;
				break;
			case 3:
				year = 1971;
				break;
			case 4:
				year = 1973;
				break;
			case 5:
				year = 1977;
				break;
			default:
				year = Integer.MIN_VALUE;
		}
		return year;
	}

	private static double perihelionDistance(AsteroidElements asteroid) {
		double semiMajor = asteroid.semiMajorAxis; // m
		double eccentricity = asteroid.eccentricity;
		// For e >= 1 the distance is a*(e-1), as a is stored as a magnitude for hyperbolic orbits;
		// with a = 1e11 m and e = 1.5 it gives 5e10 m.
		return (eccentricity < 1 ?
					semiMajor *  (1 - eccentricity):
				    semiMajor *  (eccentricity - 1));
	}

	private static double aphelionDistance(AsteroidElements asteroid) {
		double semiMajor = asteroid.semiMajorAxis; // m
		double eccentricity = asteroid.eccentricity;
		// Open orbits never return, so aphelion is infinite and passes every "aphelion at least"
		// test and fails every "below" test.
		return (eccentricity < 1 ?
				    semiMajor *  (1 + eccentricity) :
				    Double.POSITIVE_INFINITY);
	}
}
