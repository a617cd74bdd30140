package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
    The object that listens for changes in the radiation pressure check box.
*/
final class RadPressListener implements ItemListener
{
	/** The simulation configuration. */
	private SimulationConfig settings;

	/** The owning panel. */
	private ElementOptionsPanel panel;

    /**
        Creates the object for observing the radiation pressure check box.
        @param panel the owning panel.
        @param settings the simulation configuration.
    */
    RadPressListener(ElementOptionsPanel panel, SimulationConfig settings)
   	{
        this.panel = panel;
        this.settings = settings;
    }

    /**
        Copies the state of the radiation pressure check box to the configuration.
        @param event the item event.
    */
    @Override
    public final void itemStateChanged(ItemEvent event)
    {
   	    // This reads the box's state rather than the event, so the configuration always matches
   	    // what the box currently shows.
   	    settings.setRadiationPressure(panel.radPressCheck.isSelected());
    }
}
