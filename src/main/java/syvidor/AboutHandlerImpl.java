package syvidor;

import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;

/**
 * Shows the about box unless a window is in full-screen mode.
 */
final class AboutHandlerImpl implements AboutHandler 
{

  public final void handleAbout(AboutEvent notUsed) 
  {
    // Ignored while any window is full screen.
    if (!AppManager.isFullScreen())
    {
      ShowAboutAction action = new ShowAboutAction();
      action.execute2(null);
    }
  }
}
