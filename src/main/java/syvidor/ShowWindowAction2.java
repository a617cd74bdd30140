/*
 * Listener for one window entry in the Window menu; choosing it brings just that window to the
 * front.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowWindowAction2 implements ActionListener
{
    private MainFrame window;

    ShowWindowAction2(MainFrame window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        window.toFront();
    }
}
