package syvidor;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Command that lets the user enter a new date or time for the simulation.
 * The time is only changed if the user confirms the dialog.
 */
public class DateTimeEditor extends Command 
{

  private Simulation document;

  private Settings settings;

  boolean useDate;

  JComboBox choice;

  ValueEditor activeField;

  Box activeBox;

  Box container;

  /** Shows the date/time dialog and applies the entered value. */
  public final void execute2(MainFrame context) 
  {
    // Builds both a date and a time field for the current time and shows whichever one the
    // document's flag picks.
    this.document = context.document.file;
    this.settings = context.document.settings;
    FamilySystem system = context.document.file.particles;

    // Place date and time fields in the same location, set to current time.
    ValueEditor timeEditor = createField("Date", ParameterKind.GLOBAL_DATE);
    timeEditor.setValue(system.time);
    // Only the date field is marked immediate.
    timeEditor.immediate = true;
    ValueEditor locationField = createField("Time", ParameterKind.GLOBAL_TIME);
    locationField.setValue(system.time);

    // Give both fields the same preferred size.
    JComponent fieldComponent = timeEditor.component;
    JComponent locationComponent = locationField.component;
    Dimension preferredSize = fieldComponent.getPreferredSize();
    Dimension preferredSize2 = locationComponent.getPreferredSize();
    // Both fields get the larger width and height so the dialog keeps its size when they are
    // swapped.
    int prefWidth = Math.max(preferredSize.width, preferredSize2.width);
    int prefHeigth = Math.max(preferredSize.height, preferredSize2.height);

    Dimension preferred = new Dimension(prefWidth, prefHeigth);
    fieldComponent.setPreferredSize(preferred);
    locationComponent.setPreferredSize(preferred);

    // Set date and time boolean flag, to differentiate between date & time.
    this.useDate = this.document.convertedFlag;

    // Choice: date or time.
    this.choice = new JComboBox();
    this.choice.addItem(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Date", new Object[0]));
    this.choice.addItem(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Time", new Object[0]));
    // Index 0 means date and index 1 means time; DateTimeItemListener relies on this order.
    this.choice.setSelectedIndex(this.useDate ? 0 : 1);
    this.choice.addItemListener(new DateTimeItemListener(this, timeEditor, locationField));

    // Create field and add to box with choice to select date or time only.
    this.activeField = this.useDate ? timeEditor : locationField;
    this.activeBox = createFieldRow(activeField);

    this.container = Box.createVerticalBox();
    
    this.container.add(new TitleLabel(AppUtils.getBundleString("Resources/Bundles/Message/Message", "EnterNewDateTime", new Object[0]).concat(":")));
    this.container.add(GuiHelper.createRigidArea(10, 10));
    this.container.add(this.activeBox);

    String title = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+DateTime+Text", new Object[0]);
    title = TextUtil.stripTrailing(title, '.');
    EditorDialog dialog = new EditorDialog(context, title, this.container, "SyviDor-Help/Menus/Edit/DateTime.html");

    // Asks for focus before the dialog is shown, so the text field starts with focus.
    this.activeField.textField.requestFocusInWindow();

    dialog.setVisible(true);

    if (dialog.accepted) 
    {
      // The active field is checked for NaN here; a bad value shows a format error and changes
      // nothing.
      if (Double.isNaN(this.activeField.getValue())) 
      {
        GuiHelper.showFormatError(this.activeField.model.unit, context);
        return;
      }

      context.renameDocument(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+DateTime+UndoTip", new Object[0]));
      // Saves the date or time choice with the simulation.
      document.convertedFlag = useDate;
      // The frames stay open: the time event of setTime updates them, and their menus follow the
      // choice.
      system.setTime(this.activeField.getValue());
      for (int i = context.document.frameList.windows.size(); --i >= 0; )
        context.document.frameList.getWindow(i).refresh();
    }
  }

  private ValueEditor createField(String name, ParameterSpec format) 
  {
    Quantity cellValue = new Quantity(settings.getSelection(format));
    return new ValueEditor(name, cellValue, format, 3, 16, 0);
  }

  /**
   * The choice combo box moves into each new row, since a component can only have one parent.
   */
  final Box createFieldRow(ValueEditor field) 
  {
    Box box = Box.createHorizontalBox();
    box.add(this.choice);
    box.add(field.textField);
    box.add(field.component);
    return box;
  }
}
