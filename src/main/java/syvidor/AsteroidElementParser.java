package syvidor;

import java.text.ParseException;

/**
 * Parses asteroid orbital elements from fixed-column lines of text.
 */
public final class AsteroidElementParser implements OrbitParser {
	public AsteroidElementParser() {
	}

	/**
	 * Called by the garbage collector on an object when garbage collection
	 * determines that there are no more references to the object.
	 */
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Returns a string representation of the object.
	 */
	@Override
	public final String toString() {
		return getClass().getName();
	}

	// Parsing routines.

	private String line;

	/**
	 * Same scheme as the comet parser: columns are read into CometElements and any failure gives
	 * null. The line is kept in a field, so one instance serves one thread at a time.
	 */
	private CometElements parseElements(String line) {
		this.line = line;

		try {
			// get object designation

			String desig = field(136, 149);
			// The designation comes from columns 136-149 and the name from 5-34, a different
			// layout from the comet lines.
			String name = field(5, 34);

			// get orbital parameters

			double epoch = doubleField(119, 128)
					* 86400.0;
			double q = doubleField(60, 69) * 1.495978707E11;
			double e = doubleField(48, 57);
			double i = Math.toRadians(doubleField(93, 101));
			double w = Math.toRadians(doubleField(83, 91));
			double omega = Math.toRadians(doubleField(73, 81));
			// The epoch and perihelion time columns are taken in days as they stand, with no
			// 2400000.5 offset as in the comet parser, and only scaled to seconds.
			double tP = doubleField(103, 115) * 86400.0;

			double absMagnitude;
			// A blank or non-numeric magnitude falls back to 15.0 instead of rejecting the line;
			// every other bad field still returns null.
			try
			{
				absMagnitude = doubleField(35, 39);
			}

			catch (NumberFormatException ex) {
				absMagnitude = 15.0; // default value
			}

			// build orbital elements

			CometElements elements = new CometElements();
			
			elements.designation = new CometDesignation(desig);
			elements.name = name;
			elements.setEpoch(epoch);
			elements.setPerihelionDistance(Math.abs(q));
			elements.setEccentricity(Math.abs(e));
			elements.setInclination(MathUtil.normalizeAngle(i));
			elements.setAscendingNode(MathUtil.normalizeAngle(omega));
			elements.setArgPerihelion(MathUtil.normalizeAngle(w));
			elements.setPerihelionTime(tP);
			elements.setAbsMagnitude(absMagnitude);

			return elements;
		} catch (StringIndexOutOfBoundsException ex) {
			return null;
		} catch (NumberFormatException ex) {
			return null;
		} catch (ParseException ex) {
			return null;
		}
	}

	/**
	 * Returns the value of the specified field.
	 */
	private String field(int startPos, int endPos) {
		return line.substring(startPos, Math.min(endPos, line.length())).trim();
	}

	/**
	 * Returns the double value of the specified field.
	 */
	private double doubleField(int startPos, int endPos) {
		return Double.parseDouble(field(startPos, endPos));
	}

	// OrbitParser interface.

	/**
	 * Parses a line of text.
	 * 
	 * @return object description, or <code>null</code> if the given line was
	 *         blank or could not be parsed.
	 */
	@Override
	public final OrbitalElements parse(String line) {
		return parseElements(line);
	}
}
