/*
 * Toggles full maximization when the toolkit supports it; otherwise it shows the ZoomFailure
 * message.
 */
package syvidor;

import java.awt.Frame;
import java.awt.Toolkit;

public class ZoomWindowAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        boolean supported = Toolkit.getDefaultToolkit().isFrameStateSupported(
            Frame.MAXIMIZED_BOTH);

        // XOR flips both maximize bits while keeping the others: NORMAL (0) becomes MAXIMIZED_BOTH
        // (6), and 6 goes back to 0.
        if (supported)
            context.setExtendedState(context.getExtendedState()^Frame.MAXIMIZED_BOTH);
        else
            AppUtils.showInfoDefault("ZoomFailure");
    }
}
