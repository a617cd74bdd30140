/*
 * Raises a dialog above other windows the first time it opens, then detaches itself so that later
 * openings of the same dialog leave window order alone.
 */
package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

final class BringToFrontListener extends WindowAdapter
{
    private JDialog dialog;
    
    BringToFrontListener(JDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    
    @Override public final void windowOpened(WindowEvent event)
    {
        if (dialog != null)
        {
            dialog.toFront();
            dialog.removeWindowListener(this);
        }
    }
}
