/*
 * Polls a TextLoader's shared counters on each timer tick and mirrors them in a ProgressMonitor.
 * Before connection the note shows a connecting label with one to ten dots; afterwards progress
 * follows bytes read and the note shows lines read. A user cancel sets the loader's cancelled
 * flag, and loader cancellation or completion closes the monitor. Either way the poll timer stops.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ProgressMonitor;

/**
 * Handler for updates of loading progress.
 */
final class ProgressUpdater implements ActionListener {
	private StringBuilder message;
	private int dotCount;

	private ProgressMonitor monitor;
	private TextLoader loader;

	ProgressUpdater(TextLoader loader, ProgressMonitor monitor) {
		this.loader = loader;
		this.monitor = monitor;

		this.message = new StringBuilder();
		this.dotCount = 0;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		this.message.setLength(0);
		if (!this.loader.connected) {
			this.monitor.setProgress(0);
			this.message.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Connecting", new Object[0]));
			if (++this.dotCount > 10) this.dotCount = 1;
			int i = this.dotCount;
			while (--i >= 0) this.message.append('.');
		} else {
			final double diff = this.monitor.getMaximum() - this.monitor.getMinimum();
			// Scales bytes read into the monitor's range, e.g. minimum 0, maximum 100 and 500 of
			// 2000 bytes give progress 25.
			final double progress = this.monitor.getMinimum() + (diff * this.loader.bytesRead) / this.loader.contentLength;
			this.monitor.setProgress((int) progress);
			this.message.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "LinesRead", new Object[0])).append(": ").append(this.loader.linesRead);
		}
		this.monitor.setNote(this.message.toString());

		if (this.monitor.isCanceled()) {
			this.loader.cancelled = true;
			this.loader.pollTimer.stop();
		} else if (this.loader.cancelled || this.loader.finished) {
			this.monitor.close();
			this.loader.pollTimer.stop();
		}
	}
}
