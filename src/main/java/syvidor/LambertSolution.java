package syvidor;

/*
 * Evaluates the squared distance between a point on a first orbit,
 * which lies in the reference plane, and a point on a second, offset orbit.
 * Hyperbolic orbits are supported.
 */
final class LambertSolution implements Simulated {
	//attributes for orbit a:
	//orbit a's semi-major axis
	private double semiMajor1;
	//orbit a's eccentricity
	private double ecc1;
	//a's semi-latus rectum
	private double semiLatus1;
	
	//attributes for orbit b:
	//orbit b's semi-major axis
	private double semiMajor2;
	//orbit b's eccentricity
	private double ecc2;
	//b's semi-latus rectum
	private double semiLatus2;
	//inclination and ascending node of orbit b:
	private double inc2, node2;
	//argument of periapsis of orbit b:
	private double argPeriapsis2;
	//sine and cosine of the inclination and of the ascending node:
	private double sinInc2, cosInc2, sinNode2, cosNode2;
	//rotation terms, sine and cosine of the argument of periapsis:
	private double termA, termB, sinArg2, cosArg2;
	//offset of orbit b:
	private double offset1, offset2, offset3;
	
	//a's coordinates:
	private double x1, y1;
	//b's x and y coordinates:
	private double x2, y2;
	//b's z coordinate:
	private double z2;
	
	//true anomaly limits, used when an orbit is hyperbolic:
	private double limit1, limit2;
	//current true anomalies and squared distance:
	private double trueAnom1Cache, trueAnom2Cache, squaredDistanceCache;
	
