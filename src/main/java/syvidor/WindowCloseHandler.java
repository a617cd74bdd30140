/*
 * Decides what closing a window does. If no other frame in the project's frame list holds
 * SelectionTarget content, the project's confirmClose runs. Otherwise only the closing window is
 * removed from the project as a frame.
 */
package syvidor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter
{
  private Project owner;

  public WindowCloseHandler(Project editor)
  {
    owner = editor;
  }

  protected @Override final void finalize() throws Throwable
  {
    super.finalize();
  }

  public @Override final String toString()
  {
    return getClass().getName();
  }

  public @Override final void windowClosing(WindowEvent event)
  {
    Window window = event.getWindow();

    boolean ok = true;

    for (int index = 0; index < owner.frameList.windows.size(); index++)
    {
      MainFrame frame = owner.frameList.getWindow(index);
      // The closing window itself is skipped, so its own content type never blocks the full close.
      if (frame != window && frame.content instanceof SelectionTarget)
      {
        ok = false;
        break;
      }
    }

    if (ok) owner.confirmClose();
    else owner.removeFrame((MainFrame)window);
  }
}
