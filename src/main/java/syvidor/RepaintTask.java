package syvidor;

/**
 * Repaints the windows of kind 1 of every document whose simulation has positions.
 */
public final class RepaintTask implements Runnable 
{
  RepaintTask() 
  {
    super();
  }


  /**
   * Counts down through the documents and only touches those whose simulation has positions.
   */
  public final void run() 
  {
    for (int i = AppManager.instance.getDocumentCount(); --i >= 0;) 
    {
      Project document = AppManager.instance.getDocument(i);
      if (document.file.hasPositions()) 
      {
        for (int j = 0; j < document.frameList.windows.size(); j++) 
        {
          MainFrame object = document.frameList.getWindow(j);
          if (object.frameType == 1) object.repaint();
        }
      }
    }
  }
}
