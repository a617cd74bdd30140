/*
 * A file chooser that, in save mode, asks before accepting an existing file and stays open when
 * the user declines.
 */
package syvidor;

import javax.swing.JFileChooser;

final class ConfirmOverwriteChooser extends JFileChooser
{
    @Override public final void approveSelection()
    {
        if (getDialogType() == JFileChooser.SAVE_DIALOG && getSelectedFile().exists())
            if (!AppUtils.confirm(this, "?ReplaceFile", getSelectedFile().getName()))
                return;
        
        super.approveSelection();
    }
}
