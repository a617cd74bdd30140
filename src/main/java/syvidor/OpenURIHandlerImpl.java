package syvidor;

import java.awt.desktop.OpenURIEvent;
import java.awt.desktop.OpenURIHandler;

/**
 * Ignores URIs passed by the desktop.
 */
final class OpenURIHandlerImpl implements OpenURIHandler
{

  public final void openURI(OpenURIEvent notUsedEvent) 
  {
    // The result is ignored, so every URI is dropped.
    AppManager.isFullScreen();
  }
}
