/*
 * Opens a fresh ElementsExportPanel for the owning MainFrame on each action, so no dialog state
 * carries over between uses.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ModeAAction
  extends AbstractAction
{
  ModeAAction(MainFrame context)
  {
    owner = context;
  }

  public final void actionPerformed(ActionEvent event)
  {
    ElementsExportPanel dialog = new ElementsExportPanel();
    dialog.execute2(owner);
  }

  private MainFrame owner;
}
