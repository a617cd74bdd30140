package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
    The object that listens for changes in the use of friction increase.
*/
final class IncFricListener implements ItemListener
{
	/** The simulation configuration. */
	private SimulationConfig settings;

	/** The owning panel. */
	private ElementOptionsPanel panel;

    /**
        Creates the object for observing the increase friction check box.
        @param panel the owning panel.
        @param settings the simulation configuration.
    */
    IncFricListener(ElementOptionsPanel panel, SimulationConfig settings)
   	{
        this.panel = panel;
        this.settings = settings;
    }

    /**
        Sets the friction to one minus the restitution when the check box is selected, or to zero otherwise.
        @param event the item event.
    */
    @Override
    public final void itemStateChanged(ItemEvent event)
    {
        // Friction is derived from the restitution field's current value. For example, a
        // restitution of 0.8 gives a friction of 0.2, and a restitution of 1.0 gives 0.0.
        double friction = panel.incFricCheck.isSelected() ? (1.0 - panel.restitutionField.getValue()) : 0.0;
        settings.setCoefficientOfFriction(friction);
        // The friction field exists only in mode 2; in other modes only the configuration is
        // updated.
        if (panel.frictionField != null)
            panel.frictionField.setValue(friction);
    }
}
