package syvidor;

/**
 * SAM for selecting bodies.
 */

public interface Filter
{
	/**
	 * Return true to select the body whose orbital elements are given.
	 */
	public boolean accept (OrbitalElements e);
}
