package syvidor;

import javax.swing.SwingUtilities;

/** Gate passed back and forth between a worker thread and the
 * event dispatch thread. */
final class StepGate {

    /** Set while the gate is held */
    private boolean busy;

    /**
     * Initial state: true makes the worker's first acquire wait for a release.
     */
    public StepGate(final boolean b) {
	this.busy = b;
    }

    @Override
    protected final void finalize() throws Throwable {
    	super.finalize();
        }

    /** Called off the event dispatch thread */
    @SuppressWarnings({"AssertWithSideEffects"})
    public final synchronized void acquire() {
	assert !SwingUtilities.isEventDispatchThread();
	// An interrupt is printed and the wait resumes, so it never ends the wait.
	while (this.busy) {
	    try {
		wait();
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }
	}
	this.busy = true;
	notifyAll();
    }

    /** Called on the event dispatch thread */
    @SuppressWarnings({"AssertWithSideEffects"})
    public final synchronized void release() {
	assert SwingUtilities.isEventDispatchThread();
	// Blocks the event dispatch thread until a worker holds the gate.
	while (!this.busy) {
	    try {
		wait();
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }
	}
	this.busy = false;
	notifyAll();
    }

    /** Wakes up all waiting threads */
    public final synchronized void signal() {
	// Waiters recheck the flag and wait again unless it changed.
	notifyAll();

    }
}
