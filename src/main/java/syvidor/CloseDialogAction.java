/*
 * A key-bound action that closes a dialog the same way its window close operation would, using the
 * WindowConstants close code given at construction.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

final class CloseDialogAction extends AbstractAction
{
    private int action;
    private JDialog dialog;
    
    CloseDialogAction(int action, JDialog dialog)
    {
        super();
        this.action = action;
        this.dialog = dialog;
    }
    
    @Override public final void actionPerformed(ActionEvent event)
    {
        switch (action)
        {
            // Codes other than the four named ones fall through to the do-nothing case, so they
            // are ignored.
            default:
            case WindowConstants.DO_NOTHING_ON_CLOSE:
                break;
            
            case WindowConstants.HIDE_ON_CLOSE:
                dialog.setVisible(false);
                break;
            
            case WindowConstants.DISPOSE_ON_CLOSE:
                dialog.setVisible(false);
                dialog.dispose();
                break;
            
            // Ends the program with status 0 without hiding the dialog first.
            case WindowConstants.EXIT_ON_CLOSE:
                System.exit(0);
                break;
        }
    }
}
