/*
 * Abstract ARGB canvas that maps distances to intensity bytes through a replaceable profile, by
 * default a radial power profile with exponent 0.5, and offers a table-driven square root.
 */
package syvidor;

import java.awt.image.WritableRaster;

public abstract class ProfileRaster extends ArgbCanvas {

	private static final float[] sqrtTable;

	static {
		sqrtTable = new float[4096];
		for (int i = 0; i < 4096; ++i) {
			sqrtTable[i] = (float) Math.sqrt(((i + 0.5f) / 4096f));
		}
	}

	public ProfileRaster(WritableRaster raster) {
		super(raster);
	}

	ProfileFunction profile = new RadialPowerProfile(0.5f);

	public String toString() {
		return this.getClass().getName();
	}

	// Light profile

	public final int getIntensity(float distance) {
		return this.profile.getIntensityByte(distance);
	}

	public void setProfile(ProfileFunction profile) {
		this.profile = profile;
	}

	// Fast `sqrt' for [0,1] arguments.

	public static final float fastSqrt(float x) {
		try {
			// Below 0.001 the exact root is used, which also covers zero and negative input;
			// otherwise the bin centre is read, so 0.25 reads index 1024 and gives
			// sqrt(1024.5/4096) ≈ 0.5001, and an argument of 1 or more overflows the index and
			// falls back to Math.sqrt.
			if (x < 0.001f) return (float) Math.sqrt(x); else return sqrtTable[(int) (4096 * x)];
		} catch (ArrayIndexOutOfBoundsException e) {
			// Tolerate a nonstandard argument much better than by
			// crashing altogether.
			return (float) Math.sqrt(x);
		}
	}
}
