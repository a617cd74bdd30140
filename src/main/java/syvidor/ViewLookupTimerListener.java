/*
 * On each tick, searches the document of the editor's parent MainFrame for a frame named by the
 * editor's name and passes that frame's content to setObject as a SystemView. timer2 stops on
 * success or once the 51st tick arrives.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewLookupTimerListener implements ActionListener
{
  private EditorConfig owner;
  private int attempts;

  ViewLookupTimerListener(EditorConfig panel)
  {
    owner = panel;
    attempts = 0;
  }

  public final @Override void actionPerformed(ActionEvent event)
  {
    MainFrame frame;
    MainFrame match;

    if (++attempts > 50)
    {
      owner.timer2.stop();
      return;
    }

    if ((frame = (MainFrame)UiHelper.getParentFrame(owner)) != null &&
        (match = frame.document.findFrameByName(owner.name)) != null)
    {
      owner.setObject((SystemView)match.content);
      owner.timer2.stop();
    }
  }
}
