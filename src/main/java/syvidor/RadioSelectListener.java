/*
 * When a grouped radio button fires, moves keyboard focus to the component stored at the same
 * index in the group's components list.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

final class RadioSelectListener
  implements ActionListener
{
  private RadioButtonGroup group;

  RadioSelectListener(RadioButtonGroup paramRadioButtonGroup)
  {
    this.group = paramRadioButtonGroup;
  }

  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    JRadioButton localJRadioButton = (JRadioButton)paramActionEvent.getSource();
    // A source that is not in the group gives index -1, and get then throws.
    JComponent localJComponent = (JComponent)this.group.components.get(this.group.buttons.indexOf(localJRadioButton));
    localJComponent.requestFocusInWindow();
  }
}
