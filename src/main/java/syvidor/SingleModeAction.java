/*
 * Runs a new EvolveSettingsAction, built with the argument 1, against the owning MainFrame each
 * time the action fires, keeping no state between uses.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SingleModeAction
  extends AbstractAction
{

  SingleModeAction(MainFrame context)
  {
    owner = context;
  }

  public final void actionPerformed(ActionEvent event)
  {
    new EvolveSettingsAction(1).execute2(owner);
  }

  //--- Private Definitions -----------------------------------------------------------------------

  private MainFrame owner;
}
