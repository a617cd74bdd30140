/*
 * Listener for a document entry in the Window menu; choosing it brings all windows in that
 * document's frame list to the front.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectWindowAction implements ActionListener
{
    private Project document;

    SelectWindowAction(Project document)
    {
        this.document = document;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        document.frameList.toFrontAll();
    }
}
