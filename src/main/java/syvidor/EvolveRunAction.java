package syvidor;

/**
 * <p>
 * Defines a command that runs an evolution with progress reporting.
 * </p>
 */
final class EvolveRunAction extends BackgroundRunAction {
	private String name;
	private Evolution evo;
	private boolean back;
	private boolean prov;

	EvolveRunAction(String name, Evolution evo, boolean back, boolean prov) {
		super();
		this.name = name;
		this.evo = evo;
		this.back = back;
		this.prov = prov;
	}

	@Override
	public final void execute2(MainFrame frame) {
		// All four values are stored at construction and handed on unchanged when the command
		// runs.
		runWithProgress(frame, name, evo, back, prov);
	}
}
