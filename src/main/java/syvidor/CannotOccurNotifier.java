package syvidor;

import java.awt.Component;

/**
 * Shows the "CannotOccur" notice with no parent component.
 */
final class CannotOccurNotifier implements Runnable {

	public final void run() {
		AppUtils.showInfoAt((Component) null, "CannotOccur");
	}
}
