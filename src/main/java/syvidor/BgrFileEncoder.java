/*
 * Turns each frame into a packed buffer of 3 bytes per pixel for a FileSource sink. Rows are
 * written from the bottom of the image up, and the lowest byte of each pixel int comes first.
 * FrameEncoder calls createDescriptor whenever the frame size changes and calls encode for every
 * frame; both assume 3 bytes per pixel.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

public final class BgrFileEncoder extends FrameEncoder{

	/**
	 * Reused output buffer. encode returns this same array, so its contents are only valid until
	 * the next encode call.
	 */
	private byte[] pixelBuffer;
	private int[] rowBuffer;


	public BgrFileEncoder(File file) throws IOException{
		pixelBuffer = new byte[0];
		rowBuffer = new int[0];

		setSink(new FileSource(file));
	}


	@Override
	protected final MediaFormat createDescriptor(final Dimension size){
		// For a 640 x 480 frame this is 640 * 480 * 3 = 921600 bytes.
		final int numBytes = size.width * size.height * 3;
		return new RawImageDescriptor(size, numBytes, RawImageDescriptor.DEFAULT_TYPE, frameRate,
				24, 3, 2, 1, 3, size.width * 3, 1, -1);
	}


	@Override
	protected final byte[] encode(final BufferedImage image){
		int border;
		final int width, height, numPixels;
		width = image.getWidth();
		height = image.getHeight();
		border = 3;
		numPixels = border * width * height;
		// Buffers are reallocated only when the frame size changes, so frames of the same size
		// reuse them.
		if (pixelBuffer.length != numPixels){
			pixelBuffer = new byte[numPixels];
		}
		if (rowBuffer.length != width){
			rowBuffer = new int[width];
		}

		final byte[] pixels;
		final int[] scanline;
		pixels = pixelBuffer;
		scanline = rowBuffer;

		final Raster raster = image.getRaster();
		final int transferType = raster.getTransferType();
		if (transferType == DataBuffer.TYPE_INT){
			for (int y = height; --y >= 0;){
				raster.getDataElements(0, y, width, 1, scanline);

				// Source row y lands at output row height-1-y, so with a height of 480, row 0 goes
				// to output row 479.
				int p = width * (height - 1 - y);  // Mirror Y
				for (int x = scanline.length; --x >= 0;){
					int rgb = scanline[x];
					int i = border * (p + x);
					// Bits 0-7, 8-15 and 16-23 go to the three bytes in that order, and bits 24-31
					// are dropped.
					pixels[i + 0] = (byte)rgb;
					pixels[i + 1] = (byte)(rgb >>> 8);
					pixels[i + 2] = (byte)(rgb >>> 16);
				}
			}
		}else{
			// Only int-packed rasters are handled; any other transfer type fails here.
			throw new IllegalArgumentException("Incorrect image type");
		}

		return pixels;
	}

}
