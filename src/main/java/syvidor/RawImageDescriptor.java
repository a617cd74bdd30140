package syvidor;

import java.awt.Dimension;

/**
 * Format of uncompressed RGB frames: bits per pixel, the byte position (1-based) of red, green and
 * blue within a pixel, the pixel and line strides in bytes, whether rows run bottom-up (flipped 1)
 * and the byte order (-1 unset).
 */
public class RawImageDescriptor extends MediaFormat {
	final int bitsPerPixel, redMask, greenMask, blueMask, pixelStride, lineStride, flipped, endian;

	/**
	 * Values are stored without checks. The three "mask" fields hold the 1-based byte positions
	 * the class comment gives.
	 */
	public RawImageDescriptor(Dimension size, int maxDataLength, Class type, float frameRate, int bitsPerPixel,
			int redMask, int greenMask, int blueMask, int pixelStride, int lineStride, int flipped, int endian) {
		// "rgb" marks the encoding as uncompressed RGB.
		super("rgb", size, maxDataLength, type, frameRate);
		this.bitsPerPixel = bitsPerPixel;
		this.redMask = redMask;
		this.greenMask = greenMask;
		this.blueMask = blueMask;
		this.pixelStride = pixelStride;
		this.lineStride = lineStride;
		this.flipped = flipped;
		this.endian = endian;
	}
}
