package syvidor;

import java.io.IOException;

/**
 * Destination of encoded movie frames: a format first, then one byte array per frame, closed once
 * all frames are written.
 */
interface FrameSink {
	/**
	 * FileSource keeps only the first format it is given.
	 */
	void setDescriptor(MediaFormat format) throws IOException;

	void write(byte[] frame) throws IOException;

	void close() throws IOException;
}
