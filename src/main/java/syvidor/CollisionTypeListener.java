package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
    The object that listens for changes in the collision type selection pop-up menu.
*/
final class CollisionTypeListener implements ActionListener
{
	/** The simulation configuration. */
	private SimulationConfig settings;

	/** The owning panel. */
	private ElementOptionsPanel panel;

    /**
        Creates the object for observing the collision type menu.
        @param panel the owning panel.
        @param settings the simulation configuration.
    */
    CollisionTypeListener(ElementOptionsPanel panel, SimulationConfig settings)
   	{
        this.panel = panel;
        this.settings = settings;
    }

    /**
        Applies a changed collision type to the configuration and updates the dependent controls.
        @param event the action event.
    */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // An unknown selection throws from collisionIndexOf.
        int collisionType = ElementOptionsPanel.collisionIndexOf(panel.collisionCombo.getSelectedItem());
        // This skips events that do not change the type, such as the reselection made by
        // refreshCollisionCombo.
        if (settings.collisionType != collisionType)
        {
            settings.setCollisionType(collisionType);
            panel.updateEnabledStates();
        }
    }
}
