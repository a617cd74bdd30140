/*
 * Base for frame encoders. addFrame stamps the optional watermark into the image, sends a new
 * descriptor to the sink whenever the frame size changes, then writes the bytes the subclass
 * encodes. setSink must run before the first addFrame.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

public abstract class FrameEncoder{

	FrameSink sink;
	float frameRate, quality;
	Image watermark;
	int frameCount;

	private MediaFormat descriptor;


	public FrameEncoder(){
		frameRate = 24;
		quality = 0.95f;
		watermark = null;
	}


	@Override
	protected void finalize() throws Throwable{
		super.finalize();
	}


	/**
	 * Clearing the descriptor forces the next addFrame to send a fresh descriptor to the new sink.
	 */
	public final void setSink(FrameSink sink){
		this.sink = sink;
		frameCount = 0;
		descriptor = null;
	}


	public final void addFrame(BufferedImage image) throws IOException{
		final int w, h;
		w = image.getWidth();
		h = image.getHeight();

		Graphics graphics;
		if (watermark != null){
			int logoW, logoH, logoPad;
			logoW = watermark.getWidth(null);
			logoH = watermark.getHeight(null);
			// The logo is inset by its own shorter side: a 100 x 40 logo on a 1000 x 600 frame is
			// drawn at (860, 520), into the caller's image.
			logoPad = Math.min(logoW, logoH);
			graphics = image.createGraphics();
			graphics.drawImage(watermark, w - logoW  - logoPad, h - logoH - logoPad, null);
			graphics.dispose();
		}

		if ((descriptor == null) || (descriptor.getDimension().getWidth() != w) || (descriptor.getDimension().getHeight() != h)){
			descriptor = createDescriptor(new Dimension(w, h));
			sink.setDescriptor(descriptor);
		}

		sink.write(encode(image));
		++frameCount;
	}


	protected abstract MediaFormat createDescriptor(Dimension size);
	protected abstract byte[] encode(BufferedImage image);

}
