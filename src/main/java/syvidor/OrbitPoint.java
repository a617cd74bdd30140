package syvidor;

/*
 * A pair of points, one on each of two orbits.
 */
public interface OrbitPoint {
	/*
	 * Return the distance between the points.
	 */
	double getDistance();
	/*
	 * Return the true anomaly on the first orbit.
	 */
	double getTrueAnom1();
	/*
	 * Return the true anomaly on the second orbit.
	 */
	double getTrueAnom2();
}
