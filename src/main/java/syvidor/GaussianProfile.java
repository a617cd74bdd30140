/*
 * Gaussian radial profile whose exact value and inverse come from Math.exp and Math.log, while its
 * intensity byte comes from a 4096-entry lookup table built once in the static block.
 */
package syvidor;

/**
 * Radial Gaussian profile (value exp(-5*r^2)).
 */
public final class GaussianProfile extends ProfileFunction {

	private static final short[] gaussTable;
	private static final float[] inverseTable;

	static {
		gaussTable = new short[4096];
		// Entry i samples the bin centre (i + 0.5) / 4096 and truncates to a short; for distance
		// 0.5, index 2048 gives 256 * exp(-1.25) ≈ 73.3, stored as 73.
		for (int i = 0; i < 4096; ++i) {
			float x = (i + 0.5f) * (1.0f / 4096);
			short f;
			f = (short) (256 * Math.exp(-5 * x * x));
			assert f >= 0 && f <= 255 : f;
			gaussTable[i] = f;
		}

		inverseTable = new float[256];
		for (int i = 0; i < 256; ++i) {
			float x = (float) Math.sqrt(-(1 / 5f) * Math.log((i + 0.5f) * (1.0f / 256)));
			assert x >= 0 : x;
			inverseTable[i] = x;
		}
	}

	public final float getS() {
		return -1;
	}

	public final float valueAt(float distance) {
		assert distance >= 0 : distance;

		return (float) Math.exp(-5 * distance * distance);
	}

	public final float inverseValue(float value) {
		assert 0 <= value && value <= 1 : value;

		return (float) Math.sqrt(-(1 / 5f) * Math.log(value));
	}

	// Fast Distance->value methods.

	public final float getDistanceForValueZero() {
		return Float.POSITIVE_INFINITY;
	}

	public final int getIntensityByte(float distance) {
		assert distance >= 0 : distance;
		// Because distance is below 1, the index stays within 0..4095; from distance 1 on the byte
		// is 0, which agrees with getDistanceForIntensityZero.
		if (distance < 1) return gaussTable[(int) (4096 * distance)]; else return 0;
	}

	public final float getDistanceForIntensityZero() {
		return 1;
	}
}
