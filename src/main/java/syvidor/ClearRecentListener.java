/*
 * Empties the application-wide recent-files list held in AppManager.instance.engine when the menu
 * item fires.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearRecentListener
  implements ActionListener
{
  public final void actionPerformed(ActionEvent event)
  {
    final RecentFiles eng = AppManager.instance.engine;
    eng.clear();
  }
}
