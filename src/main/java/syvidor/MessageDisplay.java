/*
 * Shows its message in an information dialog with no parent when run.
 */
package syvidor;

final class MessageDisplay implements Runnable {

	private String message;

	MessageDisplay(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		AppUtils.showInfoAt(null, message, new Object[0]);
	}
}
