/*
 * Searches for moments when the value of first.cosAngleBetween(second, third) changes sign, using
 * three distinct bodies found from the condition. The body at first is the vertex of the angle.
 * Each sample is judged only by the sign of the last two values, and no further limit check is
 * applied.
 */
package syvidor;

final class PairSignCondition implements SearchEvent {

    /** The vertex body of the angle */
    private Particle first;
    private Particle second;
    private Particle third;

    public PairSignCondition(final EventSearchThread s, final Condition condition) {
	this.first = s.findBody(Condition.stateOf(condition.first));
	this.second = s.findBody(Condition.stateOf(condition.second));
	this.third = s.findBody(Condition.stateOf(condition.third));
    }

    @Override
    protected final void finalize() throws Throwable {
    	super.finalize();
        }

    @Override
    public final boolean isInvalid() {
	// Any body that cannot be found, or any two that are the same object, make the event invalid.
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

    /** Matches where the value changes sign */
    @Override
    public final boolean matchesSample(final double dx0, final double dx1, final double dx2) {
	// The first sample is ignored. Example: dx1 of 0.2 and dx2 of -0.1 give a product of -0.02, a
	// match; a zero on either side also matches.
	if (dx1 * dx2 <= 0.0) {
	    return true;
	}
	return false;
    }

    @Override
    public final boolean isWithinLimits() {
	return true;
    }
}
