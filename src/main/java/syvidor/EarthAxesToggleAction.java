/*
 * Flips the owning view's Earth-axes flag, first announcing the state being switched to, then
 * repaints so the change shows.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// Toggles drawing of the Earth axes
final class EarthAxesToggleAction
    extends AbstractAction
{
    EarthAxesToggleAction(SystemView docView)
    {
        owner = docView;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        AppUtils.showInfoDefault((owner.offscreenBuffer.earthAxesVisible
                    ? "Earth Axes: Off" : "Earth Axes: On"));

        // The message reads the old value, so a true flag shows "Off".
        owner.offscreenBuffer.earthAxesVisible = !owner.offscreenBuffer.earthAxesVisible;
            // Change flag after indicating state

        owner.repaint();
    }

    private SystemView owner;
}
