/*
 * Key-bound action that scans documents in order, raises the windows of the first one whose id
 * equals the stored number and stops; if none matches it does nothing.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BringToFrontAction extends AbstractAction
{
    /**
     * Zero-based: WindowMenu binds key '1'+frameId to this action.
     */
    private int frameId;

    public BringToFrontAction(int frameId)
    {
        this.frameId = frameId;
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        for (int i = 0; i < AppManager.instance.getDocumentCount(); i++)
        {
            Project document = AppManager.instance.getDocument(i);
            if (document.id == frameId)
            {
                document.frameList.toFrontAll();
                return;
            }
        }
    }
}
