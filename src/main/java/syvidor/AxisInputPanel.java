/*
 * Builds a Swing form for a rotation axis: a period with a selectable time unit, above a titled
 * box of three dimensionless X, Y and Z components. The public constructor passes seconds as the
 * period unit down to the private constructor that lays everything out. Field initializers run
 * before that body in textual order, so the shared AxisInputVerifier exists before periodField is
 * built, and createField attaches it to both controls of each editor. AxisInputVerifier reads the
 * package-private editor fields when focus leaves a control, and DimensionPanel drives the public
 * setters.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public final class AxisInputPanel
  extends JPanel
{
  public AxisInputPanel()
  {
    // Seconds is only the starting unit; setPeriodUnit can change it later.
    this(AsteroidFields.Second);
  }

//----------------------------------------------------------------------

  private AxisInputPanel(ColumnUnit timeUnit)
  {
    this(timeUnit, (byte)0);
  }

//----------------------------------------------------------------------

  private AxisInputPanel(ColumnUnit timeUnit, byte dummy)
  {
    //  init period field
    periodField.setValue(1.0);
    periodField.setUnit(timeUnit);
    periodField.immediate = false;

    //  init components
    xField = createField("Component", AsteroidFields.One);
    // The X, Y and Z defaults give the axis (0, 0, 1), pointing along Z.
    xField.setValue(0.0);
    prefixLabel(xField, "X-");

    yField = createField("Component", AsteroidFields.One);
    yField.setValue(0.0);
    prefixLabel(yField, "Y-");

    zField = createField("Component", AsteroidFields.One);
    zField.setValue(1.0);
    prefixLabel(zField, "Z-");

    //  label panel
    JPanel labelPanel = new JPanel(new GridLayout(0,1));
    // The period controls are added here and moved to their own row further down, because a Swing
    // component added to a second container is removed from the first.
    labelPanel.add(periodField.label);
    labelPanel.add(xField.label);
    labelPanel.add(yField.label);
    labelPanel.add(zField.label);

    //  field panel
    JPanel fieldPanel = new JPanel(new GridLayout(0,1));
    fieldPanel.add(periodField.textField);
    fieldPanel.add(xField.textField);
    fieldPanel.add(yField.textField);
    fieldPanel.add(zField.textField);

    //  unit panel
    JPanel unitPanel = new JPanel(new GridLayout(0,1));
    unitPanel.add(periodField.component);
    // Once the period unit control moves out, these three empty labels keep the unit column at
    // three rows, matching the X, Y and Z rows of the other two columns.
    unitPanel.add(new JLabel());
    unitPanel.add(new JLabel());
    unitPanel.add(new JLabel());

    //  sub panel
    JPanel subPanel = new JPanel(new BorderLayout(5, 5));
    subPanel.add(labelPanel, BorderLayout.WEST);
    subPanel.add(fieldPanel, BorderLayout.CENTER);
    subPanel.add(unitPanel, BorderLayout.EAST);

    //  border panel
    Border border =
      GuiHelper.createTitledPaddedBorder(
      AppUtils.getBundleString("Resources/Bundles/Label/Label", "Axis", new Object[0]),
      5
    );
    subPanel.setBorder(border);

    //  period row, moves the period controls out of the grid panels
    JPanel sep = new JPanel(new BorderLayout(5, 5));
    sep.add(periodField.label, BorderLayout.WEST);
    sep.add(periodField.textField, BorderLayout.CENTER);
    sep.add(periodField.component, BorderLayout.EAST);

    // Vertical stack: the period row, a 5-pixel gap, then the bordered component box.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(sep);
    add(GuiHelper.createRigidArea(5, 5));
    add(subPanel);

    // Runs after the last control is added, so the assigner sees the finished component tree.
    MnemonicAssigner.INSTANCE.assignMnemonics(this);
  }

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

//----------------------------------------------------------------------

  public final String toString()
  {
    return getClass().getName();
  }

//--- S E T - M E T H O D S --------------------------------------------------------------------------------------------------

  public final void setPeriod(double period)
  {
    // Zero and negative periods throw; positive infinity passes, which DimensionPanel relies on.
    if (period <= 0)
      throw new IllegalArgumentException();
    periodField.setValue(period);
  }

//----------------------------------------------------------------------

  public final void setPeriodUnit(ColumnUnit unit)
  {
    periodField.setUnit(unit);
  }

//----------------------------------------------------------------------

  public final void setX(double x)
  {
    xField.setValue(x);
  }

//----------------------------------------------------------------------

  public final void setY(double y)
  {
    yField.setValue(y);
  }

//----------------------------------------------------------------------

  public final void setZ(double z)
  {
    zField.setValue(z);
  }

//----------------------------------------------------------------------

  private ValueEditor createField(String label, ColumnUnit unit)
  {
    // Only an editor whose unit has TIME dimension gets the GLOBAL_TIME parameter spec; the One
    // unit used for the components gets null.
    ParameterSpec spec = (unit.dimension == CellValueType.TIME ? ParameterKind.GLOBAL_TIME : null);

    Quantity model =
      new Quantity(unit);

    ValueEditor field =
      new ValueEditor(label, model,
        spec,
        0,
        10,
        0
   );

    // Attaching the one verifier to both the text field and the unit control lets
    // AxisInputVerifier identify the editor from either component.
    field.textField.setInputVerifier(verifier);
    field.component.setInputVerifier(verifier);
    return field;
  }

//----------------------------------------------------------------------

  private static void prefixLabel(ValueEditor controls, String prefix)
  {
    // Prepends to whatever text ValueEditor gave the label, so a prefix of "X-" turns a label
    // reading "Component" into "X-Component".
    JLabel label = controls.label;
    label.setText((prefix + label.getText()));
  }

//----------------------------------------------------------------------

  //--- Private Definitions -----------------------------------------------------------------------

  private AxisInputVerifier verifier =
    new AxisInputVerifier(this);
  /**
   * Declared after verifier so that createField, run here during field initialization, finds the
   * verifier already set; swapping the two declarations would attach null.
   */
  ValueEditor periodField = createField("Period", AsteroidFields.Second);
  /**
   * The three component editors are created in the constructor body, after both field initializers
   * have run.
   */
  ValueEditor xField;
  ValueEditor yField;
  ValueEditor zField;
}
