package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
    The object that listens for changes in the use of sound effects.
*/
final class SoundEffsListener implements ItemListener
{
	/** The simulation configuration. */
	private SimulationConfig settings;

	/** The owning panel. */
	private ElementOptionsPanel panel;

    /**
        Creates the object for observing the sound effects check box.
        @param panel the owning panel.
        @param settings the simulation configuration.
    */
    SoundEffsListener(ElementOptionsPanel panel, SimulationConfig settings)
   	{
        this.panel = panel;
        this.settings = settings;
    }

    /**
        Copies the state of the sound effects check box to the configuration.
        @param event the item event.
    */
    @Override
    public final void itemStateChanged(ItemEvent event)
    {
   	    // This reads the box's state rather than the event, so the configuration always matches
   	    // what the box currently shows.
   	    settings.setSoundEffects(panel.soundEffsCheck.isSelected());
    }
}
