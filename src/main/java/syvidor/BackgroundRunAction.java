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
public abstract class BackgroundRunAction extends Action2 {
	/**
	 * Fifty spaces give the monitor message a minimum width, so later, longer notes are not cut
	 * off.
	 */
	private static final String padding = TextUtil.repeat(50, ' ');
	ProgressMonitor progressMonitor;
	Timer timer;

	public final void runWithProgress(MainFrame frame, String name, Evolution evo, boolean back, boolean prov) {
		// The stop listener is added before the run starts, so an early stop is not missed.
		frame.document.monitor.particles
				.addListener(new PlaybackStopListener(BackgroundRunAction.this, frame));
		frame.setEvolutionName(name);
		frame.document.monitor.runSimulation(evo, back, prov);
		// No monitor or timer is created when back is true, so progressMonitor and timer keep
		// their earlier values.
		if (!back) {
			final Simulation mon = frame.document.monitor;
			final double t1 = mon.particles.time;
			final ColumnUnit f = frame.document.units.unitFor(
					mon.convertedFlag ? ParameterKind.ALTERNATE : ParameterKind.PRIMARY);
			String message;
			if (evo instanceof AbsoluteEvolution) {
				{
					message = padding;
				}
				// Only absolute evolutions have a known end, so they get a bounded bar with a
				// range of 0 to 1,000,000.
				progressMonitor = new ProgressMonitor(frame, message, "", 0, 1_000_000);
			} else {
				{
					message = padding;
				}
				progressMonitor = new ProgressDialogMonitor(frame, message, "");
			}
			// The note and the bar are refreshed every 250 ms on the Swing event thread.
			final int delay = 250;
			final ActionListener listener = new ProgressTimerListener(BackgroundRunAction.this, mon, evo, t1, f);
			timer = new Timer(delay, listener);
			timer.start();
		}
	}
}
