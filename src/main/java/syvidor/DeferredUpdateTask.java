package syvidor;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

final class DeferredUpdateTask implements Runnable {

    private EventSearchThread simulation;

    /** Pass task parameters through the dedicated constructor */
    public DeferredUpdateTask(final EventSearchThread s) {
	this.simulation = s;
    }

    @Override
    protected final void finalize() throws Throwable {
    	super.finalize();
        }

    @Override
    @SuppressWarnings({"AssertWithSideEffects"})
    public final void run() {
	// Must run on the event dispatch thread; the assertion checks this only when assertions are
	// enabled.
	assert SwingUtilities.isEventDispatchThread();
	  this.simulation.publishState();
	  this.simulation.refreshView();
	  // The system is unlocked only after the view is updated and redrawn.
	  this.simulation.system.setLocked(false);
	  if (this.simulation.verbose) {
	      Toolkit.getDefaultToolkit().beep();
	  }
    }
}
