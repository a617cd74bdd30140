import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.jar.JarFile;

import syvidor.DigestCheck;

/**
 * Build step, run after the jar is made: writes the jar's digest, as DigestCheck computes it, into
 * the Control bundle's "Help+ProductID+ToolTip" entry, the text the program compares it with.
 * <p>
 * The value is 32 characters in U+0000..U+00FF, each written as a six-byte Unicode escape of the
 * properties format: always 192 bytes, the length of the placeholder the sources hold. DigestCheck
 * counts entries under Resources/ only by their size, so writing the value leaves the digest as it
 * was; no other entry of the jar is touched.
 * Usage: java -cp target/classes StampJarDigest.java target/syvidor.jar
 */
public final class StampJarDigest {
	private static final String ENTRY = "Resources/Bundles/Control/Control.properties";
	private static final String KEY = "Help+ProductID+ToolTip=";
	private static final int LENGTH = 32 * 6;

	public static void main(String[] args) throws IOException {
		final Path jar = Paths.get(args[0]).toAbsolutePath();
		final String digest;
		// The digest is taken and the jar closed before the zip file system opens the same file
		// for writing.
		try (JarFile file = new JarFile(jar.toFile())) {
			digest = DigestCheck.jarDigestText(file);
		}
		final StringBuilder value = new StringBuilder(LENGTH);
		for (char c : digest.toCharArray()) {
			if (c > 0xFF)
				throw new IllegalStateException("digest text outside ISO-8859-1");
			// Since c is at most 0xFF, %04x always gives four hex digits, and with the backslash
			// and u that is six bytes.
			value.append(String.format("\\u%04x", (int) c));
		}
		if (digest.length() != 32 || value.length() != LENGTH)
			throw new IllegalStateException("digest text of unexpected length " + digest.length());

		// The empty map leaves the zip file system's defaults, so an existing jar is opened and
		// none is created.
		try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + jar.toUri()), Collections.emptyMap())) {
			final Path entry = zip.getPath(ENTRY);
			final byte[] before = Files.readAllBytes(entry);
			final String text = new String(before, StandardCharsets.ISO_8859_1);
			// Matching "\n" + KEY finds the key only at a line start after the first line; a miss
			// gives -1, so start equals KEY.length(), which the next check rejects.
			final int start = text.indexOf("\n" + KEY) + 1 + KEY.length();
			if (start == KEY.length() || text.length() < start + LENGTH || text.substring(start, start + LENGTH).indexOf('\n') >= 0)
				throw new IllegalStateException(ENTRY + " lacks a " + LENGTH + "-byte " + KEY + " line");
			final byte[] after = (text.substring(0, start) + value + text.substring(start + LENGTH))
					.getBytes(StandardCharsets.ISO_8859_1);
			if (after.length != before.length)
				throw new IllegalStateException("entry size changed");
			// The rewritten entry reaches the jar file when the zip file system closes at the end
			// of this block.
			Files.write(entry, after);
		}

		// The finished jar must give the same digest, or the program would refuse to start.
		try (JarFile file = new JarFile(jar.toFile())) {
			if (!DigestCheck.jarDigestText(file).equals(digest))
				throw new IllegalStateException("digest changed while writing it");
		}
		System.out.println("Jar digest written to " + ENTRY + " in " + jar);
	}
}
