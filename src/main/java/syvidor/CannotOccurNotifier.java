/*
 * Posted to the Swing event thread to show the CannotOccur message when an event's bodies can't be
 * resolved.
 */
package syvidor;

final class CannotOccurNotifier implements Runnable {

	public final void run() {
		AppUtils.showInfoAt(null, "CannotOccur");
	}
}
