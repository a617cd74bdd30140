package syvidor;

import java.util.Locale;

/**
 * Platform and build switches, fixed when the class loads. The operating system flags come from
 * the os.name property; the others are settings of this build.
 */
public final class BuildFlags
{
	/**
	 * A missing os.name gives the empty string, so MAC, WINDOWS and LINUX are then all false.
	 */
	private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	/**
	 * Matching is by prefix of the lowercased name, so any name starting "Mac" or "Windows"
	 * counts.
	 */
	public static final boolean MAC = OS.startsWith("mac");

	public static final boolean WINDOWS = OS.startsWith("windows");

	public static final boolean LINUX = OS.startsWith("linux");

	/** The full edition: no reduced icons, palette or titles. */
	public static final boolean lite = false;

	public static final boolean trial = false;

	public static final boolean compactLayout = false;

	public static final boolean useCustomFonts = false;

	/** AVI, the Windows movie format, is offered first on Windows; QuickTime elsewhere. */
	public static final boolean altMode = WINDOWS;

	public static final boolean showPaths = false;

	/** A Mac application starts in the root folder, so its working folder is set to the user's documents. */
	public static final boolean useUserDir = MAC;

	/** Windows reports a file that another program holds open as FileNotFoundException. */
	public static final boolean isWriteErrorOverwrite = WINDOWS;

	private BuildFlags()
	{
	}
}
