/*
 * On each lookup-timer tick, searches the document of the panel's parent MainFrame for a frame
 * named frameName and passes that frame's content to setView as a SystemView. The timer stops on
 * success or after 50 ticks.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StarPanelLookupTimerListener implements ActionListener
{
  private int attempts;
  private StarInfoPanel panel;

  StarPanelLookupTimerListener(StarInfoPanel infoPanel)
  {
    panel = infoPanel;
    attempts = 0;
  }

  public @Override final void actionPerformed(ActionEvent event)
  {
    MainFrame frame;
    MainFrame match;
    // With StarInfoPanel's 500 ms delay, the lookup gives up after about 25 seconds.
    if (++attempts > 50)
    {
      panel.lookupTimer.stop();
      return;
    }

    if ((frame = (MainFrame)UiHelper.getParentFrame(panel)) != null &&
        (match = frame.document.findFrameByName(panel.frameName)) != null)
    {
      panel.setView((SystemView)match.content);
      panel.lookupTimer.stop();
    }
  }
}
