package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This class records the basic physical parameters of a star or other
 * body, together with its position, velocity and satellites.  Stars are
 * identified by their <TT>code</TT>: equality, hashing and ordering all
 * depend on it alone.
 *
 * @see  BodyType
 */
public final class Star implements Massive, BinaryStreamable, Mapper, Comparable {

	// -----------------------------------------------------------
	// CLASS CONSTANTS
	// -----------------------------------------------------------

	/** The first shared <TT>DoubleMapping</TT> instance. */
	public static final DoubleMapping primaryModel = new MailSender();

	/** The second shared <TT>DoubleMapping</TT> instance. */
	public static final DoubleMapping secondaryModel = new BrowserLauncher();

	/**
	 * This constant defines the <TT>Class</TT> used by <TT>Star</TT>
	 * methods to construct <TT>Adjustable</TT> instances.
	 */
	private static final Class ownerClass;

	// -----------------------------------------------------------
	// INSTANCE PROPERTIES
	// -----------------------------------------------------------

	/** The <I>integer</I> code number of this <TT>Star</TT>.*/
	public int code;

	/** The name of this <TT>Star</TT>.*/
	public String name;

	/** The spectral type code of this <TT>Star</TT> (see {@link BodyType}). */
	public byte spectralType;

	/** The packed color of this <TT>Star</TT> (red, green, blue; 0-255 each). */
	public int color;

	/** The luminosity of this <TT>Star</TT>. */
	public double luminosity;

	double mass;

	public double radius;

	/** The position vector and velocity vector of this <TT>Star</TT>.*/
	private Kinematics state = new DoubleMotion();

	/** The satellites of this <TT>Star</TT>.*/
	public HubState satellites = new HubState();

	// -----------------------------------------------------------
	// INSTANCE CONSTRUCTORS
	// -----------------------------------------------------------

	/**
	 * Constructs a new <TT>Star</TT> with an empty name, the default
	 * type and a white color.
	 */
	public Star() {
		this.name = "";
		this.setSpectralType(BodyType.OBJECT);
		this.color = 0x00ffffff;
	}

