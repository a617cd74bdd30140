/*
 * Opens the edit command for the panel's single selected value, using the window that contains the
 * panel, cast to MainFrame, as the owner.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameActionListener implements ActionListener
{
  private EditorConfig owner;

  FrameActionListener(EditorConfig panel)
  {
    owner = panel;
  }

  public final @Override void actionPerformed(ActionEvent event)
  {
    EditCommand.editEntry((MainFrame)UiHelper.getParentFrame(owner), owner.selection.getSingleValue());
  }
}
