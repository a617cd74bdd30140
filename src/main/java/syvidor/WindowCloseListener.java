package syvidor;

/**
 * Saves the recent files list whenever it changes.
 */
final class WindowCloseListener implements RecentFilesListener 
{
  private AppManager appManager;


  WindowCloseListener(AppManager appManager) 
  {
    this.appManager = appManager;
  }


  /**
   * Called on every change to the recent files list.
   */
  public final void onChanged() 
  {
    AppSettings.saveRecentFiles(appManager.engine);
  }
}
