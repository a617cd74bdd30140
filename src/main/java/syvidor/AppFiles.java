package syvidor;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.jar.JarFile;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

//-------------------------------------------------------------------------------------------------

/**
This utility class is used to access and manage the core file system used to run the application.
*/
@SuppressWarnings("SpellCheckingInspection")
public final class AppFiles
{
private AppFiles()
	{
	}

/**
Sleeps for 100 milliseconds.
*/
public static void pause()
	{
	try
		{
		// An interrupt only ends the pause early; the exception is not passed on.
		Thread.sleep(100);
		}

	catch (InterruptedException e)
		{
		// Carry on
		}
	}

/**
Returns a string showing the current memory usage of the JVM.

@return a memory usage report
*/
public static String memoryReport()
	{
	final StringBuilder builder = new StringBuilder();
	final Runtime runtime = Runtime.getRuntime();

	final int processors = runtime.availableProcessors();
	final long max = runtime.maxMemory();
	final long total = runtime.totalMemory();
	final long free = runtime.freeMemory();
	// max can exceed total because the heap may still grow.
	final long used = (total - free);

	final NumberFormat format = NumberFormat.getInstance();

	builder.append("Available Processors = ").append(processors).append("\n");
	builder.append("Maximum memory for JVM = ").append(format.format(max)).append(" bytes\n");
	builder.append("Total memory in JVM = ").append(format.format(total)).append(" bytes\n");
	builder.append("Used memory in JVM  = ").append(format.format(used)).append(" bytes\n");
	builder.append("Free memory in JVM  = ").append(format.format(free)).append(" bytes\n");

	return builder.toString();
	}

/**
Returns the simple name of the class of a source object.

@return	<code>"null"</code> if the source is a Java <code>null</code>, else the simple class name
@param	source the source object, or <code>null</code>
*/
public static String typeName(Object source)
	{
	if (source == null)
		return "null";

	return source.getClass().getSimpleName();
	}

/**
Ensures that a file has a particular string at the end of its name, creating a new file instance for
that name if necessary.

@param file the file
@param suffix the required suffix
@return the input file with the suffix appended, or the original file if it already has the suffix
*/
public static File withSuffix(File file, String suffix)
	{
	final String path = file.getPath();
	if (path.endsWith(suffix))
		return file;

	return new File(path + suffix);
	}

/**
Gets the location of the archive holding this application's classes, found through the resource
of the <code>gui.SyviDorB</code> class.

@except RuntimeException the class URL returned a null ref or a malformed URL
@return the class code location URL
*/
public static URL classLocation()
	{
	URL location;

	// Fails when the system class loader cannot find this class resource.
	if ((location = ClassLoader.getSystemResource("syvidor/gui/SyviDorB.class")) == null)
		throw new RuntimeException("Null URL");

	// Strip "!/" and the class resource path from the end of the URL path.

	final String path = location.getPath();
	// 26 is the length of "syvidor/gui/SyviDorB.class" and 2 covers the "!/" before it, so
	// renaming the class means changing 26. Example:
	// "file:/x/A.jar!/syvidor/gui/SyviDorB.class" becomes "file:/x/A.jar".
	final String afterCodeLocation = path.substring(0, path.length() - 2 - 26);

	try
		{
		return new URL(afterCodeLocation);
		}

	catch (MalformedURLException e)
		{
		throw new RuntimeException("rethrown MalformedURLException");
		}
	}

/**
Gets the application file the classes are loaded from.

@return the application code location
*/
@SuppressWarnings("JavaDoc")
private static File appFile()
	{
	// Replace forward slashes by whatever delimiter the platform uses.

	final String allLinks = classLocation().getPath().replace('/', File.separatorChar);

	// Decode any URL-encoded special characters.

	String decoded;

	try
		{
		// Turns escapes such as %20 back into characters; this happens after the separators were
		// replaced.
		decoded = URLDecoder.decode(allLinks, "UTF-8");
		}

	catch (UnsupportedEncodingException e)
		{
		throw new RuntimeException("rethrown UnsupportedEncodingException");
		}

	return new File(decoded);
	}

/**
Opens the application's Java archive (JAR) file.

@return the application's JAR file
*/
public static JarFile openJar()
	{
	final File appFile = appFile();

	try
		{
		return new JarFile(appFile);
		}

	catch (IOException e)
		{
		throw new RuntimeException("rethrown IOException");
		}
	}

/**
Gets the directory that contains the application.

@return the application home directory
*/
public static File applicationDirectory()
	{
	final File javaHome = new File(System.getProperty("java.home"));
	final File ancestor;

	// The Mac branch searches the disk; the other platforms derive the directory directly.
	if (BuildFlags.MAC)
		{
		// Look for the application in the usual install places first.

		File appBundle = null;
		String[] paths = new String[]{
			"Volumes" + File.separator + "SyviDor",
			"Applications",
			System.getProperty("user.home") + File.separator + "Downloads",
			System.getProperty("user.home") + File.separator + "Desktop",
			System.getProperty("user.home") + File.separator + "Applications"
		};

		for (int n = 0; n < paths.length; n++)
			{
			File dir = new File(File.separator + paths[n] + File.separator + "SyviDor");

			if (dir.getName().equals("SyviDor") == false)
				continue;

			File file = new File(dir, "SyviDor" + (BuildFlags.MAC ? ".app" : BuildFlags.WINDOWS ? ".exe" : ".jar"));
			if (file.exists())
				{
				appBundle = dir;
				break;
				}
			}

		// Otherwise climb up from the Java home to the parent of the enclosing bundle or archive.

		if (appBundle == null)
			{
			// Each step reads the name and then moves to the parent, so the loop ends on the
			// parent of the first ancestor ending in .app or .jar; with none, the folder of the
			// application archive is used.
			appBundle = javaHome;

			String lowercase;
			do
				{
				lowercase = appBundle.getName().toLowerCase();
				appBundle = appBundle.getParentFile();
				}

			while (appBundle != null && !(lowercase.endsWith(".app") || lowercase.endsWith(".jar")));

			if (appBundle == null)
				appBundle = appFile().getParentFile();
			}

		ancestor = appBundle;
		}

	else if (BuildFlags.WINDOWS)
		{
		// On Windows this is the parent of java.home.
		ancestor = javaHome.getParentFile();
		}

	else
		{
		ancestor = appFile().getParentFile();
		}

	assert ancestor != null;

	// Prints on every call.
	System.out.println("application directory = " + ancestor);
	return ancestor;
	}

/**
Gets the directory for application resource files.

@return the data directory
*/
public static File dataDirectory()
	{
	final File dataDir;

	// Only builds the path; the directory is not created here.
	if (BuildFlags.MAC)
		dataDir = new File(System.getProperty("user.home") + File.separator + "Library" + File.separator
			+ "Application Support" + File.separator + "SyviDor");

	else if (BuildFlags.WINDOWS)
		dataDir = new File(System.getProperty("user.home") + File.separator + "AppData" + File.separator
			+ "Local" + File.separator + "SyviDor");

	else if (BuildFlags.LINUX)
		dataDir = new File(System.getProperty("user.home") + File.separator + ".local" + File.separator
			+ "share" + File.separator + "SyviDor");
	else
		dataDir = applicationDirectory();

	return dataDir;
	}

/**
Gets the directory searched at start-up for faint star catalogues ("stars ..." files).

@return the Stars folder of the data directory; it need not exist
*/
public static File getStarsDirectory()
	{
	return new File(dataDirectory(), "Stars");
	}

/**
Gets the user's folder for documents, where untitled simulations are saved.

@return the Documents folder in the user's home directory
*/
public static File userDirectory()
	{
	return new File(System.getProperty("user.home"), "Documents");
	}

/**
Locates the log file in the data directory.

@return the log file
*/
public static File logFile()
	{
	return new File(dataDirectory(), "SyviDor Log.txt");
	}

/**
Locates the error log file.

@return the error file
*/
public static File errorFile()
	{
	return new File(dataDirectory(), "SyviDor Errors.txt");
	}

/**
Determines if system preferences are writable by writing, removing and flushing a temporary entry.

@return <code>true</code> if the system preferences are writable
*/
public static boolean preferencesWritable()
	{
	final Preferences root = Preferences.systemRoot();

	// Probes that lock the same saved stream run one at a time, so one probe cannot save another's
	// null stream as the original. The finally block restores the stream on every exit.
	final PrintStream errSaved = System.err;

	// Silence the error stream while probing the preferences store.

	synchronized (errSaved)
		{
		System.setErr(new PrintStream(new NullOutputStream()));

		try
			{
			// A BackingStoreException or SecurityException from put, remove or flush means the
			// store is not writable.
			root.put("Temp", "");
			root.remove("Temp");
			root.flush();
			}

		catch (BackingStoreException e)
			{
			return false;
			}

		catch (SecurityException e)
			{
			return false;
			}

		finally
			{
			System.setErr(errSaved);
			}

		return true;
		}
	}

/**
Checks a resource path against the application's Java Archive file. Exits the application if the
archive cannot be read.

@return the result of the check
*/
@SuppressWarnings("SameParameterValue")
public static boolean jarContains(String path)
	{
	try
		{
		final DigestCheck digestCheck = DigestCheck.INSTANCE;
		return digestCheck.verifyJarDigest(AppFiles.openJar(), path);
		}

	catch (IOException e)
		{
		System.err.println(e);
		// Ends the process with status 1 when the archive cannot be opened or read.
		System.exit(1);
		}

	// System.exit does not return, but Java still requires a return after the catch.
	return false;
	}

}  // end AppFiles
//-------------------------------------------------------------------------------------------------
