package syvidor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Reads text lines from a URL in a background worker, showing the progress in a monitor.
 */
public class TextLoader {
	// Data members:
	// ======================================================================================

	/** The lines available. */
	public List lines;

	/** The content length of data in bytes. */
	long contentLength;
	/** The number of bytes read. */
	long bytesRead;
	/** The number of lines read. */
	int linesRead;

	/** Has the connection been opened? */
	boolean connected;
	/** Has the task been cancelled? */
	boolean cancelled;
	/** Has all text been read? */
	public boolean finished;

	/** Timer to poll loading progress. */
	Timer pollTimer;

	// Constructors:
	// ======================================================================================

	/**
	 * Constructor to execute the worker.
	 * @param url the URL link of the text
	 * @param monitor the monitor to show the progress in
	 */
	public TextLoader(final URL url, final ProgressMonitor monitor) { this(url, new ArrayList(), monitor); }

	/**
	 * Constructor.
	 * @param url the URL link of the text
	 * @param lines list to store the lines, initially empty
	 * @param monitor the monitor to show the progress in
	 */
	private TextLoader(final URL url, final List lines, final ProgressMonitor monitor) {
		// Status flags are cleared before the worker starts, since the worker and the poll timer
		// read them right away.
		this.connected = false;
		this.cancelled = false;
		this.finished = false;

		// Must be built on the event dispatch thread, because the worker and the Swing timer both
		// expect to start from there.
		assert SwingUtilities.isEventDispatchThread();
		this.lines = lines;
		// Execute the worker thread.
		(new UrlLoader(this, url)).execute();

		// The timer fires on the event thread every 100 ms and stops itself once loading ends or
		// is cancelled.
		this.pollTimer = new Timer(100, new ProgressUpdater(this, monitor));
		this.pollTimer.start();
	}

	@Override
	protected void finalize() throws Throwable { super.finalize(); }

	@Override
	public String toString() { return getClass().getName(); }

	// Other methods:
	// ======================================================================================

	/** Called when the worker is done. <i>To be overridden.</i> */
	public void onFinished() {}
}
