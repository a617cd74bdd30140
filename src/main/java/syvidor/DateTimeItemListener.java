/*
 * Swaps the editor's visible field when the date/time combo box changes, writing the new choice
 * back into the owning DateTimeEditor's shared fields so that its confirm step reads the chosen
 * field.
 */
package syvidor;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * Swaps between the date and the time field when the choice changes.
 */  
final class DateTimeItemListener implements ItemListener 
{

  private ValueEditor dateField;
  private ValueEditor timeField;
  private DateTimeEditor owner;


  DateTimeItemListener(DateTimeEditor owner, ValueEditor dateField, ValueEditor timeField) 
  {
    this.owner = owner;
    this.dateField = dateField;
    this.timeField = timeField;
  }


  public final void itemStateChanged(ItemEvent e) 
  {

    // A change in the combo box also fires a DESELECTED event; acting only on SELECTED does the
    // swap once.
    if (e.getStateChange() == ItemEvent.SELECTED) 
    {

      // Switch fields.
      this.owner.useDate = this.owner.choice.getSelectedIndex() == 0;
      this.owner.activeField = this.owner.useDate ? this.dateField : this.timeField;

      // Relocate field. 
      this.owner.container.remove(this.owner.activeBox);
      this.owner.activeBox = this.owner.createFieldRow(this.owner.activeField);
      this.owner.container.add(this.owner.activeBox);

      Window window = SwingUtilities.getWindowAncestor(this.owner.choice);
      // Repacking resizes the dialog to fit the rebuilt row.
      window.pack();
      this.owner.activeField.textField.requestFocusInWindow();
    }
  }
}
