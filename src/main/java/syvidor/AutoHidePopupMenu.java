package syvidor;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 *  Popup menu that ignores requests to show itself within half a second
 *  after it was hidden, so that clicking the menu button while the menu is
 *  open just closes the menu.
 */
final class AutoHidePopupMenu extends JPopupMenu
{
	private long lastHiddenTime;

	/**
	 * Records when the menu hides so a show request within 500 ms is ignored.
	 */
	public final void setVisible(boolean b)
	{
		if (isVisible() && !b)
			lastHiddenTime = System.currentTimeMillis();
		super.setVisible(b);
	}

	public final void show(Component c, int x, int y)
	{
		long now = System.currentTimeMillis();
		if (now > lastHiddenTime+500L)   // (not right after being hidden)
			super.show(c, x, y);
	}
}
