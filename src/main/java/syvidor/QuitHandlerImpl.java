package syvidor;

import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

/**
 * Handles quit requests from the desktop by running the exit action unless a
 * window is in full-screen mode; the system quit itself is always cancelled.
 */
final class QuitHandlerImpl implements QuitHandler 
{
  public final void handleQuitRequestWith(QuitEvent event, QuitResponse response) 
  {
    // The exit action decides whether and how the application ends.
    if (!AppManager.isFullScreen()) 
    {
      ExitAction action = new ExitAction();
      action.execute2(null);
    }

    // Always cancelled, even when the exit action ran.
    response.cancelQuit();
  }
}
