package syvidor;

/**
 * <p>
 * Refreshes the Evolve menu when the particle system reports an event of kind
 * 4.
 * </p>
 */
final class EvolveStateListener implements BodyListener {
	private EvolveMenu menu;

	EvolveStateListener(final EvolveMenu menu) {
		this.menu = menu;
	}

	/**
	 * Processes an event received from a publisher.
	 * 
	 * @param evt the event to process
	 */
	@Override
	public final void onEvent(final FamilyEvent evt) {
		// Only events of kind 4 change the Evolve items; other kinds are ignored here.
		if (evt.kind == 4) {
			menu.updateItems();
		}
	}
}
