package syvidor;

/**
 *	Defines various time scales.
 */
public final class TimeScale {
	/**
	 * Integer codes for the date scales, numbered one to six.
	 */
	public static final int JULIAN_DAY = 1;
	public static final int MODIFIED_JULIAN_DAY = 2;
	public static final int JULIAN_EPOCH = 3;
	public static final int FRACTIONAL_DAY = 4;
	public static final int UNIVERSAL_TIME = 5;
	public static final int LOCAL_TIME = 6;

	/**
	 * Don't let anyone instantiate this class.
	 */
	private TimeScale() {
	}
}
