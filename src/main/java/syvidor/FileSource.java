/*
 * Writes movie frames to an AVI file in one pass. The constructor reserves header space, each
 * write appends a frame chunk and keeps its index entry in memory, and close appends the index and
 * then goes back to fill in the header. Only the first format given is kept, and it decides both
 * the row padding and the header fields, so setDescriptor should come before the first write.
 */
package syvidor;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes frames into an AVI (RIFF) file: "jpeg" frames as Motion JPEG, raw frames as 24-bit DIBs
 * whose rows are padded to four bytes. The headers take the first format and are written on close
 * together with the frame index.
 */
final class FileSource implements FrameSink {
	/**
	 * Fixed header length: the RIFF and hdrl list heads (24), avih (64), strl head (12), strh
	 * (64), strf (48) and the movi list head (12) sum to 224.
	 */
	private static final int HEADER_SIZE = 224;

	private final RandomAccessFile out;
	private final ByteArrayOutputStream index = new ByteArrayOutputStream();
	private MediaFormat format;
	private int frames, largest;
	/**
	 * Counts the "movi" tag itself, so the first chunk's index offset is 4, measured from that
	 * tag.
	 */
	private long moviSize = 4;

	FileSource(File file) throws IOException {
		out = new RandomAccessFile(file, "rw");
		out.setLength(0);
		// Frames start right after the reserved header, which close fills in.
		out.seek(HEADER_SIZE);
	}

	public void setDescriptor(MediaFormat format) {
		if (this.format == null) this.format = format;
	}

	public void write(byte[] frame) throws IOException {
		if (format instanceof RawImageDescriptor) frame = padRows(frame, (RawImageDescriptor) format);
		ByteBuffer entry = little(16);
		// Index entry: chunk id, keyframe flag 0x10, offset from the "movi" tag, and the unpadded
		// frame length.
		entry.put(fourcc("00dc")).putInt(0x10).putInt((int) moviSize).putInt(frame.length);
		index.write(entry.array());
		ByteBuffer head = little(8);
		head.put(fourcc("00dc")).putInt(frame.length);
		out.write(head.array());
		out.write(frame);
		// RIFF chunks start on even offsets, so an odd-length frame gets one zero byte, which is
		// counted in moviSize but not in the recorded length.
		if ((frame.length & 1) != 0) out.write(0);
		moviSize += 8 + frame.length + (frame.length & 1);
		largest = Math.max(largest, frame.length);
		frames++;
	}

	/**
	 * DIB rows start on four-byte boundaries, so width 1 at 24 bits takes 4 bytes per row.
	 */
	private static byte[] padRows(byte[] frame, RawImageDescriptor raw) {
		// Rounds up to a multiple of four, e.g. a stride of 3 becomes 4 and 6 becomes 8; trailing
		// bytes short of a full row are dropped.
		int stride = (raw.lineStride + 3) & ~3;
		if (stride == raw.lineStride) return frame;
		int rows = frame.length / raw.lineStride;
		byte[] padded = new byte[stride * rows];
		for (int y = 0; y < rows; y++) System.arraycopy(frame, y * raw.lineStride, padded, y * stride, raw.lineStride);
		return padded;
	}

	public void close() throws IOException {
		Dimension size = format == null ? new Dimension() : format.getDimension();
		boolean jpeg = format != null && !(format instanceof RawImageDescriptor);
		// With no format or no positive rate, 24 frames per second is used, giving 41667
		// microseconds per frame below.
		float rate = format == null || format.getFrameRate() <= 0 ? 24 : format.getFrameRate();
		ByteBuffer idx = little(8);
		idx.put(fourcc("idx1")).putInt(index.size());
		out.write(idx.array());
		out.write(index.toByteArray());
		// The position after the index is the file length; the RIFF size excludes its own
		// eight-byte head.
		long fileSize = out.getFilePointer();

		ByteBuffer h = little(HEADER_SIZE);
		h.put(fourcc("RIFF")).putInt((int) (fileSize - 8)).put(fourcc("AVI "));
		// hdrl size is 224 less the RIFF head (12), its own id and size (8) and the movi list head
		// (12): 192.
		h.put(fourcc("LIST")).putInt(HEADER_SIZE - 12 - 20).put(fourcc("hdrl"));
		h.put(fourcc("avih")).putInt(56);
		h.putInt(Math.round(1000000 / rate)).putInt((int) (largest * rate)).putInt(0).putInt(0x10);
		h.putInt(frames).putInt(0).putInt(1).putInt(largest).putInt(size.width).putInt(size.height);
		h.putInt(0).putInt(0).putInt(0).putInt(0);
		h.put(fourcc("LIST")).putInt(4 + 64 + 48).put(fourcc("strl"));
		h.put(fourcc("strh")).putInt(56);
		h.put(fourcc("vids")).put(jpeg ? fourcc("MJPG") : new byte[4]).putInt(0).putShort((short) 0).putShort((short) 0);
		// Scale 1000 with rate times 1000 keeps fractional rates, e.g. 23.976 becomes 23976/1000.
		h.putInt(0).putInt(1000).putInt(Math.round(rate * 1000)).putInt(0).putInt(frames).putInt(largest).putInt(-1).putInt(0);
		h.putShort((short) 0).putShort((short) 0).putShort((short) size.width).putShort((short) size.height);
		h.put(fourcc("strf")).putInt(40);
		h.putInt(40).putInt(size.width).putInt(size.height).putShort((short) 1).putShort((short) 24);
		h.put(jpeg ? fourcc("MJPG") : new byte[4]).putInt(jpeg ? size.width * size.height * 3 : ((size.width * 3 + 3) & ~3) * size.height);
		h.putInt(0).putInt(0).putInt(0).putInt(0);
		h.put(fourcc("LIST")).putInt((int) moviSize).put(fourcc("movi"));
		// The header is written last because it needs the frame count, the largest frame and the
		// file sizes, known only now.
		out.seek(0);
		out.write(h.array());
		out.close();
	}

	private static ByteBuffer little(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	static byte[] fourcc(String code) {
		return code.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
	}
}
