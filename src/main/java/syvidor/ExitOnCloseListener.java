/*
 * Ends the program with status 0 as soon as a window starts closing.
 */
package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter
{
    @Override public final void windowClosing(WindowEvent event)
    {
        System.exit(0);
    }
}
