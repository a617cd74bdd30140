/*
 * Runs on each timer tick to show an evolution's progress. For an AbsoluteEvolution, the bar shows
 * how far the current value has moved from the start value toward the target time. For every
 * evolution, the note shows the formatted current value, and a running simulation is stopped once
 * the user cancels.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Defines a listener for regular events that update the simulation progress.
 * </p>
 */
final class ProgressTimerListener implements ActionListener {
	private Simulation monitor;
	private Evolution target;
	private double startValue;
	private ColumnUnit formatter;
	private BackgroundRunAction owner;

	ProgressTimerListener(BackgroundRunAction owner, Simulation monitor, Evolution target, double startValue,
			ColumnUnit formatter) {
		this.owner = owner;
		this.monitor = monitor;
		this.target = target;
		this.startValue = startValue;
		this.formatter = formatter;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		final double progress = monitor.getProgress();
		if (target instanceof AbsoluteEvolution) {
			final AbsoluteEvolution ave = (AbsoluteEvolution) target;
			final double max = owner.progressMonitor.getMaximum();
			// For example, start 0, target 100 and progress 25 with a maximum of 1,000,000 give
			// 250,000.
			final double progressValue = max * (progress - startValue) / (ave.targetTime - startValue);
			owner.progressMonitor.setProgress((int) progressValue);
		}
		final String note = formatter.format(progress);
		owner.progressMonitor.setNote(note);
		if (owner.progressMonitor.isCanceled()) {
			if (monitor.isRunning()) {
				monitor.stopSimulation();
			}
		}
	}
}
