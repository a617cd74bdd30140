/*
 * The event contract a search samples: validity, a scalar value, a three-sample match test and a
 * limit check.
 */
package syvidor;

interface SearchEvent {
	public boolean isInvalid();
	public double evaluate();
	public boolean matchesSample(double before,	double current,	double after);
	public boolean isWithinLimits();
}
