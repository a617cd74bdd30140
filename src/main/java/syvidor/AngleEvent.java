/*
 * Detects local extremes of the value firstBody.cosAngleBetween gives for the other two bodies. It
 * accepts one only if that value lies strictly between the cosines of the condition's two angle
 * limits.
 */
package syvidor;

final class AngleEvent implements SearchEvent {
	private boolean seekMaximum, seekMinimum;
	private double upperLimit, lowerLimit;
	private Particle firstBody, secondBody, thirdBody;
	
	public AngleEvent(EventSearchThread thread, Condition condition, boolean maximum, boolean minimum) {
		seekMaximum = maximum; seekMinimum = minimum;
		// Each limit is clamped to [0, π] before taking the cosine, so a limitA of 0 gives 1 and a
		// limitB of π gives −1. The strict window can hold only when limitA is the smaller angle.
		upperLimit = cosineLimit(condition.limitA);
		lowerLimit = cosineLimit(condition.limitB);
		
		firstBody = thread.findBody(Condition.stateOf(condition.first));
		secondBody = thread.findBody(Condition.stateOf(condition.second));
		thirdBody = thread.findBody(Condition.stateOf(condition.third));
	}
	
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean isInvalid() {
		if (firstBody == null) return true;
		if (secondBody == null) return true;
		if (thirdBody == null) return true;
		
		if (secondBody == firstBody) return true;
		if (thirdBody == firstBody) return true;
		if (secondBody == thirdBody) return true;
		
		return false;
	}

	public final double evaluate() {
		return firstBody.cosAngleBetween(secondBody, thirdBody);
	}

	public final boolean matchesSample(double before, double current, double after) {
		// Cosine falls over [0, π], so a maximum of the cosine is a minimum of the angle, which is
		// why MinAngle passes maximum as true.
		if (seekMaximum && current >= before && current >= after) return true;
		if (seekMinimum && current <= before && current <= after) return true;
		else return false;
	}

	public final boolean isWithinLimits() {
		final double cosine;
		
		cosine = firstBody.cosAngleBetween(secondBody, thirdBody);
		if (lowerLimit < cosine && cosine < upperLimit) return true;
		else return false;
	}
	
	private static double cosineLimit(double θ) {
		return MathUtil.cos(MathUtil.clamp(0d, θ, Math.PI));
	}
}
