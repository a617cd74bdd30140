/*
 * Advances a ScrollingTextPanel by one animation frame per timer tick by moving its text down by
 * stepY and repainting. When the frame count runs out it stops the timer, and it hides the panel
 * if the text position has left the panel's bounds.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScrollTimerListener implements ActionListener
{
  private ScrollingTextPanel panel;

  ScrollTimerListener(ScrollingTextPanel p)
  {
    panel = p;
  }

  public @Override final void actionPerformed(ActionEvent event)
  {
    panel.x = panel.x;
    panel.y += panel.stepY;

    if (--panel.framesLeft <= 0)
    {
      panel.timer.stop();

      // This bounds check runs only after the last frame, so the text may pass outside the panel
      // while the animation is still running.
      if (0 > panel.x || panel.x > panel.getWidth() || 0 > panel.y || panel.y > panel.getHeight())
        panel.setVisible(false);
    }

    panel.repaint();
  }
}
