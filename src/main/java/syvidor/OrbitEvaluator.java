/*
 * Computes the squared distance between a point on an in-plane elliptic orbit and a point on a
 * rotated second elliptic orbit, each placed by its true anomaly. setOrbits must be called first:
 * it rejects open orbits and a first orbit outside the reference plane, caches the conic and
 * rotation terms, and resets both anomalies to NaN. solveFromTrueAnomaly2 fixes the second point
 * and picks the nearer of two opposite points on the first orbit along its direction, while
 * setTrueAnomalies moves both points freely. Both keep the cached coordinates that
 * computeDistanceSquared reads.
 */
package syvidor;

/*
 * Evaluates points on two elliptic orbits, the first lying in the reference plane.
 */
final class OrbitEvaluator implements OrbitCandidate {
	//semi-major axes of both orbits:
	private double semiMajor1, semiMajor2;
	//eccentricities:
	private double ecc1, ecc2;
	//inclination:
	private double inc2;
	//ascending node longitude and argument of periapsis:
	private double node2, argPeriapsis2;
	//semi-latus rectum of both orbits:
	private double semiLatus1, semiLatus2;
	//sin(i) and cos(i):
	private double sinInc2, cosInc2;
	//sin(omega), cos(omega) and rotation terms:
	private double sinNode2, cosNode2, termA, termB;
	//sine and cosine of the argument of periapsis:
	private double sinArg2, cosArg2;
	//a's coordinates:
	private double x1, y1;
	//b's coordinates:
	private double x2, y2, z2;
	//both true anomalies of the orbit:
	private double trueAnom1, trueAnom2;
	//squared distance:
	private double squaredDistance;
	
	
	public OrbitEvaluator() {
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
		builder.append("distance = ").append(Math.sqrt(this.squaredDistance) * 6.684587122268445E-12D);
		builder.append(", trueAnom1 = ").append(Math.toDegrees(this.trueAnom1));
		builder.append(", trueAnom2 = ").append(Math.toDegrees(this.trueAnom2));
		return builder.toString();
	}
	
	@Override
	public final double getDistance() {
		return Math.sqrt(this.squaredDistance);
	}
	
	@Override
	public final double getSquaredDistance() {
		return this.squaredDistance;
	}
	
	@Override
	public final double getTrueAnom1() {
		return this.trueAnom1;
	}
	
	@Override
	public final double getTrueAnom2() {
		return this.trueAnom2;
	}
	
	@Override
	public final void setOrbits(Orbit left, Orbit right) {
		if (left.eccentricity >= 1.0D) {
			throw new IllegalArgumentException();
		}
		if (right.eccentricity >= 1.0D) {
			throw new IllegalArgumentException();
		}
		
		/*
		 * The first orbit must lie in the reference plane.
		 */
		if (!(left.inclination == 0.0D && left.ascendingNode == 0.0D
				&& left.periapsisLongitude == 0.0D)) {
			throw new IllegalArgumentException();
		}
		this.semiMajor1 = left.semiMajorAxis;
		this.ecc1 = left.eccentricity;
		// Semi-latus rectum p = a(1 - e^2); for example a = 2 and e = 0.5 give p = 1.5. The
		// eccentricity checks above keep it positive for a positive axis.
		this.semiLatus1 = this.semiMajor1 * (1.0D - this.ecc1 * this.ecc1);
		
		this.semiMajor2 = right.semiMajorAxis;
		this.ecc2 = right.eccentricity;
		this.inc2 = right.inclination;
		this.node2 = right.ascendingNode;
		this.argPeriapsis2 = right.getArgumentOfPeriapsis();
		this.semiLatus2 = this.semiMajor2 * (1.0D - this.ecc2 * this.ecc2);
		this.sinInc2 = MathUtil.sin(this.inc2);
		this.cosInc2 = MathUtil.cos(this.inc2);
		this.sinNode2 = MathUtil.sin(this.node2);
		this.cosNode2 = MathUtil.cos(this.node2);
		// The inclination cosine is folded into the node terms, so each evaluation rotates the
		// second point with fewer multiplications.
		this.termA = this.sinNode2 * this.cosInc2;
		this.termB = this.cosNode2 * this.cosInc2;
		this.sinArg2 = MathUtil.sin(this.argPeriapsis2);
		this.cosArg2 = MathUtil.cos(this.argPeriapsis2);
		// NaN never equals any angle, so the first call to either solve method always computes
		// fresh coordinates. The distance stays infinite until then.
		this.trueAnom1 = Double.NaN;
		this.trueAnom2 = Double.NaN;
		this.squaredDistance = Double.POSITIVE_INFINITY;
	}
	
