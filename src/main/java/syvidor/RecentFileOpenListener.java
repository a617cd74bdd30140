/*
 * Opens a recent file chosen from the menu, using the item's action command as the index into
 * AppManager.instance.engine. If no open document uses that file and it is readable, a new Project
 * is loaded and registered with AppManager; if a document already uses it, clearFrames is called
 * on it instead of loading a second copy. A load failure is reported through
 * GuiHelper.reportReadError.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

final class RecentFileOpenListener
  implements ActionListener
{
  public final void actionPerformed(ActionEvent event)
  {
    try
    {
      // RecentFilesMenu sets each command to the item's decimal index, so the parse succeeds for
      // items it builds.
      int index =
        Integer.parseInt(
        event.getActionCommand()
      );
      File file =
        AppManager.instance
          .engine
          .get(index);

      Project document =
        AppManager.instance.
          findDocumentByFile(file);

      if (document == null)
      {
        // An unreadable file adds no document.
        if (GuiHelper.checkReadable(file))
        {
          Project doc;

          try
          {
            doc = new Project(file);
            AppManager.instance.addDocument(doc);
          }
          catch (IOException x)
          {
            // The caught IOException becomes the cause of a new one.
            GuiHelper.reportReadError(file, new IOException(x));
          }
        }
      }
      else
        document.clearFrames();
    }
    catch (NumberFormatException x)
    {
      // Cannot occur
      throw new InternalError();
    }
  }
}
