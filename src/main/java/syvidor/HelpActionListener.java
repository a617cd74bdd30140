/*
 * Opens help at the topic fixed at construction, through HelpPlacement.openHelp, each time its
 * action fires.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpActionListener
  implements ActionListener
{
  private String topic;

  HelpActionListener(String paramString)
  {
    this.topic = paramString;
  }

  @Override
  public final void actionPerformed(ActionEvent actionevent)
  {
    HelpPlacement.openHelp(this.topic);
  }
}
