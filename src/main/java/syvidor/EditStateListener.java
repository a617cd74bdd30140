package syvidor;

/**
 * <p>
 * Refreshes the Edit menu on every event of the particle system.
 * </p>
 */
final class EditStateListener implements BodyListener {
	private EditMenu menu;

	EditStateListener(final EditMenu menu) {
		this.menu = menu;
	}

	/**
	 * Processes an event received from a publisher.
	 * 
	 * @param evt the event to process
	 */
	@Override
	public final void onEvent(final FamilyEvent evt) {
		// Every event kind triggers a full refresh of the Edit menu, not just one kind.
		menu.updateItems();
	}
}
