package syvidor;

/*
 * A candidate pair of points on two orbits, used while searching for the closest approach.
 */
interface OrbitCandidate extends OrbitPoint {
	/*
	 * Get the distance squared.
	 */
	double getSquaredDistance();
	/*
	 * Set the two orbits.
	 */
	void setOrbits(Orbit onePoint, Orbit anotherPoint);
	/*
	 * Move to the given true anomaly on the second orbit and pick the nearer matching point on the first.
	 */
	void solveFromTrueAnomaly2(double anomaly);
	/*
	 * Move to the given true anomalies on both orbits.
	 */
	void setTrueAnomalies(double x2, double y2);
}