	public LambertSolution() {
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	/*
	 * A string with the distance in astronomical units and both true anomalies in degrees.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// The factor converts metres to astronomical units, so the squared distance is taken to be
		// in square metres.
		builder.append("distance = ").append(Math.sqrt(this.squaredDistanceCache) * 6.684587122268445E-12D);
		builder.append(", trueAnom1 = ").append(Math.toDegrees(this.trueAnom1Cache));
		builder.append(", trueAnom2 = ").append(Math.toDegrees(this.trueAnom2Cache));
		return builder.toString();
	}
	
	/*
	 * Return the distance.
	 */
	@Override
	public final double getDistance() {
		return Math.sqrt(this.squaredDistanceCache);
	}
	
	/*
	 * Return the squared distance.
	 */
	@Override
	public final double getSquaredDistance() {
		return this.squaredDistanceCache;
	}
	
	/*
	 * Return the true anomaly on the first orbit.
	 */
	@Override
	public final double getTrueAnom1() {
		return this.trueAnom1Cache;
	}
	
	/*
	 * Return the true anomaly on the second orbit.
	 */
	@Override
	public final double getTrueAnom2() {
		return this.trueAnom2Cache;
	}
	
	@Override
	public final void setOrbits(Orbit orbit1, Orbit orbit2, Vector32 offset) {
		/*
		 * The first orbit must lie in the reference plane.
		 */
		if (!(orbit1.inclination == 0.0D && orbit1.ascendingNode == 0.0D
				&& orbit1.periapsisLongitude == 0.0D)) {
			throw new IllegalArgumentException();
		} 
			else {
			this.semiMajor1 = orbit1.semiMajorAxis;
			this.ecc1 = orbit1.eccentricity;
			// An open orbit's semi-major axis has the sign of mu, so -a(1 - e^2) = a(e^2 - 1) is
			// positive about an attracting focus and negative about a repelling one; for example
			// a = -2 and e = 1.5 give p = -2.5, and setTrueAnomalies then takes the far branch.
			this.semiLatus1 = (this.ecc1 < 1.0D ? this.semiMajor1 : -this.semiMajor1) * 
			          (1.0D - this.ecc1 * this.ecc1);
			  /*
			   * Elements of the second orbit.
			   */
			this.semiMajor2 = orbit2.semiMajorAxis;
			this.ecc2 = orbit2.eccentricity;
			this.inc2 = orbit2.inclination;
			this.node2 = orbit2.ascendingNode;
			this.argPeriapsis2 = orbit2.getArgumentOfPeriapsis();
			// Same sign rule as for the first orbit: a hyperbolic semi-major axis is negated
			// before multiplying by 1 - e^2.
			this.semiLatus2 = (this.ecc2 < 1.0D ? this.semiMajor2 : -this.semiMajor2) * 
			          (1.0D - this.ecc2 * this.ecc2);
			   /*
			    * Precompute the rotation of the second orbit.
			    */
			this.sinInc2 = MathUtil.sin(this.inc2);
			this.cosInc2 = MathUtil.cos(this.inc2);
			this.sinNode2 = MathUtil.sin(this.node2);
			this.cosNode2 = MathUtil.cos(this.node2);
			this.termA = this.sinNode2 * this.cosInc2;
			this.termB = this.cosNode2 * this.cosInc2;
			this.sinArg2 = MathUtil.sin(this.argPeriapsis2);
			this.cosArg2 = MathUtil.cos(this.argPeriapsis2);
			this.offset1 = offset.getX();
			this.offset2 = offset.getY();
			this.offset3 = offset.getZ();
			// Largest true anomaly magnitude reachable on the first orbit when it is hyperbolic;
			// setTrueAnomalies treats anything beyond it as unreachable.
			this.limit1 = PointSolver.limit(orbit1);
			this.limit2 = PointSolver.limit(orbit2);
			/*
			 * Clear the cached state.
			 */
			this.trueAnom1Cache = Double.NaN;
			this.trueAnom2Cache = Double.NaN;
			// An infinite squared distance marks the state as not yet evaluated, so any real
			// evaluation compares as closer.
			this.squaredDistanceCache = Double.POSITIVE_INFINITY;
		}
	}
	
	/*
	 * Move both points to the given true anomalies and update the squared distance,
	 * which is infinite when an anomaly lies outside a hyperbolic orbit's range.
	 */
	@Override
	public final void setTrueAnomalies(double xCoord, double yCoord) {
		// Set when an anomaly falls outside a hyperbolic orbit's range; the distance is then
		// reported as infinite. Only an open orbit has a limit; an ellipse takes every anomaly.
		boolean outOfRange1 = this.ecc1 >= 1.0D && Math.abs(xCoord) > this.limit1;
		boolean outOfRange2 = this.ecc2 >= 1.0D && Math.abs(yCoord) > this.limit2;
		// Each point is only recomputed when its anomaly changes, which saves trigonometry when a
		// search moves along one axis.
		if (this.trueAnom1Cache != xCoord) {
			this.trueAnom1Cache = xCoord;
			if (!outOfRange1) {
				double sin = MathUtil.sin(xCoord);
				double cos = MathUtil.cos(xCoord);
				// The eccentricity sign follows the semi-major axis sign, so the conic equation r
				// = p / (1 + e cos v) gives the matching branch.
				double factor = this.semiLatus1 / (1.0D +
						(this.semiMajor1 >= 0.0D ? this.ecc1 : -this.ecc1) * cos);
				this.x1 = factor * cos;
				this.y1 = factor * sin;
			}
		}
		if (this.trueAnom2Cache != yCoord) {
			this.trueAnom2Cache = yCoord;
			if (!outOfRange2) {
				double sin = MathUtil.sin(yCoord);
				double cos = MathUtil.cos(yCoord);
				double intermediate = this.semiLatus2 / (1.0D +
						(this.semiMajor2 >= 0.0D ? this.ecc2 : -this.ecc2) * cos);
				double projX = intermediate * (this.cosArg2 * cos - this.sinArg2 * sin);
				double projY = intermediate * (this.sinArg2 * cos + this.cosArg2 * sin);
				// The second point's x, y and z; the offset is added after the rotation.
				this.x2 = projX * this.cosNode2 - projY * this.termA + this.offset1;
				this.y2 = projX * this.sinNode2 + projY * this.termB + this.offset2;
				this.z2 = projY * this.sinInc2 + this.offset3;
			}
		}
		// Both flags count, whether or not their anomaly changed in this call.
		if (outOfRange1 || outOfRange2) {
			this.squaredDistanceCache = Double.POSITIVE_INFINITY;
		} else {
			double distX = this.x1 - this.x2;
			double distY = this.y1 - this.y2;
			double distZ = this.z2;
			this.squaredDistanceCache = distX * distX + distY * distY + distZ * distZ;
		}
	}
	
	/*
	 * Wrap both true anomalies into range.
	 */
	@Override
	public final void wrapAnomalies() {
		// Only the cached anomalies are wrapped; the stored coordinates and distance stay as they
		// are.
		this.trueAnom1Cache = PointSolver.wrapAngle(this.trueAnom1Cache);
		this.trueAnom2Cache = PointSolver.wrapAngle(this.trueAnom2Cache);
	}
	/*
	 * Check whether both true anomalies of the other solution lie within a small tolerance of this one's.
	 */
	@Override
	public final boolean matches(Simulated comparison) {
		// The tolerance is 0.1/11 radians, about half a degree, applied as an inclusive box on
		// both anomalies.
		if (this.trueAnom1Cache - 0.00909090909090909D <= comparison.getTrueAnom1() && 
				comparison.getTrueAnom1() <= this.trueAnom1Cache + 0.00909090909090909D && 
				this.trueAnom2Cache - 0.00909090909090909D <= comparison.getTrueAnom2() && 
						comparison.getTrueAnom2() <= this.trueAnom2Cache + 0.00909090909090909D) {
			return true;
		}
		else {
			return false;
		}
	}
}
