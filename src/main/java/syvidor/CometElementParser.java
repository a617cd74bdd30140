package syvidor;

import java.text.ParseException;

/**
 * Parses comet orbital elements from fixed-column lines of text.
 */
public final class CometElementParser implements OrbitParser {
	/**
	 * Constructs a new comet element parser.
	 */
	public CometElementParser() {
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
	 * The line is kept in a field for field(), so one instance must not parse on two threads at
	 * once. Any column or number problem yields null rather than an exception.
	 */
	private CometElements parseElements(String line) {
		this.line = line;

		try {
			// get object designation

			String desig = field(0, 43);
			String primaryDesig, secondaryDesig;

			// There are three designation forms. A numbered form has a slash, such as "2P/Encke".
			// A designation may be followed by a name in parentheses, where the -1 drops the space
			// before '('. Otherwise the designation stands bare. A numbered form without '/' makes
			// substring fail, and the line is rejected.
			if (Character.isDigit(desig.charAt(0))) {
				primaryDesig = desig.substring(0, desig.indexOf('/'));
				secondaryDesig = desig.substring(desig.indexOf('/') + 1);
			} else if (desig.endsWith(")")) {
				primaryDesig = desig.substring(0, desig.indexOf('(') - 1);
				secondaryDesig = desig.substring(desig.indexOf('(') + 1,
						desig.length() - 1);
			} else {
				primaryDesig = desig;
				secondaryDesig = "";
			}

			// get orbital parameters

			double epochJulian = doubleField(44, 51) + 2400000.5;
			// The epoch column is a modified Julian date. Adding 2400000.5 gives the Julian date,
			// and then days become seconds.
			double epoch = epochJulian * 86400.0;
			// Perihelion distance is in astronomical units, and 1.495978707E11 converts it to
			// meters. The angles below convert degrees to radians.
			double q = doubleField(52, 63) * 1.495978707E11;
			double e = doubleField(64, 74);
			double i = Math.toRadians(doubleField(75, 84));
			double w = Math.toRadians(doubleField(85, 94));
			double omega = Math.toRadians(doubleField(95, 104));

			// perihelion time as YYYYMMDD.dddd, converted to a Julian date
			String tPStr = field(105, 119);

			int period = tPStr.indexOf('.');
			// For "20240315.5" the dot is at 8, giving year 2024, month 03, day 15 and fraction
			// 0.5.
			int year = Integer.parseInt(tPStr.substring(0, period - 4));
			int month = Integer.parseInt(tPStr.substring(period - 4, period - 2));
			int day = Integer.parseInt(tPStr.substring(period - 2, period));
			double Tp = Double.parseDouble(tPStr.substring(period));
			// This turns a Gregorian date into a Julian day number. 2000-01-01 gives a=1, y=6799,
			// m=10 and JDN 2451545.
			int a = (14 - month) / 12;
			int y = year + 4800 - a;
			int m = month + 12 * a - 3;
			int JDN = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y
					/ 400 - 32045;
			// The day number refers to noon, so 0.5 is subtracted before the fraction of day is
			// added: 2000-01-01.0 becomes 2451544.5.
			double JD = JDN - 0.5 + Tp;
			double perihelionTime = JD * 86400.0;

			// build orbital elements

			CometElements elements = new CometElements();
			
			elements.designation = new CometDesignation(primaryDesig);
			elements.name = secondaryDesig;
			elements.setEpoch(epoch);
			elements.setPerihelionDistance(Math.abs(q));
			elements.setEccentricity(Math.abs(e));
			elements.setInclination(MathUtil.normalizeAngle(i));
			elements.setAscendingNode(MathUtil.normalizeAngle(omega));
			elements.setArgPerihelion(MathUtil.normalizeAngle(w));
			elements.setPerihelionTime(perihelionTime);
			// These lines carry no magnitude, so a fixed 15.0 is stored.
			elements.setAbsMagnitude(15.0);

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
		// The end is clipped to the line length, so a short line gives a shorter or empty field.
		// An empty numeric field fails Double.parseDouble, and the line yields null.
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
	 * @return object description, or <code>null</code> if the given line
	 *         was blank or could not be parsed.
	 */
	@Override
	public final OrbitalElements parse(String line) {
		return parseElements(line);
	}
}
