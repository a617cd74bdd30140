/*
 * Wired to the customizer's restore button; each click resets every tool toggle to its default
 * visibility through syncToolButtons.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreDefaultsListener implements ActionListener
{
    private ToolBarCustomizer customizer;

    RestoreDefaultsListener(ToolBarCustomizer toolBarCustomizer)
    {
        customizer = toolBarCustomizer;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        customizer.syncToolButtons();
    }
}
