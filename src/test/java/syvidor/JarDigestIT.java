package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs after the package phase, on the built jar. */
class JarDigestIT {

	/** The build writes the jar's digest into the Control bundle: the built jar passes the
	 *  program's check, and the same jar with one class changed fails it. */
	@Test
	void builtJarPassesDigestCheckAndChangedJarFails(@TempDir Path dir) throws IOException {
		// The jar is read from the build's target folder, so this test needs the package phase to
		// have run first.
		final Path jar = Paths.get("target", "syvidor.jar");
		final String text;
		try (JarFile file = new JarFile(jar.toFile())) {
			final Properties control = new Properties();
			try (InputStream in = file.getInputStream(file.getEntry("Resources/Bundles/Control/Control.properties"))) {
				control.load(in);
			}
			// The digest text is stored under this tooltip key; the same text is checked against
			// both the built jar and the changed one.
			text = control.getProperty("Help+ProductID+ToolTip");
			assertTrue(DigestCheck.verifyJarDigest(file, text));
		}
		final Path changed = dir.resolve("changed.jar");
		try (ZipFile in = new ZipFile(jar.toFile());
				ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(changed))) {
			for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements();) {
				final ZipEntry entry = e.nextElement();
				final byte[] data = in.getInputStream(entry).readAllBytes();
				// Raising the last byte of one class is enough to make the digest differ; every
				// other entry is copied unchanged.
				if (entry.getName().equals("syvidor/DigestCheck.class"))
					data[data.length - 1]++;
				// A new entry is made from the name only, so its size and CRC are computed from
				// the written data.
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(data);
			}
		}
		try (JarFile file = new JarFile(changed.toFile())) {
			assertFalse(DigestCheck.verifyJarDigest(file, text));
		}
	}
}
