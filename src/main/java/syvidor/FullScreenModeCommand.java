/*
 * Opens a full-screen copy of the window with the accelerator key listener; if full screen is
 * refused, disposes the copy and reports failure.
 */
package syvidor;

/**
 *  "Full Screen Mode".
 */
public class FullScreenModeCommand extends Command {
    

    @Override
    public final void execute2(MainFrame actionContext)
    {
        MainFrame child = actionContext.copyFrame();
        child.setFullScreen(true);
        if (child.fullScreen)
            child.addKeyListener(new AcceleratorKeyListener(child));
        else
        {
            child.setVisible(false);
            child.dispose();
            AppUtils.showInfoDefault("CommandFailure");
        }
    }
}
