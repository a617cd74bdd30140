package syvidor;

import java.awt.desktop.PrintFilesEvent;
import java.awt.desktop.PrintFilesHandler;

/**
 * Ignores print requests from the desktop.
 */
final class PrintFilesHandlerImpl implements PrintFilesHandler 
{
  public final void printFiles(PrintFilesEvent notUsed) 
  {
    // Returns either way, so print requests never print.
    if (AppManager.isFullScreen()) return;
  }
}
