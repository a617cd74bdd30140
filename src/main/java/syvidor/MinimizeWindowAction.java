/*
 * Iconifies the window; setting ICONIFIED alone replaces any maximized bits in the extended state.
 */
package syvidor;

import java.awt.Frame;

public class MinimizeWindowAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        context.setExtendedState(Frame.ICONIFIED);
    }
}
