/*
 * Flips the owning view's Earth-grid flag, first announcing the state being switched to, then
 * repaints so the change shows.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// Toggles drawing a grid on the Earth
final class EarthGridToggleAction
    extends AbstractAction
{
    EarthGridToggleAction(SystemView docView)
    {
        owner = docView;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        AppUtils.showInfoDefault((owner.offscreenBuffer.earthGridVisible
                    ? "Earth Grid: Off" : "Earth Grid: On"));

        // The message reads the old value, so a true flag shows "Off".
        owner.offscreenBuffer.earthGridVisible = !owner.offscreenBuffer.earthGridVisible;
            // Change flag after indicating state

        owner.repaint();
    }

    private SystemView owner;
}
