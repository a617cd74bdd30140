package syvidor;

import java.util.List;

/**
 * <p>
 * Provides the <b>Evolve</b> menu.
 * </p>
 */
public final class EvolveMenu extends Menu {
	private MenuAction runBackwardItem;
	private MenuAction stepBackwardItem;
	private MenuAction stopItem;
	private MenuAction stepForwardItem;
	private MenuAction runForwardItem;
	private MenuAction evolveToItem;
	private MenuAction settingsItem;

	private BodyListener stateListener;

	/**
	 * Initializes a new instance of the {@code EvolveMenu} class.
	 */
	public EvolveMenu() {
		// Passing no frame builds the menu in its disabled state, so no listener is registered and
		// every item stays disabled.
		this(null);
	}

	/**
	 * Initializes a new instance of the {@code EvolveMenu} class for the specified
	 * main frame.
	 * 
	 * @param frame the main frame
	 */
	public EvolveMenu(final MainFrame frame) {
		super("Evolve", frame);
		{
			runBackwardItem = new MenuAction("Evolve+RunBackward", frame, RunBackwardAction.class);
			stepBackwardItem = new MenuAction("Evolve+StepBackward", frame, StepBackwardAction.class);
			stopItem = new MenuAction("Evolve+Stop", frame, StopEvolveAction.class);
			stepForwardItem = new MenuAction("Evolve+StepForward", frame, StepForwardAction.class);
			runForwardItem = new MenuAction("Evolve+RunForward", frame, RunForwardAction.class);
			evolveToItem = new MenuAction("Evolve+EvolveTo", frame, EvolveToAction.class);
			settingsItem = new MenuAction("Evolve+Settings", frame, EvolveSettingsAction.class);
		}
		// A null entry in the list stands for a separator, so the order of the adds is the order
		// shown in the menu.
		final List list = children;
		{
			list.add(runBackwardItem);
			list.add(stepBackwardItem);
			list.add(stopItem);
			list.add(stepForwardItem);
			list.add(runForwardItem);
			list.add(null);
			list.add(evolveToItem);
			list.add(null);
			list.add(settingsItem);
		}
		// A disabled menu has no frame to listen to, so only an enabled menu subscribes to
		// particle events.
		if (!isDetached()) {
			stateListener = new EvolveStateListener(this);
			frame.document.file.particles.addOtherListener(stateListener);
		}
	}

	/**
	 * Refreshes the enabled state of the menu items.
	 */
	public final void updateItems() {
		if (isDetached()) {
			runBackwardItem.setEnabledState(false);
			stepBackwardItem.setEnabledState(false);
			stopItem.setEnabledState(false);
			stepForwardItem.setEnabledState(false);
			runForwardItem.setEnabledState(false);
			evolveToItem.setEnabledState(false);
			settingsItem.setEnabledState(false);
		} else if (appState.document.file.particles.locked) {
			runBackwardItem.setEnabledState(false);
			stepBackwardItem.setEnabledState(false);
			stopItem.setEnabledState(true);
			stepForwardItem.setEnabledState(false);
			runForwardItem.setEnabledState(false);
			evolveToItem.setEnabledState(false);
			settingsItem.setEnabledState(true);
		} else {
			runBackwardItem.setEnabledState(true);
			stepBackwardItem.setEnabledState(true);
			stopItem.setEnabledState(false);
			stepForwardItem.setEnabledState(true);
			runForwardItem.setEnabledState(true);
			evolveToItem.setEnabledState(true);
			settingsItem.setEnabledState(true);
		}
	}

	/**
	 * Runs an evolution.
	 * 
	 * @param frame the main frame
	 * @param name  the name of the evolution
	 * @param evo   the evolution
	 * @param back  flag passed on to the simulation; no progress monitor is shown
	 *              when it is {@code true}
	 * @param prov  flag passed on to the simulation
	 */
	public static void runEvolve(final MainFrame frame, final String name, final Evolution evo, final boolean back,
			final boolean prov) {
		// The evolution runs through the same background action as the menu commands, so it gets
		// the same progress reporting and the same stop listener.
		new EvolveRunAction(name, evo, back, prov).execute2(frame);
	}
}
