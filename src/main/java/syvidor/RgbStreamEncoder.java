/*
 * Turns each frame into a packed buffer of 3 bytes per pixel for a StreamSource sink. Rows stay
 * top to bottom, and bits 16-23, 8-15 and 0-7 of each pixel int are written in that order. Apart
 * from row order, byte order and descriptor arguments, it works like BgrFileEncoder.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

public final class RgbStreamEncoder extends FrameEncoder{

	/**
	 * Reused and returned as is, so a returned array is overwritten by the next encode call.
	 */
	private byte[] pixelBuffer;
	private int[] rowBuffer;


	public RgbStreamEncoder(File file) throws IOException{
		pixelBuffer = new byte[0];
		rowBuffer = new int[0];

		setSink(new StreamSource(file));
	}


	@Override
	protected final MediaFormat createDescriptor(final Dimension size){
		final int numBytes = size.width * size.height * 3;
		return new RawImageDescriptor(size, numBytes, RawImageDescriptor.DEFAULT_TYPE,
				super.frameRate, 24, 1, 2, 3, 3, size.width * 3, 0, -1);
	}


	@Override
	protected final byte[] encode(final BufferedImage image){
		final int border;
		int width, height, numPixels;
		width = image.getWidth();
		height = image.getHeight();
		border = 3;
		numPixels = border * width * height;
		// Reallocated only on a size change; a 640 x 480 frame needs 921600 bytes.
		if (pixelBuffer.length != numPixels){
			pixelBuffer = new byte[numPixels];
		}
		if (rowBuffer.length != width){
			rowBuffer = new int[width];
		}

		byte[] pixels;
		int[] scanline;
		pixels = pixelBuffer;
		scanline = rowBuffer;

		Raster raster = image.getRaster();
		final int transferType = raster.getTransferType();
		if (transferType == DataBuffer.TYPE_INT){
			for (int y = height; --y >= 0;){
				raster.getDataElements(0, y, width, 1, scanline);

				// Row y of the image stays row y of the output, e.g. pixel (5, 2) of a 640-wide
				// frame starts at byte 3 * (1280 + 5) = 3855.
				int p = width * y;  // No mirror Y
				for (int x = scanline.length; --x >= 0;){
					int rgb = scanline[x];
					int i = border * (p + x);
					// Bits 24-31 of each pixel are dropped.
					pixels[i + 0] = (byte)(rgb >>> 16);
					pixels[i + 1] = (byte)(rgb >>> 8);
					pixels[i + 2] = (byte)rgb;
				}
			}
		}else{
			// Only int-packed rasters are handled; any other transfer type fails here.
			throw new IllegalArgumentException("Incorrect image type");
		}

		return pixels;
	}

}
