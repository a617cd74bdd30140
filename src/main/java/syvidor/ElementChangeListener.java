/*
 * Callback notified through onUnitsChanged when a Settings unit selection changes.
 */
package syvidor;

import java.util.EventListener;

public interface ElementChangeListener extends EventListener
{
	public void onUnitsChanged();
}
