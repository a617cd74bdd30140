package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
    The object that listens for changes in the numerical integrator selection pop-up menu.
*/
final class IntegratorChoiceListener implements ActionListener
{
	/** The simulation configuration. */
	private SimulationConfig settings;

	/** The owning panel. */
	private ElementOptionsPanel panel;

    /**
        Creates the object for observing the numerical integrator menu.
        @param panel the owning panel.
        @param settings the simulation configuration.
    */
    IntegratorChoiceListener(ElementOptionsPanel panel, SimulationConfig settings)
   	{
        this.panel = panel;
        this.settings = settings;
    }

    /**
        Applies a newly selected numerical integrator to the configuration and re-enables the controls.
        @param event the action event.
    */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // If the selection were null, the equals call would throw.
        String name = (String)panel.integratorCombo.getSelectedItem();
        // Reselecting the current integrator is ignored, so there is no rebuild or control
        // refresh.
        if (!name.equals(settings.evolver.getName4()))
        {
            settings.setEvolver(ElementOptionsPanel.integratorFromName(name));
            // The controls are re-enabled after the integrator change.
            panel.enableControls();
        }
    }
}
