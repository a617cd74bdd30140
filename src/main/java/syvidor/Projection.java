package syvidor;

/**
 * Fixed frame changes for the constellation chart. DEFAULT takes equatorial B1875.0 directions,
 * the equinox of the constellation boundaries, to equatorial J2000.0: the transpose of the IAU
 * 1976 precession matrix from J2000.0 to B1875.0.
 */
final class Projection {
	static final Frame2 DEFAULT;

	static {
		// Julian centuries from J2000.0 back to B1875.0, about -1.25. This makes every angle below
		// negative.
		final double t = (2405889.258550475 - 2451545.0) / 36525.0;
		// Radians per arcsecond, pi/648000.
		final double arcsec = Math.PI / (180.0 * 3600.0);
		// Example: zeta comes to about -2882 arcseconds, roughly -0.8 degrees.
		final double zeta = (2306.2181 * t + 0.30188 * t * t + 0.017998 * t * t * t) * arcsec;
		final double z = (2306.2181 * t + 1.09468 * t * t + 0.018203 * t * t * t) * arcsec;
		final double theta = (2004.3109 * t - 0.42665 * t * t - 0.041833 * t * t * t) * arcsec;
		final double cz = Math.cos(zeta), sz = Math.sin(zeta), c = Math.cos(z), s = Math.sin(z);
		final double ct = Math.cos(theta), st = Math.sin(theta);
		// Rows of P (J2000 to B1875) become the columns here.
		DEFAULT = new Frame2(
				cz * ct * c - sz * s, cz * ct * s + sz * c, cz * st,
				-sz * ct * c - cz * s, -sz * ct * s + cz * c, -sz * st,
				-st * c, -st * s, ct);
	}

	private Projection() {
	}
}
