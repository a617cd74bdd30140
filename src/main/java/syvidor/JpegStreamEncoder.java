/*
 * Encodes each frame as a separate JPEG image at the inherited quality and hands the bytes to a
 * StreamSource sink, using a "jpeg" descriptor.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class JpegStreamEncoder extends FrameEncoder{

	public JpegStreamEncoder(File file) throws IOException{
		setSink(new StreamSource(file));
	}


	@Override
	protected final MediaFormat createDescriptor(Dimension size){
		return new MediaFormat("jpeg", size, -1, MediaFormat.DEFAULT_TYPE, frameRate);
	}


	@Override
	protected final byte[] encode(final BufferedImage image){
		byte[] data = null;

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try{
			// If writing fails, the stack trace is printed and null is returned in place of bytes.
			AppUtils.writeJpeg(image, quality, stream);
			data = stream.toByteArray();
			stream.close();
		}catch (IOException ex){
			ex.printStackTrace();
		}

		return data;
	}

}
