package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MovieContainerTest {
	@TempDir
	File dir;

	/**
	 * Each frame is a blank 33×20 RGB image; closing the sink lets the encoder finish the file.
	 */
	private static void record(FrameEncoder encoder, int frames) throws Exception {
		for (int i = 0; i < frames; i++) encoder.addFrame(new BufferedImage(33, 20, BufferedImage.TYPE_INT_RGB));
		encoder.sink.close();
	}

	@Test
	void aviHeaderGivesFrameCountAndSize() throws Exception {
		File file = new File(dir, "m.avi");
		record(new BgrFileEncoder(file), 3);
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size field counts the whole file minus its own 8-byte header.
		assertEquals(b.capacity() - 8, b.getInt(4));
		assertEquals(3, b.getInt(48));   // avih dwTotalFrames
		assertEquals(33, b.getInt(64));  // dwWidth
		assertEquals(20, b.getInt(68));  // dwHeight
		// 33 pixels × 3 bytes gives 99 bytes per row; each frame chunk is an 8-byte header plus
		// 100 × 20, and the 4 is the movi tag.
		assertEquals(4 + 3 * (8 + 100 * 20), b.getInt(216)); // movi: rows padded from 99 to 100 bytes
	}

	@Test
	void quickTimeHeaderGivesFrameCountAndSize() throws Exception {
		File file = new File(dir, "m.mov");
		record(new RgbStreamEncoder(file), 4);
		byte[] bytes = Files.readAllBytes(file.toPath());
		ByteBuffer b = ByteBuffer.wrap(bytes);
		String text = new String(bytes, "ISO-8859-1");
		int tkhd = text.indexOf("tkhd");
		// Track width and height are 16.16 fixed point, so 33 is stored as 33 << 16.
		assertEquals(33 << 16, b.getInt(tkhd + 4 + 76));
		assertEquals(20 << 16, b.getInt(tkhd + 4 + 80));
		int stsz = text.indexOf("stsz");
		assertEquals(4, b.getInt(stsz + 12));
		// Each frame takes 33 × 20 × 3 = 1980 bytes, with no row padding.
		assertEquals(33 * 20 * 3, b.getInt(stsz + 16));
		// The first atom's size leads to the second atom, whose size reaches the end of the file.
		assertEquals(bytes.length, b.getInt(0) + b.getInt(b.getInt(0)));
	}
}
