package syvidor;

/** Search condition on the angle computed from four bodies,
 * checked for minima, maxima, or both. */
final class QuadLimitCondition implements SearchEvent {

    /** Limit value: cosine of one arc minute */
    final private double tolerance = MathUtil.cos(Math.toRadians((1.0 / 60.0)));

    /**
     * Selects which extreme counts: minima, maxima, or both.
     */
    private boolean checkBelow;
    private boolean checkAbove;

    /** Primary body of the first pattern entry */
    private Particle first;
    /** Secondary body of the first pattern entry */
    private Particle second;
    /** Primary body of the second pattern entry */
    private Particle third;
    /** Primary body of the third pattern entry */
    private Particle fourth;

    public QuadLimitCondition(final EventSearchThread s, final Condition condition,
	final boolean checkBelow, final boolean checkAbove) {

	this.checkBelow = checkBelow;
	this.checkAbove = checkAbove;
	// Try to link up bodies from pattern
	this.first = s.findBody(Condition.stateOf(condition.first));
	this.second = s.findBody(Condition.partnerOf(condition.first));
	this.third = s.findBody(Condition.stateOf(condition.second));
	this.fourth = s.findBody(Condition.stateOf(condition.third));
	System.out.println("LIMIT = " + this.tolerance);
    }

    @Override
    protected final void finalize() throws Throwable {
    	super.finalize();
        }

    @Override
    public final boolean isInvalid() {
	// Rejects missing bodies and any repeat among first, third and fourth; second is not compared
	// with them.
	if (this.first == null) {
	    return true;
	}
	if (this.second == null) {
	    return true;
	}
	if (this.third == null) {
	    return true;
	}
	if (this.fourth == null) {
	    return true;
	}
	if (this.third == this.first) {
	    return true;
	}
	if (this.fourth == this.first) {
	    return true;
	}
	if (this.third == this.fourth) {
	    return true;
	}
	return false;
    }

    @Override
    public final double evaluate() {
	return EventSearchThread.computeAngle(this.first, this.second, this.third, this.fourth);
    }

    @Override
    public final boolean matchesSample(final double dx0, final double dx1, final double dx2) {
	// Ties count, so a flat stretch of equal samples matches as either extreme.
	if (this.checkBelow && dx1 <= dx0 && dx1 <= dx2) {
	    return true;
	}
	if (this.checkAbove && dx1 >= dx0 && dx1 >= dx2) {
	    return true;
	}
	return false;
    }

    @Override
    public final boolean isWithinLimits() {

	final double nodalAngle = EventSearchThread.computeAngle(this.first, this.second, this.third, this.fourth);
	if (this.checkBelow) {
	    // The limit is the cosine of one arc minute, about 0.99999996, so the value must lie
	    // within roughly 4.2e-8 of -1 below or +1 above.
	    if (nodalAngle <= -this.tolerance) {
		return true;
	    }
	}
	if (this.checkAbove) {
	    if (nodalAngle >= this.tolerance) {
		return true;
	    }
	}
	return false;
    }
}
