/*
 * Starts an evolution on the frame's simulation. When back is false, it also opens a progress
 * monitor that a 250 ms Swing timer refreshes through ProgressTimerListener. That listener reads
 * progressMonitor from this object, so the monitor is created before the timer starts.
 */
package syvidor;

import java.awt.event.ActionListener;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

/**
 * <p>
 * Defines a command that runs an evolution and reports its progress in a
 * progress monitor that is updated by a timer.
 * </p>
 */
public abstract class BackgroundRunAction extends Command {
	private static final String padding = TextUtil.repeat(50, ' ');
	/**
	 * Assigned only when back is false, and read by ProgressTimerListener on every tick.
	 */
	ProgressMonitor progressMonitor;
	Timer timer;

	public final void runWithProgress(MainFrame frame, String name, Evolution evo, boolean back, boolean prov) {
		frame.document.file.particles
				.addListener(new PlaybackStopListener(BackgroundRunAction.this, frame));
		frame.renameDocument(name);
		frame.document.file.runSimulation(evo, back, prov);
		if (!back) {
			final Simulation mon = frame.document.file;
			// The simulation time at the start of the run, which the timer listener uses as the
			// zero point of progress.
			final double t1 = mon.particles.time;
			final ColumnUnit f = frame.document.settings.getSelection(
					mon.convertedFlag ? ParameterKind.GLOBAL_DATE : ParameterKind.GLOBAL_TIME);
			String message;
			if (evo instanceof AbsoluteEvolution) {
				{
					message = padding;
				}
				// With the range 0 to 1,000,000, half way to the target shows as 500,000.
				progressMonitor = new ProgressMonitor(frame, message, "", 0, 1_000_000);
			} else {
				{
					message = padding;
				}
				progressMonitor = new ProgressDialogMonitor(frame, message, "");
			}
			final int delay = 250;
			final ActionListener listener = new ProgressTimerListener(BackgroundRunAction.this, mon, evo, t1, f);
			// A Swing timer fires its listener on the event dispatch thread.
			timer = new Timer(delay, listener);
			timer.start();
		}
	}
}
