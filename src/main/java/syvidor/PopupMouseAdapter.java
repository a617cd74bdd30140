/*
 * Base mouse listener that shows a subclass-built popup menu when the event is the platform's
 * popup trigger. Both press and release are checked because the trigger comes on different events
 * on different platforms. Popups are skipped while the enclosing MainFrame is in full-screen mode,
 * and a null menu from createPopupMenu means no popup.
 */
package syvidor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

public abstract class PopupMouseAdapter implements MouseListener
{
 protected void finalize() throws Throwable { super.finalize(); }
 public String toString() { return getClass().getName(); }
 public void mouseClicked(MouseEvent e) { }
 public void mousePressed(MouseEvent e) { showPopupIfTriggered(e); }
 public void mouseReleased(MouseEvent e) { showPopupIfTriggered(e); }
 public void mouseEntered(MouseEvent e) { }
 public void mouseExited(MouseEvent e) { }
 public abstract JPopupMenu createPopupMenu();
 private void showPopupIfTriggered(MouseEvent e)
 {
  Component source = e.getComponent(); if(isPopupSuppressed(source)) return; if(e.isPopupTrigger())
  {
   JPopupMenu menu; if((menu = createPopupMenu()) != null)
   { source.requestFocusInWindow(); menu.setLightWeightPopupEnabled(false); menu.show(source, e.getX(), e.getY()); }
  }
 }
 private static boolean isPopupSuppressed(Component source)
 {
  // No parent frame, or a frame that is not a MainFrame, never suppresses the popup.
  Frame mainFrame; if((mainFrame = UiHelper.getParentFrame(source)) == null) return false;
  else if(mainFrame instanceof MainFrame) return ((MainFrame) mainFrame).fullScreen; else return false;
 }
}
