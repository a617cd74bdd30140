package syvidor;

/**
 * Sky position and apparent motion of a body.
 */
public final class SkyPosition implements Cloneable {
	// Coordinate data members:
	// ======================================================================================

	/** Position: longitude. */
	public double longitude;
	/** Position: latitude. */
	public double latitude;
	/** Rate of change of longitude. */
	public double longitudeMotion;
	/** Rate of change of latitude. */
	public double latitudeMotion;
	/** Total angular motion. */
	public double totalMotion;
	/** Position angle of the motion in radians, in the range [0, 2&pi;). */
	public double positionAngle;

	// Class data members:
	// ======================================================================================

	// Temporary variables:
	private static Vector3 frameA = new CartesianPointImpl();
	/**
	 * These shared scratch objects make every update method non-reentrant; call them from one
	 * thread at a time.
	 */
	private static Vector32 frameB = new Vec3d();
	private static AxisRotation rotation = new AxisRotationImpl();
	private static Frame2 positionVector = new Frame2();
	private static Frame2 velocityVector = new Frame2();
	private static Vector32 stateVector = new Vec3d();

	// Constructors and other special member functions:
	// ======================================================================================

	/** Constructor. Clears the object. */
	public SkyPosition() { reset(); }

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	@Override
	public final boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SkyPosition)) return false;
		final SkyPosition p = (SkyPosition) o;

		// Exact double comparison; because NaN never equals NaN, a reset position is unequal to
		// any other, including another reset one.
		if ((this.longitude == p.longitude) && (this.latitude == p.latitude) && (this.longitudeMotion == p.longitudeMotion)
				&& (this.latitudeMotion == p.latitudeMotion) && (this.totalMotion == p.totalMotion) && (this.positionAngle == p.positionAngle)) return true;
		return false;
	}

	@Override
	public final int hashCode() {
		// Combines the bit patterns of all members with the multiplier 31.
		long bits = Double.doubleToLongBits(this.longitude);
		// Each member folds its 64 bits into 32 by XORing halves, then the result is multiplied by
		// 31 before the next member.
		int result = 31 * 17 + (int) (bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(this.latitude);
		result = 31 * result + (int) (bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(this.longitudeMotion);
		result = 31 * result + (int) (bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(this.latitudeMotion);
		result = 31 * result + (int) (bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(this.totalMotion);
		result = 31 * result + (int) (bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(this.positionAngle);
		result = 31 * result + (int) (bits ^ (bits >>> 32));
		return result;
	}

	@Override
	public final String toString() {
		final int chars = 200;
		final StringBuilder s = new StringBuilder(chars);

		// Every entry, the first included, starts with a comma separator.
		s.append(", longitude=").append(this.longitude);
		s.append(", latitude=").append(this.latitude);
		s.append(", longitudeMotion=").append(this.longitudeMotion);
		s.append(", latitudeMotion=").append(this.latitudeMotion);
		s.append(", totalMotion=").append(this.totalMotion);
		s.append(", positionAngle=").append(this.positionAngle);

		return s.toString();
	}

	// Public methods:
	// ======================================================================================

	/** Returns a shallow copy of this object. */
	private SkyPosition copy() {
		try {
			// Shallow clone, which for these primitive fields gives a full independent copy.
			return (SkyPosition) super.clone();
		} catch (final CloneNotSupportedException neverThrown) {
			throw new InternalError(); // This should never occur when implemented Cloneable
		}
	}

	/** Clears the values to Double.NaN. */
	public final void reset() {
		this.longitude = this.latitude = this.longitudeMotion = this.latitudeMotion = this.totalMotion = this.positionAngle = Double.NaN;
	}

	/**
	 * Updates the values in the given frame.
	 * @param p the body whose state will be the reference position and velocity
	 * @param orbitPlane the frame matrix
	 */
	public final void updateFromVectors(final BodyState p, final Frame2 orbitPlane) {
		assert p != null;
		assert orbitPlane != null;

		// No velocity correction is applied when viewing in an arbitrary frame.
		SkyPosition.stateVector.setZero();
		computeOrbit(p, orbitPlane, SkyPosition.stateVector);
	}

	/**
	 * Updates the values as seen from a site, including the velocity of the site due to rotation.
	 * @param p the body whose state will be the reference position and velocity
	 * @param l the site, or <code>null</code> to clear the values
	 * @param t the time
	 */
	public final void updateFromSite(final BodyState p, final Location l, final double t) {
		assert p != null;

		// With no site every value becomes NaN.
		if (l == null) {
			reset();
			return;
		}

		// The first shared matrix holds the frame rotation for time t; its transpose takes the
		// body position back into the rotating frame.
		Constants.DEFAULT_FRAME.orientationAt(t, SkyPosition.velocityVector);
		p.fillPosition(SkyPosition.frameA);
		SkyPosition.frameA.visitMatrix(SkyPosition.velocityVector.transpose());
		SkyPosition.rotation.setFromVector(SkyPosition.frameA);
		SkyPosition.rotation.getTheta();
		// Rotation rate scaled by the cosine of the latitude.
		final double epsilon = 7.292115854530769e-05 * MathUtil.cos(SkyPosition.rotation.getPhi());
		// The rotation speed is the rate times the square root of distance(), pointing along the
		// local negative y axis.
		SkyPosition.stateVector.setXYZ(0.0, -epsilon * Math.sqrt(p.distance()), 0.0);
		// The speed is turned from the local frame by the rotation matrix and then into the frame
		// used for the body velocity.
		SkyPosition.stateVector.visitMatrix(SkyPosition.rotation.toInverseRotationMatrix(SkyPosition.positionVector));
		SkyPosition.stateVector.visitMatrix(SkyPosition.velocityVector.transpose());
		Constants.DEFAULT_FRAME.orientationFixed(l, t, SkyPosition.positionVector);
		// The positionVector scratch matrix now holds the transposed site matrix and becomes the
		// viewing frame.
		SkyPosition.positionVector.transpose();

		computeOrbit(p, SkyPosition.positionVector, SkyPosition.stateVector);
	}

	// Private methods:
	// ======================================================================================

	// Common code for updateFromVectors() and updateFromSite().
	private void computeOrbit(final BodyState p, final Frame2 orbitPlane, final Vector32 deltaV) {
		assert orbitPlane != null;

		// distance() is treated as a squared distance, since its square root serves as the range;
		// for 4.0 the factor is 0.5.
		final double distRecip = 1.0 / Math.sqrt(p.distance());
		// Polar coordinates.
		p.fillPosition(SkyPosition.frameA);
		SkyPosition.frameA.visitMatrix(orbitPlane);
		SkyPosition.rotation.setFromVector(SkyPosition.frameA);
		this.longitude = SkyPosition.rotation.getTheta();
		this.latitude = SkyPosition.rotation.getPhi();

		// Movement.
		p.fillVelocity(SkyPosition.frameB);
		// The site's velocity is added before the frame change so both velocities are turned
		// together.
		SkyPosition.frameB.add(deltaV);
		SkyPosition.frameB.visitMatrix(orbitPlane);
		// After this rotation y lies along increasing longitude and z along increasing latitude,
		// so the angular rates divide these by the range.
		SkyPosition.frameB.visitMatrix(SkyPosition.rotation.toRotationMatrix(SkyPosition.positionVector));
		this.longitudeMotion = SkyPosition.frameB.getY() * distRecip;
		this.latitudeMotion = SkyPosition.frameB.getZ() * distRecip;
		this.totalMotion = Math.sqrt(SkyPosition.frameB.getY() * SkyPosition.frameB.getY() + SkyPosition.frameB.getZ() * SkyPosition.frameB.getZ()) * distRecip;
		// The arguments put the angle from the latitude direction toward the longitude direction;
		// negative results are shifted by 2π into [0, 2π).
		this.positionAngle = MathUtil.atan2(SkyPosition.frameB.getY(), SkyPosition.frameB.getZ());
		if (this.positionAngle < 0.0) this.positionAngle += 2.0 * Math.PI;
	}

	@Override
	public final Object clone() { return copy(); }
}
