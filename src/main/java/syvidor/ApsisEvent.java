/*
 * Finds closest or farthest approach between a condition's body and its partner by testing
 * distance samples for a local minimum or maximum, with no limit check.
 */
package syvidor;

final class ApsisEvent implements SearchEvent {
	private boolean seekMinimum, seekMaximum;
	private Particle firstBody, secondBody;
	
	public ApsisEvent(EventSearchThread thread, Condition cond, boolean min, boolean max) {
		seekMinimum = min; seekMaximum = max;
		firstBody = thread.findBody(Condition.stateOf(cond.second));
		// The second body is the partner of the same condition body, not the condition's third
		// body.
		secondBody = thread.findBody(Condition.partnerOf(cond.second));
	}
	
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	public final boolean isInvalid() {
		if (firstBody == null) return true;
		if (secondBody == null) return true;
		else return false;
	}

	public final double evaluate() {
		return firstBody.distance(secondBody);
	}
	
	public final boolean matchesSample(double before, double current, double end) {
		// Ties count, so two equal neighbouring samples already match.
		if (seekMinimum && current <= before && current <= end) return true;
		if (seekMaximum && current >= before && current >= end) return true;
		else return false;
	}
	public final boolean isWithinLimits() {
		return true;
	}
}
