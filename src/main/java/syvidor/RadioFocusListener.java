/*
 * Selects a group's radio button when focus enters its paired component.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

final class RadioFocusListener
  implements FocusListener
{
  private RadioButtonGroup group;

  RadioFocusListener(RadioButtonGroup paramRadioButtonGroup)
  {
    this.group = paramRadioButtonGroup;
  }

  // Selects the button whose component gained focus, without moving focus back.
  @Override
  public final void focusGained(FocusEvent paramFocusEvent)
  {
    Component localComponent = paramFocusEvent.getComponent();
    int i = this.group.buttons.size();
    // Scans from the last pair; the first whose component is the focused one, or contains it,
    // wins.
    while (--i >= 0)
      if ((this.group.components.get(i) == localComponent) || (((JComponent)this.group.components.get(i)).isAncestorOf(localComponent)))
      {
        JRadioButton localJRadioButton = (JRadioButton)this.group.buttons.get(i);
        // Detaching keeps doClick, which fires the action synchronously, from requesting focus
        // again; re-attaching lets later user clicks still move focus.
        localJRadioButton.removeActionListener(this.group.selectListener);
        localJRadioButton.doClick();
        localJRadioButton.addActionListener(this.group.selectListener);
        return;
      }
  }

  @Override
  public final void focusLost(FocusEvent paramFocusEvent)
  {
  }
}
