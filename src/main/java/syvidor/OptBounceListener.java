package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
    The object that listens for changes in the use of optimized bounces.
*/
final class OptBounceListener implements ItemListener
{
	/** The simulation configuration. */
	private SimulationConfig settings;

	/** The owning panel. */
	private ElementOptionsPanel panel;

    /**
        Creates the object for observing the optimized bounces check box.
        @param panel the owning panel.
        @param settings the simulation configuration.
    */
    OptBounceListener(ElementOptionsPanel panel, SimulationConfig settings)
   	{
        this.panel = panel;
        this.settings = settings;
    }

    /**
        Copies the state of the optimized bounces check box to the configuration.
        @param event the item event.
    */
    @Override
    public final void itemStateChanged(ItemEvent event)
    {
   	    // This is attached only in mode 2, the only mode in which optBounceCheck exists.
   	    settings.setOptimizedBounces(panel.optBounceCheck.isSelected());
    }
}
