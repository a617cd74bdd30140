package syvidor;

import java.util.List;

/**
 * <p>
 * Provides the <b>Brightness</b> menu.
 * </p>
 */
public final class BrightnessMenu extends Menu {
	private MenuAction muchDimmerItem;
	private MenuAction dimmerItem;
	private MenuAction brighterItem;
	private MenuAction muchBrighterItem;

	/**
	 * Initializes a new instance of the {@code BrightnessMenu} class.
	 */
	public BrightnessMenu() {
		this(null);
	}

	/**
	 * Initializes a new instance of the {@code BrightnessMenu} class for the
	 * specified main frame.
	 * 
	 * @param frame the main frame
	 */
	public BrightnessMenu(final MainFrame frame) {
		super("Brightness", frame);
		// The items exist only when selection state is 1 at construction; otherwise the fields
		// stay null and the menu is empty.
		if (!isDetached() && frame.frameType == 1) {
			{
				muchDimmerItem = new MenuAction("Brightness+MuchDimmer", frame, DimMuchAction.class);
				dimmerItem = new MenuAction("Brightness+Dimmer", frame, DimAction.class);
				brighterItem = new MenuAction("Brightness+Brighter", frame, BrightenAction.class);
				muchBrighterItem = new MenuAction("Brightness+MuchBrighter", frame, BrightenMuchAction.class);
			}
			final List list = children;
			{
				list.add(muchDimmerItem);
				list.add(dimmerItem);
				list.add(brighterItem);
				list.add(muchBrighterItem);
			}
		}
	}

	/**
	 * Refreshes the enabled state of the menu items.
	 */
	public final void updateItems() {
		// This repeats the construction check, because the items are null whenever that check
		// failed.
		if (!isDetached() && appState.frameType == 1) {
			{
				muchDimmerItem.setEnabledState(true);
				dimmerItem.setEnabledState(true);
				brighterItem.setEnabledState(true);
				muchBrighterItem.setEnabledState(true);
			}
		}
	}
}
