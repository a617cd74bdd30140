package syvidor;

import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;

/**
 * Shows the preferences unless a window is in full-screen mode.
 */
final class PreferencesHandlerImpl implements PreferencesHandler 
{

  public final void handlePreferences(PreferencesEvent event) 
  {
    // Preferences are not shown while a window is full screen.
    if (!AppManager.isFullScreen())
    {
      PreferencesAction action = new PreferencesAction();
      action.execute2(null);
    }
  }
}
