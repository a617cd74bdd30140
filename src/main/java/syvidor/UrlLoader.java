/*
 * Runs on a background thread to open the URL, read its text line by line into the owning
 * TextLoader's list, and update the owner's shared progress fields and flags, which a timer on the
 * event thread polls. Connection and read failures post a message to the event thread and set the
 * owner's cancelled flag; the finished flag is set only when reading reaches the end of the data.
 * When the background work ends, done calls the owner's onFinished on the event thread.
 */
package syvidor;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * A <code>SwingWorker</code> that will read text lines from networks.
 */
final class UrlLoader extends SwingWorker {
	private URL url;
	private Reader reader;

	private TextLoader owner;

	/**
	 * Constructor.
	 * @param owner the owning object that <code>UrlLoader</code> uses for notifications
	 * @param url the URL link of the text
	 */
	public UrlLoader(final TextLoader owner, final URL url) {
		this.owner = owner;

		assert SwingUtilities.isEventDispatchThread();
		this.url = url;
	}

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	@Override
	public final String toString() { return getClass().getName(); }

	// Other methods:
	// ======================================================================================

	private Void loadData() {
		assert !SwingUtilities.isEventDispatchThread();

		try {
			this.owner.connected = false;
			final URLConnection connection = this.url.openConnection();
			connection.setConnectTimeout(5000); // In milliseconds.
			connection.setReadTimeout(5000);
			// A negative content length means the length is unknown, so the data is treated as
			// inaccessible; a known length later serves as the progress divisor.
			if (connection.getContentLengthLong() >= 0) {
				final InputStream in = connection.getInputStream();
				this.reader = new InputStreamReader(in);
				// A cancel made while the connection was opening skips reading.
				if (!this.owner.cancelled && this.reader != null) {
					this.owner.connected = true;
					this.owner.contentLength = connection.getContentLengthLong();
					readLines();
				}
			} else {
				showError(AppUtils.getBundleString("Resources/Bundles/Message/Message", "DataAccessError", new Object[0]) + '\n'
						+ AppUtils.getBundleString("Resources/Bundles/Message/Message", "Internet", new Object[0]));
				this.owner.cancelled = true;
			}
		} catch (final FileNotFoundException e) {
			// Errors arriving after a cancel are not reported.
			if (!this.owner.cancelled) {
				e.printStackTrace();
				showError(AppUtils.getBundleString("Resources/Bundles/Message/Message", "DataSearchError", new Object[0]));
				this.owner.cancelled = true;
			}
		} catch (final IOException e) {
			if (!this.owner.cancelled) {
				e.printStackTrace();
				showError(AppUtils.getBundleString("Resources/Bundles/Message/Message", "DataReadError", new Object[0]));
				this.owner.cancelled = true;
			}
		}
		return null;
	}

	@Override
	public final void done() {
		assert SwingUtilities.isEventDispatchThread();
		this.owner.onFinished();
	}

	/** Reads the lines until the end of the data, an exception, or cancellation. */
	private void readLines() {
		assert !SwingUtilities.isEventDispatchThread();

		String inputString;
		try (BufferedReader in = new BufferedReader(this.reader)) {
			this.owner.bytesRead = 0L;
			this.owner.linesRead = 0;
			while ((inputString = in.readLine()) != null) {
				// Counts characters plus one per line end to approximate bytes, e.g. a 9-character
				// line adds 10.
				this.owner.bytesRead += ((long) inputString.length() + 1L); // +1L for the line end.
				this.owner.linesRead++;

				this.owner.lines.add(inputString);
				// The line is added before the cancel check, so one line may still be stored after
				// cancellation.
				if (this.owner.cancelled) break;
			}
			// Finished only when the whole data was read.
			if (inputString == null) this.owner.finished = true;
		} catch (final IOException e) {
			e.printStackTrace();
			showError(AppUtils.getBundleString("Resources/Bundles/Message/Message", "DataReadError", new Object[0]));
			this.owner.cancelled = true;
		}
	}

	private static void showError(final String message) {
		assert !SwingUtilities.isEventDispatchThread();
		// Shows the message later on the event thread, since this runs on the worker thread.
		SwingUtilities.invokeLater(new MessageDisplay(message));
	}

	@Override
	public final Object doInBackground() { return loadData(); }
}
