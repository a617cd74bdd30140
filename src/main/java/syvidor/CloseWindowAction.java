/*
 * Closes the current window by dispatching WINDOW_CLOSING, so the window's usual close handling
 * runs.
 */
package syvidor;

import java.awt.event.WindowEvent;

public class CloseWindowAction extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        anActionContext.dispatchEvent(
                new WindowEvent(anActionContext, WindowEvent.WINDOW_CLOSING));
    }
}
