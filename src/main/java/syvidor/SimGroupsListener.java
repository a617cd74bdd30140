package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
    The object that listens for changes in the use of simple groups.
*/
final class SimGroupsListener implements ItemListener
{
	/** The simulation configuration. */
	private SimulationConfig settings;

	/** The owning panel. */
	private ElementOptionsPanel panel;

    /**
        Creates the object for observing the simple groups check box.
        @param panel the owning panel.
        @param settings the simulation configuration.
    */
    SimGroupsListener(ElementOptionsPanel panel, SimulationConfig settings)
   	{
        this.panel = panel;
        this.settings = settings;
    }

    /**
        Copies the state of the simple groups check box to the configuration.
        @param event the item event.
    */
    @Override
    public final void itemStateChanged(ItemEvent event)
    {
        // This is attached only in mode 2, the only mode in which simGroupsCheck exists.
        settings.setSimpleGroups(panel.simGroupsCheck.isSelected());
    }
}
