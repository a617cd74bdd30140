/*
 * Runs on the Swing event thread for each screen step of a search, publishing the state and
 * refreshing the view unless the search is stopping.
 */
package syvidor;

import javax.swing.SwingUtilities;

final class SearchFinisher implements Runnable {
	private static boolean assertionsDisabled
	= !EventSearchThread.class.desiredAssertionStatus();
	
	private EventSearchThread owner;
	
	
	public SearchFinisher(EventSearchThread h) {
		owner = h;
	}
	
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	public final void run() {
		boolean stop;
		
		assert assertionsDisabled || SwingUtilities.isEventDispatchThread();
		
		// A stopped or dead search thread gets no publish or refresh, but both gates are still
		// released to match the acquires in endStep.
		stop = owner.stopRequested || !owner.isAlive();
		if (!stop) owner.publishState();
		// End is released right after publishing, so the worker can step again while the view
		// refreshes.
		owner.endLatch.release();
		if (!stop) owner.refreshView();
		owner.startLatch.release();
	}
}
