/*
 * Searches for peaks in first.cosAngleBetween(second, third), where the body at first is the
 * vertex. The event needs three distinct bodies to be found from the condition. A peak counts only
 * when, seen from first, the disks of second and third overlap, and the chosen direction flags
 * accept which body is nearer.
 */
package syvidor;

final class TripleAngleCondition implements SearchEvent {

    private boolean allowDecreasing;
    private boolean allowIncreasing;

    /** The vertex body of the angle */
    private Particle first;
    private Particle second;
    private Particle third;

    public TripleAngleCondition(final EventSearchThread search, final Condition condition, final boolean allowDecreasing, final boolean allowIncreasing) {

	this.allowDecreasing = allowDecreasing;
	this.allowIncreasing = allowIncreasing;
	this.first = search.findBody(Condition.stateOf(condition.first));
	this.second = search.findBody(Condition.stateOf(condition.second));
	this.third = search.findBody(Condition.stateOf(condition.third));
    }

    @Override
    protected final void finalize() throws Throwable {
    	super.finalize();
        }

    @Override
    public final boolean isInvalid() {
	if (this.first == null) {
	    return true;
	}
	if (this.second == null) {
	    return true;
	}
	if (this.third == null) {
	    return true;
	}
	if (this.second == this.first) {
	    return true;
	}
	if (this.third == this.first) {
	    return true;
	}
	if (this.second == this.third) {
	    return true;
	}
	return false;
    }

    @Override
    public final double evaluate() {
	return this.first.cosAngleBetween(this.second, this.third);
    }

    @Override
    public final boolean matchesSample(final double dx0, final double dx1, final double dx2) {
	// Equal neighbours also match, so a flat stretch of values can match at more than one sample.
	if (dx1 >= dx0 && dx1 >= dx2) {
	    return true;
	}
	return false;
    }

    @Override
    public final boolean isWithinLimits() {

	// No overlap if the separation exceeds the sum of the apparent radii
	final double distAB = this.first.distance(this.second);
	final double distAC = this.first.distance(this.third);
	final double angle = MathUtil.acos(this.first.cosAngleBetween(this.second, this.third));
	// asin of radius over distance gives the apparent angular radius of each body as seen from
	// first.
	final double angB = MathUtil.asin(this.second.radius / distAB);
	final double angC = MathUtil.asin(this.third.radius / distAC);
	// Example: an angular radius of 0.01 for second and 0.005 for third sum to 0.015, so a
	// separation of 0.02 rad returns false.
	if (angle >= angB + angC) {
	    return false;
	}

	// Compare which body is nearer with which one appears larger
	final boolean dec = distAB < distAC;
	// dec is true when second is nearer; pattern is true when second appears no larger than third.
	// Example: second nearer and smaller passes with allowDecreasing. Second farther and larger
	// also passes with it, because both tests are false.
	final boolean pattern = angB <= angC;
	final boolean reversePattern = angB >= angC;
	if (allowDecreasing && dec == pattern) {
	    return true;
	}
	// Otherwise allowIncreasing accepts the nearer body also appearing no smaller. With equal
	// apparent radii both tests hold, so a nearer second passes either flag.
	return allowIncreasing && dec == reversePattern;
    }
}
