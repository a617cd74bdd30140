/*
 * Runs a new ExportStatisticsAction against the owning MainFrame on each action, with no state
 * kept between uses.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ModeBAction
  extends AbstractAction
{
  ModeBAction(MainFrame context)
  {
    owner = context;
  }

  public final void actionPerformed(ActionEvent event)
  {
    new ExportStatisticsAction().execute2(owner);
  }

  private MainFrame owner;
}
