/*
 * Mirrors one document's frame registry into AppManager's global registry. A type 0 event adds the
 * document's frame at index 0, and a type 1 event removes the global frames of this document that
 * are no longer in its list. Once the list is empty, it unregisters itself, drops the document and
 * shows the main window if no documents remain.
 */
package syvidor;

/**
 * Keeps the global frame registry in step with a document's frames and drops
 * the document once its last frame is gone.
 */
final class DocumentCloseListener implements WindowRegistryListener 
{

  private WindowRegistry frameList;
  private Project document;
  private AppManager appManager;

  DocumentCloseListener(AppManager appManager, WindowRegistry frameList, Project document) 
  {
    this.appManager = appManager;
    this.frameList = frameList;
    this.document = document;
  }

  public final void onRegistryChange(WindowRegistryEvent event) 
  {
    
    if (event.type == 0) 
    {
      appManager.frames.add(this.frameList.getWindow(0));
    } 

    else if (event.type == 1) 
    {
      // Counting down lets remove run without skipping entries.
      for (int i = appManager.frames.windows.size(); --i >= 0;) 
      {
        MainFrame object = appManager.frames.getWindow(i);
        if (object.document == this.document && !this.frameList.contains(object))
          appManager.frames.remove(object);
      }

      if (this.frameList.isEmpty()) 
      {
        this.frameList.listeners.removeListener(this);
        appManager.documents.remove(this.document);
        if (appManager.getDocumentCount() == 0) appManager.mainWindow.setVisible(true);
      }
    }
  }
}
