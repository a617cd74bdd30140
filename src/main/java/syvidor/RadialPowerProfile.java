/*
 * Radial power profile that falls from 1 at the centre to 0 at a cutoff radius derived from the
 * exponent s, with exact value and inverse methods and a byte lookup table sized to that radius.
 */
package syvidor;

/**
 * A radial power profile (value 1-(r/R_0)^s).
 */
public final class RadialPowerProfile extends ProfileFunction {

	private float s;
	private float invS;
	private float zeroValueDistance;
	private float invZeroValueDistance;
	private float zeroIntensityDistance;
	private short[] shortTable;
	private float[] floatTable;

	public RadialPowerProfile(float s) {
		assert s > 0 : s;
		this.s = s;
		this.invS = 1 / s;
		// The cutoff radius is sqrt((s + 2) / (5s)); for s = 0.5 this is exactly 1, and for s = 2
		// it is about 0.632.
		this.zeroValueDistance = (float) Math.sqrt((s + 2.0) / (5.0 * s));
		this.invZeroValueDistance = 1 / this.zeroValueDistance;
		// This must follow the assignments above, because the inherited method calls the
		// overridden inverseValue, which reads zeroValueDistance and invS; it yields
		// zeroValueDistance * (511/512)^(1/s), about 0.996 for s = 0.5.
		this.zeroIntensityDistance = super.getDistanceForIntensityZero();

		// The extra slot keeps getIntensityByte in range, since its distance stays below
		// zeroIntensityDistance, which is smaller than zeroValueDistance.
		this.shortTable = new short[(int) (4096 * this.zeroValueDistance) + 1];
		for (int i = 0; i < this.shortTable.length; ++i) {
			short n;
			n = (short) (256 * (1 - Math.pow((i + 0.5f) * (1.0f / 4096) * this.invZeroValueDistance, s)));
			if (n < 0) n = 0;
			if (n > 255) n = 255;
			assert n >= 0 && n <= 255 : n;
			this.shortTable[i] = n;
		}

		this.floatTable = new float[256];
		for (int i = 0; i < 256; ++i) {
			// Entry i is inverseValue evaluated at the bin centre (i + 0.5) / 256.
			float x = (float) (this.zeroValueDistance * Math.pow(1 - (i + 0.5f) * (1.0f / 256), 1 / s));
			assert x >= 0 : x;
			this.floatTable[i] = x;
		}
	}

	public final float getS() {
		return this.s;
	}

	public final float valueAt(float distance) {
		assert distance >= 0 : distance;
		
		if (distance <= this.zeroValueDistance) return 1 - (float) Math.pow(distance * this.invZeroValueDistance, this.s);
		else return 0;
	}

	public final float inverseValue(float value) {
		assert 0 <= value && value <= 1 : value;
		return (float) (this.zeroValueDistance * Math.pow(1 - value, this.invS));
	}

	// Fast Distance->value methods.

	public final float getDistanceForValueZero() {
		return this.zeroValueDistance;
	}

	public final int getIntensityByte(float distance) {
		assert distance >= 0 : distance;
		if (distance < this.zeroIntensityDistance) return this.shortTable[(int) (4096 * distance)]; else return 0;
	}

	public final float getDistanceForIntensityZero() {
		return this.zeroIntensityDistance;
	}
}
