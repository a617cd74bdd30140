/*
 * Extends Format with an optional frame size, length and frame rate, using null and -1 to mean
 * unknown. equals demands exact agreement on all three. isCompatibleWith treats an unknown value
 * on either side as a match. copy builds through the constructor and then copyFrom, so base-class
 * state is carried over too.
 */
package syvidor;

import java.awt.Dimension;

public class MediaFormat extends Format {
	// Fields
	protected Dimension dimension = null;
	protected int length = -1;
	protected float frameRate = -1.0F;

	// Constructors
	public MediaFormat(String string) {
		super(string);
	}

	public MediaFormat(String string, Dimension dimension, int length, Class type, float frameRate) {
		this(string);
		// The Dimension is copied, so later changes to the caller's object don't reach this
		// format.
		if (dimension != null) this.dimension = new Dimension(dimension);
		this.length = length;
		this.type = type;
		this.frameRate = frameRate;
	}

	// Methods
	public final Dimension getDimension() {
		return dimension;
	}

	public MediaFormat copy() {
		MediaFormat mediaFormat = new MediaFormat(name, dimension, length, type, frameRate);
		mediaFormat.copyFrom(this);
		return mediaFormat;
	}

	public final float getFrameRate() {
		return frameRate;
	}

	public void copyFrom(Format format) {
		super.copyFrom(format);
		MediaFormat mediaFormat = (MediaFormat) format;
		// A null source dimension leaves the current one in place.
		if (mediaFormat.dimension != null) dimension = new Dimension(mediaFormat.dimension);
		length = mediaFormat.length;
		frameRate = mediaFormat.frameRate;
	}

	public String toString() {
		String format = "";
		if (getName() != null) format = format + getName().toUpperCase();
		else format += "N/A";

		if (dimension != null) format = format + ", " + dimension.width + "x" + dimension.height;
		// Truncates to one decimal: 29.97 gives 299.7, then 299, then 29.9.
		if (frameRate != -1.0F) format = format + ", FrameRate=" + (int) (frameRate * 10.0F) / 10.0F;
		if (length != -1) format = format + ", Length=" + length;
		if (type != null && type != Format.DEFAULT_TYPE) format = format + ", " + type;
		return format;
	}

	public boolean equals(Object object) {
		if (!(object instanceof MediaFormat)) return false;
		
		MediaFormat other = (MediaFormat) object;
		if (dimension != null && other.dimension != null) {
			if (!dimension.equals(other.dimension)) return false;
		} else if (dimension != other.dimension) return false;

		if (super.equals(object) && length == other.length && frameRate == other.frameRate) return true;
		return false;
	}

	public boolean isCompatibleWith(Format format) {
		if (!super.isCompatibleWith(format)) return false;

		// A plain Format passes once the base check does.
		if (!(format instanceof MediaFormat)) return true;

		MediaFormat other = (MediaFormat) format;
		if ((dimension != null && other.dimension != null && !dimension.equals(other.dimension)) || (frameRate != -1.0F && other.frameRate != -1.0F && frameRate != other.frameRate)) return false;

		return true;
	}

	public Format copyAsFormat() {
		return copy();
	}

	public Object clone() {
		return copy();
	}
}
