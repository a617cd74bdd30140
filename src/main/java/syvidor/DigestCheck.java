/*
 * Checks that a class was loaded from a jar under a given URL prefix, and computes and compares a
 * digest of a JarFile's contents. checkJarLocation throws InternalError at each failed test.
 * verifyJarDigest calls jarDigestText, which converts computeJarDigest's bytes to text with
 * StringCodec and ISO-8859-1, then compares that text with the expected string.
 */
package syvidor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class DigestCheck
{
	public static final DigestCheck INSTANCE = new DigestCheck();

	private DigestCheck()
	{
	}

	/*
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * Returns a string representing the class.
	 * 
	 * @return a string representing the class.
	 */
	@Override
	public String toString()
	{
		return this.getClass().getName();
	}

	public static void checkJarLocation(Class<?> clazz, URL urlPrefix)
	{
		// classes from the bootstrap loader are rejected
		if(clazz.getClassLoader() == null)
		{
			throw new InternalError();
		}

		String className = clazz.getName(), classFile;

		// get the class name without the package name or extension
		int idx = className.lastIndexOf('.');
		if(idx != -1)
		{
			className = className.substring(idx + 1);
		}
		classFile = className + ".class";
		// Resolves the simple name relative to the class's package, so class a.b.C is looked up as
		// C.class beside it.
		URL classURL = clazz.getResource(classFile);
		if(classURL == null)
		{
			throw new InternalError();
		}
		String protocol = classURL.getProtocol();
		if(!protocol.equals("jar"))
		{
			throw new InternalError();
		}
		String classPath = classURL.getPath();
		// The path of a jar: URL begins with the jar file's own URL, and that path is compared
		// with the prefix's string form.
		if(!classURL.getPath().startsWith(urlPrefix.toString()))
		{
			throw new InternalError();
		}
	}

	private static byte[] computeJarDigest(JarFile jar) throws java.io.IOException
	{
		// Sums each entry's declared size and every content byte, read as a signed value, in int
		// arithmetic that wraps on overflow.
		int largest = 0;
		byte[] buffer = new byte[1024];
		for(final Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();)
		{
			final JarEntry entry = entries.nextElement();
			largest += entry.getSize();
			final InputStream in = jar.getInputStream(entry);
			// An entry whose name starts with Resources adds only its size, because its content is
			// never read.
			for(int nread = 0; !entry.toString().startsWith("Resources")
					&& (nread = in.read(buffer)) != -1;)
			{
				for(int i = 0; i < nread; i++)
				{
					largest += buffer[i];
				}
			}
			in.close();
		}
		int v = largest;
		byte[] digest = new byte[4];
		// Packs the sum low byte first, so 0x01020304 gives {4, 3, 2, 1}, then hashes those four
		// bytes with SHA-256. If that algorithm is missing, the four bytes are returned unhashed.
		for(int i = 0; i < 4; i++)
		{
			digest[i] = (byte)v;
			v >>>= 8;
		}
		try
		{
			digest = MessageDigest.getInstance("SHA-256").digest(digest);
		}
		catch(final NoSuchAlgorithmException nsae)
		{
			System.err.println(nsae);
		}
		return digest;
	}

	public static String jarDigestText(JarFile jar) throws IOException
	{
		final byte[] digest = computeJarDigest(jar);
		return (new StringCodec().bytesToString(digest, "ISO-8859-1"));
	}

	public static boolean verifyJarDigest(JarFile jarFile, String digestHashString)
			throws IOException
	{
		String computedDigestString = jarDigestText(jarFile);
		boolean verified = computedDigestString.equals(digestHashString);
		return verified;
	}
}
