/*
 * Finds node crossings, where the z difference between a condition's body and its partner changes
 * sign. The crossing direction is chosen by flag and by whether the search currently runs
 * reversed.
 */
package syvidor;

final class NodeEvent implements SearchEvent {
	private boolean seekDownCrossing, seekUpCrossing;
	private Particle firstBody, secondBody;
	private EventSearchThread owner;
	
	public NodeEvent(EventSearchThread thread, Condition cond, boolean down, boolean up) {
		owner = thread;
		seekDownCrossing = down; seekUpCrossing = up;
		firstBody = thread.findBody(Condition.stateOf(cond.second));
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
		return firstBody.z - secondBody.z;
	}

	public final boolean matchesSample(double before, double current, double after) {
		// A product at or below zero means a sign change between current and after. Running
		// forward, the first flag wants current ≤ 0, as in −0.2 then 0.3, and the XOR with
		// reversed inverts that test.
		if (seekDownCrossing && current * after <= 0d &&
				(current <= 0d) ^ owner.reversed) return true;
		if (seekUpCrossing && current * after <= 0d &&
				(current >= 0d) ^ owner.reversed) return true;
		else return false;
	}

	public final boolean isWithinLimits() {
		return true;
	}
	
	
}
