/*
 * Finds local minima or maxima of the distance between the condition's second and third bodies.
 * One is accepted only when it lies strictly between limitA and limitB, and the Collision search
 * uses this type too.
 */
package syvidor;

final class DistanceEvent implements SearchEvent {
	private boolean seekMinimum, seekMaximum;
	private double lowerLimit, upperLimit;
	private Particle firstBody, secondBody;
	
	public DistanceEvent(EventSearchThread thread, Condition cond, boolean min, boolean max) {
		seekMinimum = min; seekMaximum = max;
		lowerLimit = cond.limitA;
		upperLimit = cond.limitB;
		firstBody = thread.findBody(Condition.stateOf(cond.second));
		secondBody = thread.findBody(Condition.stateOf(cond.third));
	}
	
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	public final boolean isInvalid() {
		if (firstBody == null) return true;
		if (secondBody == null) return true;
		// A body paired with itself has no distance to track, so the event is invalid.
		if (firstBody == secondBody) return true;
		else return false;
	}

	public final double evaluate() {
		return firstBody.distance(secondBody);
	}

	public final boolean matchesSample(double before, double current, double after) {
		if (seekMinimum && current <= before && current <= after) return true;
		if (seekMaximum && current >= before && current >= after) return true;
		else return false;
	}

	public final boolean isWithinLimits() {
		final double spanned = firstBody.distance(secondBody);
		// The bounds are strict: with limits 1 and 5, a distance of exactly 1 or 5 fails and the
		// search moves on to the next extremum.
		if (lowerLimit < spanned && spanned < upperLimit) return true;
		else return false;
	}
}
