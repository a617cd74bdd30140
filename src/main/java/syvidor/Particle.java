package syvidor;

//-------------------------------------------------------------------------------------------------

/**
A particle with a name, a type code, a colour, a mass, a density and a radius.
*/
public class Particle  extends Context
{
public int ordinal;
public String name;
public byte typeCode;
public int rgb;
public double mass;
public double density;
public double luminosity;
public double angularMomentum;

/** True when assertions are disabled for this class. */
static final boolean assertionsOff = !Particle.class.desiredAssertionStatus();

/**
Creates a particle.
*/
public Particle()
	{
	this(1, MutableDouble.class);
	}

/**
Creates a particle.

@param stateCapacity
@param pastClasses
*/
public Particle(int stateCapacity, Class pastClasses)
	{
	super(stateCapacity, pastClasses);
	}

/**
@return the name of this particle
*/
@Override
public String toString()
	{
	return name;
	}

/**
Sets the type of this particle, deriving the radius from the density for types that use it.

@param type
*/
public final void setType(BodyType type)
	{
		// typeCode is set first because usesDensity reads it. density must already be set for the
		// radius to follow from it.
		typeCode = type.code;
		if (usesDensity())
			radius = Photometry.toSolarUnits(density);
	}

/**
@return the volume of the sphere of this particle's radius
*/
public final double volume()  {return 4 * Math.PI / 3 * radius * radius * radius;}

public double radius;

@Override
public final void clearState()
	{
	// Resets the base state first, then every field here, including collisionTime and partner
	// declared further down.
	super.clearState();

	ordinal = 0;

	name = null;
	typeCode = 0;
	rgb = 0;
	mass = 0.0;
	density = 0.0;
	luminosity = 0.0;
	angularMomentum = 0.0;

	radius = 0.0;

	collisionTime = 0.0;
	partner = null;
	}

//--Continuous Collision Detection------------------------------------------------------------------

/**
@param w
@return the distance between this particle and another
*/
public final double distance(Particle w)
	{
	return Math.sqrt(this.squaredDistance(w));
	}

/**
@param w
@return the squared distance between this particle and another
*/
public final double squaredDistance(Particle w)
	{
	// No square root here, so callers that only compare distances save one per pair.
	final double dx = x - w.x,
							 dy = y - w.y,
							 dz = z - w.z;
	return dx * dx + dy * dy + dz * dz;
	}

/** Uses the body type to determine if the radius follows from the density. */
public final boolean usesDensity()
	{
	final BodyType type;

 type = BodyType.fromCode(typeCode);
	// Only types below BLACK_HOLE in the type hierarchy take their radius from the density.
	return BodyType.BLACK_HOLE.isAncestorOf(type);
	}

//--Support Methods---------------------------------------------------------------------------------

final int red() {return rgb >>> 16 & 0xFF;}
/**
 * Colour channels are packed as 0xRRGGBB, and >>> binds tighter than &. Example: 0x336699 gives
 * red 51, green 102 and blue 153.
 */
final int green() {return rgb >>> 8 & 0xFF;}
final int blue() {return rgb & 0xFF;}

double collisionTime;
Particle partner;

}  // end Particle
//-------------------------------------------------------------------------------------------------
