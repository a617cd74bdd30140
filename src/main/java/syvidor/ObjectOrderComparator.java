/*
 * Orders bodies so bound orbits come first, each group rising by semi-major axis, as used to sort
 * new family members.
 */
package syvidor;

import java.util.Comparator;

/* package */ final class ObjectOrderComparator implements Comparator {
	/*
	 * Bound orbits come before unbound ones; within each group, by semi-major axis.
	 */
	@Override public final int compare(Object object1, Object object2) {
		Body body1 = (Body) object1;
		Body body2 = (Body) object2;

		Body body;

		body = body1;

		if ((body1.orbit.eccentricity < 1.0) && (body2.orbit.eccentricity >= 1.0)) {
			return -1;
		}
		if ((body.orbit.eccentricity >= 1.0) && (body2.orbit.eccentricity < 1.0)) {
			return 1;
		}

		// Example: axes 2 and 5 in one group give -1.
		if (body.orbit.semiMajorAxis < body2.orbit.semiMajorAxis) {
			return -1;
		}
		if (body.orbit.semiMajorAxis > body2.orbit.semiMajorAxis) {
			return 1;
		}

		return 0;
	}
}
