/*
 * Restores factory settings by deleting the application's SyviDor preference nodes and exiting.
 * The user confirms twice, with the licence check between the prompts; the system-root node is
 * cleared only when AppFiles.preferencesWritable reports true, the user-root node in either case.
 * A storage failure shows DataAccessError, and the exit still follows.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

final class FactoryResetAction
  extends AbstractAction
{
  public final void actionPerformed(ActionEvent event)
  {
    if (AppUtils.confirm(null, "FactorySettings"))
    {
      ProductType type = LicenseManager.INSTANCE.getLicense();
      // The reset runs only when the licence reports isSyviDor4; a missing licence or any other
      // licence shows CommandFailure.
      if (type != null && type.isSyviDor4())
      {
        if (AppUtils.confirm(null, "AreYouSure"))
        {
          try
          {
            // When this test fails the system node is left alone and just the user node is
            // cleared.
            if (AppFiles.preferencesWritable())
              clearPreferences(Preferences.systemRoot().node("SyviDor"));
            clearPreferences(Preferences.userRoot().node("SyviDor"));
          }
          catch (BackingStoreException x)
          {
            // An exception from the system node skips the user node, since both calls share one
            // try block.
            AppUtils.showInfoAt((Component) null, "DataAccessError", new Object[0]);
          }
          // Reached after success and after a storage failure alike.
          System.exit(0);
        }
      }
      else
      {
        AppUtils.showInfoAt((Component) null, "CommandFailure", new Object[0]);
      }
    }
  }

//----------------------------------------------------------------------

  private static void clearPreferences(Preferences root)
    throws BackingStoreException
  {
    try
    {
      // removeNode throws IllegalStateException on a node that was already removed, and that case
      // is ignored.
      root.removeNode();
    }
    catch (IllegalStateException ignored) {}

    // Flushing a removed node writes the removal to the backing store.
    root.flush();
  }

//----------------------------------------------------------------------

}
