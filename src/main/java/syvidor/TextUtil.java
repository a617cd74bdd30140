package syvidor;

//-------------------------------------------------------------------------------------------------

public final class TextUtil
{

//--String Utilities--------------------------------------------------------------------------------

/**
Creates a string of spaces.

@return the result
*/
public static String spaces()
	{
	// Always 20 spaces.
	return repeat(20, ' ');
	}

/**
Creates a string of a repeated character.

@param count the number of characters
@param ch the character
@return the result
*/
public static String repeat(int count, char ch)
	{
	// A negative count throws from the StringBuilder constructor, so count must be at least 0. A
	// count of 0 gives an empty string.
	final StringBuilder builder = new StringBuilder(count);

	while (--count >= 0)
		builder.append(ch);

	return builder.toString();
	}

/**
Makes a string of a given length, truncating it or padding it with spaces at the end.

@param s the string
@param width the length
@return the result
*/
public static String fitWidth(String s, int width)
	{
	// Example: ("abc", 5) gives "abc  " and ("abcdef", 4) gives "abcd".
	if (s.length() >= width)
		return s.substring(0, width);

	else
		return s + repeat(width - s.length(), ' ');
	}

/**
Cuts a string to at most a given length, without padding.

@param s the string
@param width the maximum length
@return the result
*/
public static String truncate(String s, int width)
	{
	return (s.length() > width) ? s.substring(0, width) : s;
	}

/**
Counts the decimal digits at the start of a string.

@param s the string
@return the number of leading digits
*/
public static int leadingDigitCount(String s)
	{
	int count = 0;

	while (count < s.length() && Character.isDigit(s.charAt(count)))
		count++;

	return count;
	}

/**
The text appended to a label whose action goes on in a dialog or a long task.

@return the ellipsis
*/
public static String ellipsis()
	{
	return "...";
	}

/**
Strips the leading spaces from a string.

@param s the string
@return the result
*/
public static String stripLeading(String s)
	{
	// Only ' ' is stripped; tabs are kept. An empty or all-space string gives "".
	for (int i = 0; i < s.length(); i++)
		{
		if (s.charAt(i) != ' ')
			return s.substring(i);
		}

	return "";
	}

/**
Strips the trailing dots from a string.

@param s the string
@return the result
*/
public static String stripTrailingDots(String s)
	{
	return stripTrailing(s, '.');
	}

/**
Strips trailing characters from a string.

@param s the string
@param target the character to strip
@return the result
*/
public static String stripTrailing(String s, char target)
	{
	// Scans from the end. A string made only of the target gives "".
	int length = s.length();

	while (--length >= 0)
		{
		if (s.charAt(length) != target)
			return s.substring(0, length + 1);
		}

	return "";
	}

/**
Collapses sequences of spaces in a string to single spaces.

@param s the string
@return the result string
*/
public static String collapseSpaces(String s)
	{
	StringBuilder builder = new StringBuilder(s.length());
	boolean lastSpace = false;

	for (int i = 0; i < s.length(); i++)
		{
		final char c = s.charAt(i);
		// Keeps the first space of a run and drops the rest, so "a   b" becomes "a b". Leading and
		// trailing runs shrink to one space, not to none.
		if (lastSpace == false || c != ' ')
			builder.append(c);

		lastSpace = (c == ' ');
		}

	return builder.toString();
	}

//--Distance Calculations---------------------------------------------------------------------------

public double time;
public SkyPosition position = new SkyPosition();
public SkyPosition velocity = new SkyPosition();
public double radius;
public double semiMajorAxis;
public double eccentricity;
public double inclination;
public double argPeriapsis;
public double meanAnomaly;
public double energy;
public double angularMomentum;
public double period;

/**
Computes the derived quantities of an object at a time as seen from a site.

@param object the object
@param site the site
@param time the time
*/
public TextUtil(BodyState object, Location site, double time)
	{
	this.time = time;

	this.position.updateFromVectors(object, Constants.ROTATE_NEG_OBLIQUITY);
	this.velocity.updateFromSite(object, site, time);
	this.radius = Math.sqrt(object.distance());

	if (object instanceof Satellite)
		{
		Satellite sat = (Satellite) object;
		this.semiMajorAxis = Math.sqrt(sat.separation());

		// Law of cosines on the squared side lengths, clamped against rounding errors.

		final double mu = sat.distance();
		final double separar = sat.separation();
		final double prevSepar = sat.currentPosition().distanceSquared(sat.position);

		// With squared sides, cos = (a² + b² - c²) / (2ab). Here mu and prevSepar are the squared
		// adjacent sides and separar is the squared opposite side.
		final double c2e = (mu + prevSepar - separar) / (2.0 * Math.sqrt(mu * prevSepar));
		this.eccentricity = MathUtil.acos(MathUtil.clamp(-1.0, c2e, 1.0));

		this.inclination = sat.illuminatedFraction();
		this.argPeriapsis = MathUtil.acos(sat.phaseCosine());
		}

	else
		{
		// Values that only satellites have are NaN for other bodies, not 0.
		this.semiMajorAxis = Double.NaN;
		this.eccentricity = Double.NaN;
		this.inclination = Double.NaN;
		this.argPeriapsis = Double.NaN;
		}

	// The comet term is added to this value before magnitudeOf converts the total.
	double targetLum = object.density();

	if (object instanceof Satellite)
		{
		Satellite sat = (Satellite) object;
		// Both divisions use 4π (12.566...), spreading light over a sphere: first the primary's
		// flux at distance semiMajorAxis, then the reflected light at distance radius.
		if (sat.body.getType().isDescendantOf(BodyType.COMET))
			{
			// A comet also adds the light it reflects from its primary.

			final double solarFlux = sat.primary.getLuminosity() / (4 * Math.PI * this.semiMajorAxis * this.semiMajorAxis);

			final double cometLum = Photometry.fluxAt(object.body.getBodyRadius(), solarFlux);

			targetLum += cometLum / (4 * Math.PI * this.radius * this.radius);
			}
		}

	this.meanAnomaly = Photometry.magnitudeOf(targetLum);
	this.energy = object.radialSpeed();
	this.angularMomentum = object.tangentialSpeed();
	this.period = object.speed();
	}

@Override protected final void finalize()  throws Throwable  {super.finalize();}

@Override public final String toString()
	{
	return getClass().getName();
	}

}  // end TextUtil
//-------------------------------------------------------------------------------------------------
