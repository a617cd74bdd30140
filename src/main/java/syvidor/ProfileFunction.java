package syvidor;

/**
 * Radial height or luminous intensity profile
 */
public abstract class ProfileFunction {

	// Destruction and string conversion.

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public String toString() {
		StringBuilder result = new StringBuilder(128);
		result.append(this.getClass().getName());
		result.append(", s = ").append(this.getS());
		result.append(", distanceForValueZero = ").append(this.getDistanceForValueZero());
		result.append(", distanceForIntensityZero = ").append(this.getDistanceForIntensityZero());

		return result.toString();
	}

	public abstract float getS();

	public abstract float valueAt(float distance);

	public abstract float inverseValue(float value);

	public float getDistanceForValueZero() {
		return this.inverseValue(0);
	}

	// Color table.

	public int getIntensityByte(float distance) {
		assert distance >= 0 : distance;
		// Beyond the distance for intensity zero the byte is always 0.
		if (distance < this.getDistanceForIntensityZero()) return Math.min(255, (int) (256 * this.valueAt(distance))); else return 0;
	}

	public float getDistanceForIntensityZero() {
		// 1/512 is the value where 256 * value drops below 0.5, where the intensity byte is taken
		// as zero.
		return this.inverseValue(1.0f / 512);
	}
}
