package syvidor;

import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Opens files passed by the desktop, or brings the frames of files that are
 * already open to the front. Read errors are reported to the user.
 */
final class OpenFilesHandlerImpl implements OpenFilesHandler 
{

  public final void openFiles(OpenFilesEvent event) 
  {
    // Requests that arrive while a window is full screen are dropped entirely.
    if (!AppManager.isFullScreen())
    {
      List files = event.getFiles();
      for (int i = 0; i < files.size(); i++) 
      {
        File file = (File) files.get(i);
        // Files that are already open are not loaded again; their frames are brought to the front
        // instead.
        Project project = AppManager.instance.findDocumentByFile(file);
        if (project == null) 
        {
          // Unreadable files are skipped without creating a project.
          if (GuiHelper.checkReadable(file)) 
          {
            try 
            {
              project = new Project(file);
              AppManager.instance.addDocument(project);
            } 
            catch (IOException ioe) 
            {
              // A failed load is reported, and the loop carries on with the remaining files.
              GuiHelper.reportReadError(file, ioe);
            }
          }
        } 
        else project.frameList.toFrontAll();
      }
    }
  }
}