	@Override
	public final void solveFromTrueAnomaly2(double anomaly) {
		double angle = LambertSolver.wrapAngle2(anomaly);
		// An unchanged anomaly keeps the cached second point, since its coordinates depend only on
		// this angle and the fixed orbit terms.
		if (this.trueAnom2 != angle) {
			double sin = MathUtil.sin(angle);
			double cos = MathUtil.cos(angle);
			double factor = this.semiLatus2 / (1.0D + this.ecc2 * cos);
			double projX = factor * (this.cosArg2 * cos - this.sinArg2 * sin);
			double projY = factor * (this.sinArg2 * cos + this.cosArg2 * sin);
			this.x2 = projX * this.cosNode2 - projY * this.termA;
			this.y2 = projX * this.sinNode2 + projY * this.termB;
			this.z2 = projY * this.sinInc2;
		}
		
		double angle1;
		// The direction of the second point's projection onto the reference plane gives the true
		// anomaly of the first-orbit point on the same ray.
		double sin12 = MathUtil.sin(angle1 = MathUtil.atan2(this.y2, this.x2));
		double cos12 = MathUtil.cos(angle1);
		
		double eCos = this.ecc1 * cos12;
		double factor1 = this.semiLatus1 / (1.0D + eCos);
		this.x1 = factor1 * cos12;
		this.y1 = factor1 * sin12;
		
		double d1 = computeDistanceSquared();
		
		/*
		 * The opposite point of the first orbit.
		 */
		double ratio = (1.0D + eCos) / (1.0D - eCos);
		// Multiplying by -(1 + e cos)/(1 - e cos) turns the radius p/(1 + e cos) into p/(1 - e
		// cos) on the opposite ray. For example, e cos = 0.5 gives ratio 3.
		this.x1 = -ratio * this.x1;
		this.y1 = -ratio * this.y1;
		
		double d2 = computeDistanceSquared();
		// The nearer branch must rebuild x1 and y1, because they now hold the opposite point.
		if (d1 < d2) {
			this.x1 = factor1 * cos12;
			this.y1 = factor1 * sin12;
			this.trueAnom1 = angle1;
			this.trueAnom2 = angle;
			this.squaredDistance = d1;
		} else {
			// atan2 gives an angle in [-pi, pi], so shifting by pi toward zero keeps the opposite
			// anomaly in range. For example, 0.5 becomes 0.5 - pi.
			this.trueAnom1 = angle1 >= 0.0D ? angle1 - Math.PI : angle1 + Math.PI;
			this.trueAnom2 = angle;
			this.squaredDistance = d2;
		}
	}
	
	@Override
	public final void setTrueAnomalies(double anom1, double anom2) {
		// wrapAngle2 shifts by one full turn at most, which covers the small steps of the
		// minimizer. For example, 3.5 becomes about -2.78.
		double angle1 = LambertSolver.wrapAngle2(anom1);
		double angle2 = LambertSolver.wrapAngle2(anom2);
		
		if (this.trueAnom1 != angle1) {
			this.trueAnom1 = angle1;
			double sin1 = MathUtil.sin(angle1);
			double cos1 = MathUtil.cos(angle1);
			double factor1 = this.semiLatus1 / (1.0D + this.ecc1 * cos1);
			this.x1 = factor1 * cos1;
			this.y1 = factor1 * sin1;
		}
		if (this.trueAnom2 != angle2) {
			this.trueAnom2 = angle2;
			double sin2 = MathUtil.sin(angle2);
			double cos2 = MathUtil.cos(angle2);
			double factor2 = this.semiLatus2 / (1.0D + this.ecc2 * cos2);
			double projX2 = factor2 * (this.cosArg2 * cos2 - this.sinArg2 * sin2);
			double projY2 = factor2 * (this.sinArg2 * cos2 + this.cosArg2 * sin2);
			this.x2 = projX2 * this.cosNode2 - projY2 * this.termA;
			this.y2 = projX2 * this.sinNode2 + projY2 * this.termB;
			this.z2 = projY2 * this.sinInc2;
		}
		
		// The distance is recomputed even when neither anomaly changed.
		this.squaredDistance = computeDistanceSquared();
	}
	
	/*
	 * Calculates the squared distance from both points.
	 */
	private double computeDistanceSquared() {
		double distX = this.x1 - this.x2;
		double distY = this.y1 - this.y2;
		// The first orbit lies in the reference plane, so its z is zero and only z2 remains.
		double distZ = this.z2;
		return distX * distX + distY * distY + distZ * distZ;
	}
}
