package syvidor;

/**
 * Resets the owning control panel when notified of a change.
 */
final class RefreshCallback implements ElementChangeListener {
	private ControlPanel owner;

	RefreshCallback(final ControlPanel owner) { this.owner = owner; }

	@Override
	public final void onUnitsChanged() { this.owner.refresh(); }
}
