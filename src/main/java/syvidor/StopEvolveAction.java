package syvidor;

/**
 * Stops the simulation playback and thread.
 */
public class StopEvolveAction extends Command {
	/**
	 * Stops the simulation without adding an undo entry.
	 */
	@Override
	public final void execute2(MainFrame context) {
		Simulation simulation = context.document.file;
		simulation.stopSimulation();
	}
}
