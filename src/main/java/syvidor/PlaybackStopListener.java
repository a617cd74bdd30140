package syvidor;

/**
 * Listens for the end of a background run, then stops playback if time did not
 * advance and releases the run's progress monitor and timer.
 */
final class PlaybackStopListener implements BodyListener {
	PlaybackStopListener(BackgroundRunAction owner, MainFrame view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void onEvent(FamilyEvent e) {
		FamilySystem system = e.getSystem();
		switch (e.kind) {

			case 4: {
				if (system.locked) {
					lastValue = system.time;
				}
				else {
					system.removeListener(this);
					// If time is unchanged since the last locked event, the run made no progress,
					// so playback stops.
					if (system.time == lastValue) {
						view.document.file.stopSimulation();
					}
					if (owner.progressMonitor != null) {
						owner.progressMonitor.close();
					}
					if (owner.timer != null) {
						owner.timer.stop();
					}
				}
				break;
			}
		}
	}

	private double lastValue;
	private BackgroundRunAction owner;
	private MainFrame view;
}