	/**
	 * Constructs a new <TT>Star</TT> by reading
	 * its data from an external data source.
	 *
	 * @param input  The input stream needed to read this <TT>Star</TT>.
	 *
	 * @exception  IOException If a read error occurs on the data stream.
	 */
	public Star(DataInput input) throws IOException {
		// All fields, including code and type, come from the stream; nothing from the no-argument
		// constructor applies.
		readFrom(input);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	// -----------------------------------------------------------
	// GENERAL INSTANCE METHODS (OBJECT BEHAVIORS)
	// -----------------------------------------------------------

	/**
	 * Compares this <TT>Star</TT> with another object for equality.
	 *
	 * @return  <TT>true</TT> if and only if the other object is a <TT>Star</TT> with the same code.
	 */
	@Override
	public final boolean equals(Object thatObject) {
		// Equality uses only the code, matching hashCode and compareTo; two Stars with different
		// names but the same code are equal.
		if (thatObject == this) {
			return true;
		} else if (!(thatObject instanceof Star)) {
			return false;
		} else {
			int thatCode = ((Star) thatObject).code;
			if (this.code == thatCode) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Computes a <TT>int</TT> hash code value from this <TT>Star</TT>'s
	 * code.
	 *
	 * @return  A <TT>int</TT> object hash code.
	 */
	@Override
	public final int hashCode() {
		// 17*31+code is 527+code; it depends only on code, as equals requires.
		return 17*31+code;
	}

	/**
	 * Represents this <TT>Star</TT>'s physical attributes in human-readable form.
	 *
	 * @return  A <TT>String</TT> representation of this <TT>Star</TT>.
	 */
	@Override
	public final String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(this.getName());
		buffer.append(": type=").append(BodyType.fromCode(this.spectralType));
		buffer.append(", color=").append(this.getRed()).append("/").append(this.getGreen()).append("/").append(this.getBlue());
		buffer.append(", luminosity=").append(this.getLuminosity());
		buffer.append(", mass=").append(this.getMass());
		buffer.append(", radius=").append(this.getBodyRadius());
		buffer.append(", position=").append(this.getPosition());
		buffer.append(", velocity=").append(this.getVelocity());
		return buffer.toString();
	}

	// -----------------------------------------------------------
	// INSTANCE METHODS DESIGNED FOR COPY OR COMPARISON
	// -----------------------------------------------------------

	/**
	 * Makes a new <TT>Star</TT> with the same value as this one.
	 *
	 * @return  The <TT>Star</TT> clone.
	 */
	@Override
	public final Star copy() {
		try {
			// super.clone copies fields shallowly, so state and satellites are copied here;
			// otherwise the clone would share them with this Star.
			Star that = (Star) super.clone();
			that.state = this.state.copy(); // Kinematics class is abstraction for DoubleMotion data model
			that.satellites = this.satellites.copy();
			return that;
		} catch (CloneNotSupportedException e) {
			// Cannot occur because Star implements Cloneable through its interfaces, as clone
			// succeeded on super.
			throw new InternalError();
		}
	}

	/**
	 * Sets all of this <TT>Star</TT>'s physical
	 * parameters to those of another <TT>Star</TT>.
	 *
	 * @param star  The <TT>Star</TT> to copy.
	 *
	 * @return  This <TT>Star</TT> (for chaining).
	 */
	public final Star assign(Star star) {
		this.code = star.code;
		this.name = star.name;
		this.spectralType = star.spectralType;
		this.color = star.color;
		this.luminosity = star.luminosity;
		this.mass = star.mass;
		this.radius = star.radius;
		// state and satellites are filled in place, so references others hold to them stay valid.
		this.state.apply(star.state); // Kinematics class is abstraction for DoubleMotion data model
		this.satellites.copyFrom(star.satellites);
		return this;
	}

	// -----------------------------------------------------------
	// INSTANCE METHODS DESIGNED FOR TRANSFORMATION
	// -----------------------------------------------------------

	/**
	 * Applies the given transformation to this <TT>Star</TT>'s
	 * kinematic state and satellites.
	 *
	 * @param transformation  The transformation to use.
	 */
	@Override
	public final void visitMatrix(Frame2 transformation) {
		this.state.visitMatrix(transformation); // Kinematics class is abstraction for DoubleMotion data model
		this.satellites.visitMatrix(transformation);
	}

	/**
	 * Applies the given transformation to this <TT>Star</TT>'s
	 * kinematic state and satellites.
	 *
	 * @param transformation  The transformation to use.
	 */
	@Override
	public final void visitVector(Vector33 transformation) {
		this.state.visitVector(transformation); // Kinematics class is abstraction for DoubleMotion data model
		this.satellites.visitVector(transformation);
	}

	/**
	 * Applies the given transformation to this <TT>Star</TT>'s
	 * kinematic state and satellites.
	 *
	 * @param transformation  The transformation to use.
	 */
	@Override
	public final void visitTransformable(Pose transformation) {
		this.state.visitTransformable(transformation); // Kinematics class is abstraction for DoubleMotion data model
		this.satellites.visitTransformable(transformation);
	}

	/**
	 * Applies the given scale to this <TT>Star</TT>'s
	 * kinematic state and satellites.
	 *
	 * @param scale The scale to apply.
	 */
	@Override
	public final void visitScalar(Scalar scale) {
		this.state.visitScalar(scale); // Kinematics class is abstraction for DoubleMotion data model
		this.satellites.visitScalar(scale);
	}

	/**
	 * Applies the given offset to this <TT>Star</TT>'s
	 * kinematic state and satellites.
	 *
	 * @param offset The offset to apply.
	 */
	@Override
	public final void visitPoint(Point3 offset) {
		this.state.visitPoint(offset); // Kinematics class is abstraction for DoubleMotion data model
		this.satellites.visitPoint(offset);
	}

	// -----------------------------------------------------------
	// INSTANCE METHODS DESIGNED FOR INPUT OR OUTPUT
	// -----------------------------------------------------------

	/**
	 * Sets the physical parameters for this <TT>Star</TT> by reading
	 * them from an external data source.  Format versions 4 to 8 are
	 * accepted; versions older than 7 have their type reclassified
	 * after reading.
	 *
	 * @param input  The input stream to use.
	 *
	 * @exception  IOException If a read error occurs on the data stream.
	 * @exception  UnknownFormatException If the format version is not supported.
	 * @see  Star#writeTo(DataOutput)
	 */
	@Override
	public final void readFrom(DataInput input) throws IOException {
		byte magic = input.readByte();
		if (magic == 8) {
			this.code = input.readInt();
			this.name = input.readUTF();
			this.spectralType = input.readByte();
			this.color = input.readInt();
			this.luminosity = input.readDouble();
			this.mass = input.readDouble();
			this.radius = input.readDouble();
			this.state.readFrom(input); // Kinematics class is abstraction for DoubleMotion data model
		} else if (magic == 7) {
			this.code = input.readInt();
			this.name = input.readUTF();
			this.spectralType = input.readByte();
			// Versions 4 to 7 store color as three signed bytes; adding 128 maps -128..127 onto
			// 0..255, so byte -128 gives 0 and 127 gives 255, packed as red<<16, green<<8, blue.
			this.color = (((input.readByte()+128) << 16)
						 |((input.readByte()+128) << 8)
						 |(input.readByte()+128));
			this.luminosity = input.readDouble();
			this.mass = input.readDouble();
			this.radius = input.readDouble();
			this.state.readFrom(input); // Kinematics class is abstraction for DoubleMotion data model
		} else if (magic == 6) {
			this.code = input.readInt();
			this.name = input.readUTF();
			this.spectralType = input.readByte();
			// Version 6 has one extra byte after the type; it is read and dropped to keep the
			// stream aligned.
			input.readByte();
			this.color = (((input.readByte()+128) << 16)
						 |((input.readByte()+128) << 8)
						 |(input.readByte()+128));
			// Versions 4 to 6 store radius before luminosity and mass, unlike versions 7 and 8.
			this.radius = input.readDouble();
			this.luminosity = input.readDouble();
			this.mass = input.readDouble();
			this.state.readFrom(input); // Kinematics class is abstraction for DoubleMotion data model
		} else if (magic == 5) {
			this.code = input.readInt();
			this.name = input.readUTF();
			this.spectralType = input.readByte();
			this.color = (((input.readByte()+128) << 16)
						 |((input.readByte()+128) << 8)
						 |(input.readByte()+128));
			this.radius = input.readDouble();
			this.luminosity = input.readDouble();
			this.mass = input.readDouble();
			this.state.readFrom(input); // Kinematics class is abstraction for DoubleMotion data model
		} else if (magic == 4) {
			this.code = input.readInt();
			this.name = input.readUTF();
			this.spectralType = input.readByte();
			this.color = (((input.readByte()+128) << 16)
						 |((input.readByte()+128) << 8)
						 |(input.readByte()+128));
			this.radius = input.readDouble();
			this.luminosity = input.readDouble();
			this.mass = input.readDouble();
			// Version 4 carries a byte and two ints after the mass that are read and dropped.
			input.readByte();
			input.readInt();
			input.readInt();
			this.state.readFrom(input); // Kinematics class is abstraction for DoubleMotion data model
		} else throw new UnknownFormatException(magic);
		// Older formats have their type recomputed from luminosity, mass and radius, so the stored
		// type code is only a starting point. setSpectralType may then also replace the radius.
		if (magic < 7) {
			this.setSpectralType(BodyType.fromCode(this.spectralType).classify(this.luminosity, this.mass, this.radius));
		}
		// Satellites are never part of the stream, so reading always leaves them reset rather than
		// keeping earlier contents.
		this.satellites.clear();
	}

	/**
	 * Saves this <TT>Star</TT>'s physical parameters in format version 8.
	 *
	 * @param output  The output stream needed to write this <TT>Star</TT>.
	 *
	 * @exception  IOException If a write error occurs on the data stream.
	 */
	@Override
	public final void writeTo(DataOutput output) throws IOException {
		// The field order here must match the version 8 branch of readFrom exactly; satellites are
		// not written.
		output.writeByte((byte) 8); //current format version
		output.writeInt(this.code);
		output.writeUTF(this.name);
		output.writeByte(this.spectralType);
		output.writeInt(this.color);
		output.writeDouble(this.luminosity);
		output.writeDouble(this.mass);
		output.writeDouble(this.radius);
		this.state.writeTo(output); // delegate storage of kinematics state data to Kinematics class abstraction
	}

	// -----------------------------------------------------------
	// INSTANCE METHODS DESIGNED FOR GETTERS
	// -----------------------------------------------------------

	/** 
	 * Returns the code of this <TT>Star</TT>.
	 *
	 * @return  This <TT>Star</TT>'s code.
	 */
	public final int getCode() {
		return this.code;
	}

	/**
	 * Returns the time of this <TT>Star</TT>'s kinematic state.
	 *
	 * @return  This <TT>Star</TT>'s time.
	 */
	public final double getTime() {
		return this.state.getTime();
	}

	/** 
	 * Returns the name of this <TT>Star</TT>.
	 *
	 * @return  This <TT>Star</TT>'s name.
	 */
	@Override
	public final String getName() {
		return this.name;
	}

	/**
	 * Returns the type of this <TT>Star</TT>.
	 *
	 * @return  This <TT>Star</TT>'s type.
	 */
	@Override
	public final BodyType getType() {
		return BodyType.fromCode(this.spectralType);
	}

	/**
	 * Returns the color code of this <TT>Star</TT>.
	 *
	 * @return  The star color code (red/green/blue).
	 */
	@Override
	public final int getColor() {
		return this.color;
	}

	/** 
	 * Returns the luminosity of this <TT>Star</TT>.
	 *
	 * @return  This <TT>Star</TT>'s luminosity.
	 */
	@Override
	public final double getLuminosity() {
		return this.luminosity;
	}

	/** 
	 * Returns the mass of this <TT>Star</TT>.
	 *
	 * @return  This <TT>Star</TT>'s mass.
	 */
	@Override
	public final double getMass() {
		return this.mass;
	}

	/** 
	 * Returns the radius of this <TT>Star</TT>.
	 *
	 * @return  This <TT>Star</TT>'s radius.
	 */
	@Override
	public final double getBodyRadius() {
		return this.radius;
	}

	/** 
	 * Returns the position vector of this <TT>Star</TT>.
	 *
	 * @return  This <TT>Star</TT>'s <I>position vector</I>.
	 */
	@Override
	public final Vector3 getPosition(){ 
		return this.state.getPosition(); // delegate calculation of position to Kinematics class abstraction
	}

	/** 
	 * Returns the velocity of this <TT>Star</TT>.
	 *
	 * @return  This <TT>Star</TT>'s velocity.
	 */
	@Override
	public final Vector32 getVelocity() {
		return this.state.getVelocity(); // delegate calculation of velocity to Kinematics class abstraction
	}

	/**
	 * Returns the volume of this <TT>Star</TT>'s sphere.
	 *
	 * @return  The volume computed from the radius.
	 */
	@Override
	public final double getVolume() {
		// This is the sphere volume, not the stored mass; radius
		// 2 gives about 33.51. setRadiusFromVolume inverts it.
		return 4 * Math.PI / 3 * radius*radius*radius;
	}

	/**
	 * Returns the squared radius, raised by the color brightness and
	 * divided by the mass (or, if no positive mass is set, by a mass
	 * estimated from the volume).
	 *
	 * @return  The computed value.
	 */
	@Override
	public final double getRadiationPressureFactor() {
		// 0.00130718954248366 is 1/765, the largest possible red+green+blue sum, so this term runs
		// from 0 for black to 1 for white; (brightness+1.) therefore scales the result by a factor
		// from 1 to 2.
		double brightness = 0.00130718954248366*(getRed()+getGreen()+getBlue()); // (range 0 to 1.)
		double mass = this.mass;
		if (mass <= 0.) {
			mass = 1000.*getVolume();
		}
		return radius*radius*(brightness+1.)/(mass*1.199169832E09);
	}

	// -----------------------------------------------------------
	// INSTANCE METHODS DESIGNED FOR SIMULATION MODEL
	// -----------------------------------------------------------

	/**
	 * Computes this <TT>Star</TT>'s mass times the cross product of
	 * its position and velocity relative to the given ones, and stores
	 * it in <TT>result</TT>.
	 *
	 * @param otherPosition  The reference position.
	 * @param otherVelocity  The reference velocity.
	 * @param result  The vector receiving the result.
	 *
	 * @return  <TT>result</TT>.
	 */
	@Override
	public final Vector32 angularMomentum(Vector3 otherPosition, Vector32 otherVelocity, Vector32 result) {
		Vector3 thatPosition = otherPosition;
		Vector3 thisPosition = getPosition();
		Vector32 thatVelocity = otherVelocity;
		Vector32 thisVelocity = getVelocity();
		double vx = thisVelocity.getX()-thatVelocity.getX();
		double vy = thisVelocity.getY()-thatVelocity.getY();
		double vz = thisVelocity.getZ()-thatVelocity.getZ();
		double rx = thisPosition.getX()-thatPosition.getX();
		double ry = thisPosition.getY()-thatPosition.getY();
		double rz = thisPosition.getZ()-thatPosition.getZ();
		Vector32 v = result; 
		// Computes mass times (r x v), where r and v are this star's position and velocity
		// relative to the given ones. For mass 2, r=(1,0,0) and v=(0,1,0) the result is (0,0,2).
		// The result vector is overwritten and returned.
		v.setXYZ(ry*vz-rz*vy, rz*vx-rx*vz, rx*vy-ry*vx);
		v.scale(this.mass);
		double ex = result.getX();
		double ey = result.getY();
		double ez = result.getZ();
		v = result;
		v.setZero();
		return v.addXYZ(ex, ey, ez);
	}

	/**
	 * Calculates the kinetic energy of this <TT>Star</TT> relative
	 * to the given velocity.
	 *
	 * @param thatVelocity  The reference velocity.
	 *
	 * @return  This <TT>Star</TT>'s relative kinetic energy.
	 */
	@Override
	public final double kineticEnergy(Vector32 thatVelocity) {
		Vector32 thisVelocity = getVelocity();
		double vx = thisVelocity.getX()-thatVelocity.getX();
		double vy = thisVelocity.getY()-thatVelocity.getY();
		double vz = thisVelocity.getZ()-thatVelocity.getZ();
		// One half times mass times the squared relative speed: mass 2 and relative velocity
		// (3,4,0) give 0.5*2*25 = 25.
		return 0.5*this.mass*(vx*vx+vy*vy+vz*vz)
			 + 0.0;
	}

	/**
	 * Returns the charge of this <TT>Star</TT>, which is always zero.
	 *
	 * @return  Zero.
	 */
	@Override
	public final double getCharge() {
		return 0.;
	}

	/**
	 * Returns the distance between the positions of this
	 * <TT>Star</TT> and another body.
	 *
	 * @param thatStar  The other body.
	 *
	 * @return  The distance between the two positions.
	 */
	@Override
	public final double distanceTo(Massive thatStar) {
		// Both bodies' positions must be non-null; the other body can be any Massive, not only a
		// Star.
		return this.getPosition().distance(thatStar.getPosition());
	}

	/**
	 * Returns the distance between the velocities of this
	 * <TT>Star</TT> and another body.
	 *
	 * @param thatStar  The other body.
	 *
	 * @return  The distance between the two velocities.
	 */
	@Override
	public final double relativeSpeedTo(Massive thatStar) {
		return this.getVelocity().distance(thatStar.getVelocity());
	}

	// -----------------------------------------------------------
	// INSTANCE METHODS DESIGNED FOR SETTERS
	// -----------------------------------------------------------

	/**
	 * Sets the type of this <TT>Star</TT>.
	 *
	 * @param type  The new spectral type to use.
	 *
	 */
	public final void setSpectralType(BodyType type) {
		// For luminous types the radius follows the mass, so calling this replaces any radius set
		// before. In the no-argument constructor the mass is still 0 at this point.
		this.spectralType = type.code;
		if (this.isLuminous()) {
			this.radius = Photometry.toSolarUnits(this.mass);
		}
	}

	/**
	 * Sets the mass of this <TT>Star</TT>.
	 *
	 * @param mass  The mass to use.
	 *
	 */
	public final void setMass(double mass) {
		// For luminous types mass and radius stay linked: setting one recomputes the other through
		// Photometry.
		this.mass = mass;
		if (this.isLuminous()) {
			this.radius = Photometry.toSolarUnits(mass);
		}
	}

	/**
	 * Sets the radius of this <TT>Star</TT>.
	 *
	 * @param radius  The radius to use.
	 *
	 */
	public final void setRadius(double radius) {
		this.radius = radius;
		if (this.isLuminous()) {
			this.mass = Photometry.fromSolarUnits(radius);
		}
	}

	/**
	 * Sets the radius of this <TT>Star</TT> from the volume of a sphere.
	 *
	 * @param volume  The volume to use.
	 *
	 */
	private void setRadiusFromVolume(double volume) {
		this.radius = MathUtil.cbrt(volume * (3 / (4 * Math.PI)));
	}

	// -----------------------------------------------------------
	// METHOD TO DEFINE SYSTEM VARIABLES
	// -----------------------------------------------------------

	/**
	 * Passes the given value and point on to this <TT>Star</TT>'s
	 * kinematic state and satellites.
	 *
	 * @param time  The time to pass on.
	 * @param point  The point to pass on to the satellites.
	 */
	public final void addParticle(double time, Vector3 point) {
		// delegate kinematic state update to abstraction
		this.state.setTime(time);
		this.satellites.pushFront(time, point);
	}

	/**
	 * Merges the given <TT>Star</TT>s into this one.
	 *
	 * @param thatStars  The <TT>Star</TT>s to merge.
	 *
	 * @see Star#absorb(List)
	 */
	public final void absorbAll(Star[] thatStars) {
		// Arrays.asList gives a fixed-size list backed by the array, which absorb only reads.
		absorb(Arrays.asList(thatStars));
	}

	/**
	 * Merges the given <TT>Star</TT>s into this one.  The type is taken
	 * from the most massive luminous member (or the most massive member
	 * if none is luminous), luminosity and mass are summed, and position
	 * and velocity become the mass-weighted averages.  The merged
	 * <TT>Star</TT>s are then emptied and moved to the composite
	 * position and velocity.
	 *
	 * @param thatStars  A list of <TT>Star</TT>s to merge.
	 */
	public final void absorb(List thatStars) {
		// The list holds the given stars followed by this one, so this star's own values take part
		// in every sum and average below. Each element must be a Star, or the cast throws
		// ClassCastException.
		List starList = new ArrayList(thatStars.size()+1);
		for (Iterator i = thatStars.iterator(); i.hasNext(); /* */) {
			starList.add((Star) i.next());
		}
		starList.add(this);

		// find biggest, brightest star:
		boolean isLuminous = false;
		Star bestStar = this;
		for (Iterator i = starList.iterator(); i.hasNext(); /* */) {
			Star nextStar = (Star) i.next();
			if (isLuminous) {
				if (nextStar.isLuminous()
				 && (bestStar.getMass() < nextStar.getMass()))
					bestStar = nextStar;
			} else {
				if (nextStar.isLuminous()) {
					bestStar = nextStar;
					isLuminous = true;
				} else if (bestStar.getMass() < nextStar.getMass())
					bestStar = nextStar;
			}
		}

		// set composite type code:
		this.setSpectralType(BodyType.fromCode(bestStar.spectralType));

		// set composite color code:
		if (isLuminous) {
			this.color = bestStar.getColor();
		} else {
			// Non-luminous composites take the volume-weighted color: a red of 200 with volume 1
			// plus a red of 100 with volume 3 gives (200+300)/4 = 125. When the total volume is
			// zero, a plain average over all stars is used.
			double totalWeight = 0.;
			double weightedCompositeR = 0.;
			double weightedCompositeG = 0.;
			double weightedCompositeB = 0.;
			for (Iterator i = starList.iterator(); i.hasNext(); /* */) {
				totalWeight += ((Star) i.next()).getVolume();
			}
			if (totalWeight > 0.) {
				for (Iterator i = starList.iterator(); i.hasNext(); /* */) {
					Star nextStar = (Star) i.next();
					weightedCompositeR += nextStar.getRed()*nextStar.getVolume();
					weightedCompositeG += nextStar.getGreen()*nextStar.getVolume();
					weightedCompositeB += nextStar.getBlue()*nextStar.getVolume();
				}
			} else {
				for (Iterator i = starList.iterator(); i.hasNext(); /* */) {
					Star nextStar = (Star) i.next();
					weightedCompositeR += nextStar.getRed();
					weightedCompositeG += nextStar.getGreen();
					weightedCompositeB += nextStar.getBlue();
				}
				totalWeight = starList.size();
			}
			weightedCompositeR /= totalWeight;
			weightedCompositeG /= totalWeight;
			weightedCompositeB /= totalWeight;
			// Adding 0.5 before the int cast rounds to the nearest channel value; weighted
			// averages of 0..255 values stay within 0..255.
			int integerRed = (int) (weightedCompositeR+0.5);
			int integerGreen = (int) (weightedCompositeG+0.5);
			int integerBlue = (int) (weightedCompositeB+0.5);
			assert (integerRed <= 0xff) && (integerGreen <= 0xff) && (integerBlue <= 0xff);
			this.color = (integerRed<<16) | (integerGreen<<8) | integerBlue;
		}

		// set luminosity to sum for system:
		double totalLuminosity = 0.;
		for (Iterator i = starList.iterator(); i.hasNext(); /* */) {
			totalLuminosity += ((Star) i.next()).getLuminosity();
		}
		this.luminosity = totalLuminosity;

		// set radius from summed mass or summed volume:
		double compositeMass = 0.;
		// Luminous composites get their radius from the summed mass; others from the summed
		// volume, so the total volume is conserved.
		if (isLuminous) {
			for (Iterator i = starList.iterator(); i.hasNext(); /* */) {
				compositeMass += ((Star) i.next()).getMass();
			}
			this.radius = Photometry.toSolarUnits(compositeMass);
		} else {
			for (Iterator i = starList.iterator(); i.hasNext(); /* */) {
				compositeMass += ((Star) i.next()).getVolume();
			}
			setRadiusFromVolume(compositeMass);
		}

		// calculate summed mass:
		Adjustable totalMass = Adjustable.newInstance2(ownerClass);
		for (Iterator i = starList.iterator(); i.hasNext(); /* */) {
			totalMass.setScale(((Star) i.next()).getMass());
		}
		// record total mass-weighted values:
		Adjustable sumX = Adjustable.newInstance2(ownerClass);
		Adjustable sumY = Adjustable.newInstance2(ownerClass);
		Adjustable sumZ = Adjustable.newInstance2(ownerClass);
		Adjustable sumVx = Adjustable.newInstance2(ownerClass);
		Adjustable sumVy = Adjustable.newInstance2(ownerClass);
		Adjustable sumVz = Adjustable.newInstance2(ownerClass);

		double summedMass = totalMass.getValue();
		// calculate average position and velocity:
		if (totalMass.getValue() > 0.) {
			for (Iterator i = starList.iterator(); i.hasNext(); /* */) {
				Star nextStar = (Star) i.next();
				double scale = nextStar.getMass();
				Vector3 nextPosition = nextStar.getPosition();
				Vector32 nextVelocity = nextStar.getVelocity();
				sumX.copyFrom(vectorOf(scale, nextPosition.getX()));
				sumY.copyFrom(vectorOf(scale, nextPosition.getY()));
				sumZ.copyFrom(vectorOf(scale, nextPosition.getZ()));
				sumVx.copyFrom(vectorOf(scale, nextVelocity.getX()));
				sumVy.copyFrom(vectorOf(scale, nextVelocity.getY()));
				sumVz.copyFrom(vectorOf(scale, nextVelocity.getZ()));
			}
		} else {
			for (Iterator i = starList.iterator(); i.hasNext(); /* */) {
				Star nextStar = (Star) i.next();
				Vector3 nextPosition = nextStar.getPosition();
				Vector32 nextVelocity = nextStar.getVelocity();
				sumX.setScale(nextPosition.getX());
				sumY.setScale(nextPosition.getY());
				sumZ.setScale(nextPosition.getZ());
				sumVx.setScale(nextVelocity.getX());
				sumVy.setScale(nextVelocity.getY());
				sumVz.setScale(nextVelocity.getZ());
			}
			totalMass.setValue(starList.size());
		}

		// set composite mass to sum:
		double totalNumberParticles = 1./totalMass.getValue();
		// This comes after the radius is set, so for a luminous type setMass recomputes the radius
		// from the summed mass.
		this.setMass(summedMass);

		// set composite position and velocity:
		this.getPosition().setXYZ(sumX.getValue()*totalNumberParticles,
								   sumY.getValue()*totalNumberParticles,
								   sumZ.getValue()*totalNumberParticles);
		this.getVelocity().setXYZ(sumVx.getValue()*totalNumberParticles,
											 sumVy.getValue()*totalNumberParticles,
											 sumVz.getValue()*totalNumberParticles);
		// Only the given stars are cleared, not this one. Each is left as an empty OBJECT at the
		// composite position and velocity, with a copy of the composite's satellites.
		for (Iterator i = thatStars.iterator(); i.hasNext(); /* */) {
			Star nextStar = (Star) i.next();
			nextStar.setSpectralType(BodyType.OBJECT);
			nextStar.color = 0;
			nextStar.luminosity = 0.;
			nextStar.setMass(0.);
			nextStar.setRadius(0.);
			nextStar.getPosition().apply(this.getPosition());
			nextStar.getVelocity().apply(this.getVelocity());
			nextStar.satellites.copyFrom(this.satellites);
		}
	}

	/**
	 * A type counts as luminous when BLACK_HOLE is its ancestor in the BodyType hierarchy.
	 */
	private boolean isLuminous() {
		BodyType type = BodyType.fromCode(this.spectralType);
		return BodyType.BLACK_HOLE.isAncestorOf(type);
	}

	public final boolean isSun() {
		// True only for code 399; name and type play no part.
		if (this.code == 399) {
			return true;
		}
		return false;
	}

	/**
	 * Creates a new <TT>Adjustable</TT> from the given value and range.
	 */
	private static Adjustable vectorOf(double value, double range){
		// Each call builds a fresh Adjustable of ownerClass holding the value and range.
		Adjustable result = Adjustable.newInstance2(Star.ownerClass);
		result.setValue(value);
		result.setRange(range);
		return result;
	}

	/**
	 * Returns a copy of this <TT>Star</TT>.
	 */
	@Override
	public final Object clone() {
		return copy();
	}

	/**
	 * Sorts objects by code.
	 */
	@Override
	public final int compareTo(Object thatObject) {
		// Throws ClassCastException for anything but a Star. Comparing the codes directly avoids
		// the overflow that subtracting them could cause.
		Star thatBody = (Star) thatObject;
		Star thisBody = this;
		if (thisBody.code < thatBody.code)
			return -1;
		if (thisBody.code > thatBody.code)
			return 1;
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public final Object apply(final Object thatObject) {
		// The argument must be a Star; its values are copied into this one, which is returned.
		return this.assign((Star) thatObject);
	}

	// -----------------------------------------------------------
	// CLASS INITIALIZER (STATIC INITIALIZATION BLOCK)
	// -----------------------------------------------------------

	static {
		// Set in the static block at the end of the class, which runs before any Star method can
		// use ownerClass.
		ownerClass = Decimal.class;
	}
}
