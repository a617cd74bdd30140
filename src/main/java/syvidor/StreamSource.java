/*
 * Frames go straight to disk through write, which records each one's offset and length; close then
 * writes the true mdat size into the header at the file start and appends a moov atom built in
 * memory from those records and the format given to setDescriptor, closing the file last.
 */
package syvidor;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes frames into a QuickTime movie: the frames go into an 'mdat' atom as they come, and on close
 * the 'moov' atom with one video track and its sample tables follows. "jpeg" frames are stored as
 * Photo-JPEG samples, raw ones as 24-bit 'raw ' samples.
 */
final class StreamSource implements FrameSink {
	private final RandomAccessFile out;
	/**
	 * One {file offset, length} pair per frame in write order; close turns them into the stco and
	 * stsz entries.
	 */
	private final List<long[]> samples = new ArrayList<>();
	private MediaFormat format;

	StreamSource(File file) throws IOException {
		out = new RandomAccessFile(file, "rw");
		out.setLength(0);
		// Placeholder size covering only the 8-byte header; close replaces it once the frames are
		// written.
		out.writeInt(8);
		out.writeBytes("mdat");
	}

	public void setDescriptor(MediaFormat format) {
		// The first non-null format wins; later ones are ignored.
		if (this.format == null) this.format = format;
	}

	public void write(byte[] frame) throws IOException {
		samples.add(new long[] {out.getFilePointer(), frame.length});
		out.write(frame);
	}

	public void close() throws IOException {
		long end = out.getFilePointer();
		out.seek(0);
		// The mdat atom runs from offset 0 to the end of the last frame, header included, so its
		// size is that end position, stored in 32 bits.
		out.writeInt((int) end);
		out.seek(end);
		Dimension size = format == null ? new Dimension() : format.getDimension();
		boolean raw = format instanceof RawImageDescriptor;
		float rate = format == null || format.getFrameRate() <= 0 ? 24 : format.getFrameRate();
		// Each frame lasts 100 units: at 25 frames per second the scale is 2500, so 10 frames give
		// a duration of 1000 units, or 0.4 s.
		int timeScale = Math.round(rate * 100), duration = samples.size() * 100;
		// Identity matrix in QuickTime fixed point: 0x10000 is 1.0 in 16.16 and 0x40000000 is 1.0
		// in 2.30.
		int[] identity = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

		Atom mvhd = new Atom("mvhd").ints(0, 0, 0, timeScale, duration, 0x10000).shorts(0x100).zeros(10).ints(identity).ints(0, 0, 0, 0, 0, 0, 2);
		Atom tkhd = new Atom("tkhd").ints(0xF, 0, 0, 1, 0, duration, 0, 0).shorts(0, 0, 0, 0).ints(identity).ints(size.width << 16, size.height << 16);
		Atom mdhd = new Atom("mdhd").ints(0, 0, 0, timeScale, duration).shorts(0, 0);
		Atom hdlr = new Atom("hdlr").ints(0).text("mhlr").text("vide").ints(0, 0, 0).zeros(1);
		Atom vmhd = new Atom("vmhd").ints(1).shorts(0x40, 0x8000, 0x8000, 0x8000);
		Atom dhlr = new Atom("hdlr").ints(0).text("dhlr").text("alis").ints(0, 0, 0).zeros(1);
		Atom dinf = new Atom("dinf").add(new Atom("dref").ints(0, 1).add(new Atom("alis").ints(1)));
		String name = raw ? "None" : "Photo - JPEG";
		// The compressor name is a Pascal string padded to 32 bytes: length byte, name, then
		// zeros.
		Atom entry = new Atom(raw ? "raw " : "jpeg").zeros(6).shorts(1, 0, 0).text("appl").ints(0, raw ? 0 : 512)
				.shorts(size.width, size.height).ints(0x480000, 0x480000, 0).shorts(1).bytes(name.length()).text(name).zeros(31 - name.length()).shorts(24, -1);
		Atom stsz = new Atom("stsz").ints(0, 0, samples.size());
		Atom stco = new Atom("stco").ints(0, samples.size());
		for (long[] sample : samples) {
			stsz.ints((int) sample[1]);
			stco.ints((int) sample[0]);
		}
		// With one sample per chunk in stsc, each stco entry is simply that frame's offset.
		Atom stbl = new Atom("stbl").add(new Atom("stsd").ints(0, 1).add(entry)).add(new Atom("stts").ints(0, 1, samples.size(), 100))
				.add(new Atom("stsc").ints(0, 1, 1, 1, 1)).add(stsz).add(stco);
		Atom minf = new Atom("minf").add(vmhd).add(dhlr).add(dinf).add(stbl);
		Atom moov = new Atom("moov").add(mvhd).add(new Atom("trak").add(tkhd).add(new Atom("mdia").add(mdhd).add(hdlr).add(minf)));
		out.write(moov.toBytes());
		out.close();
	}

	/**
	 * An atom being built: its type and body; toBytes prefixes the size.
	 */
	private static final class Atom {
		private final String type;
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private final DataOutputStream body = new DataOutputStream(bytes);

		Atom(String type) {
			this.type = type;
		}

		Atom ints(int... values) throws IOException {
			for (int value : values) body.writeInt(value);
			return this;
		}

		Atom shorts(int... values) throws IOException {
			for (int value : values) body.writeShort(value);
			return this;
		}

		Atom bytes(int... values) throws IOException {
			for (int value : values) body.writeByte(value);
			return this;
		}

		Atom zeros(int count) throws IOException {
			body.write(new byte[count]);
			return this;
		}

		Atom text(String text) throws IOException {
			body.writeBytes(text);
			return this;
		}

		/**
		 * The child's bytes are copied at this point, so it must be complete before it is added,
		 * as stsz and stco are.
		 */
		Atom add(Atom child) throws IOException {
			body.write(child.toBytes());
			return this;
		}

		byte[] toBytes() throws IOException {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(all);
			data.writeInt(8 + bytes.size());
			data.writeBytes(type);
			bytes.writeTo(all);
			return all.toByteArray();
		}
	}
}
