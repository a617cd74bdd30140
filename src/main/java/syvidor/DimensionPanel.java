/*
 * Collects the settings for a new group of bodies: how many components, two or three dimensions,
 * numbered or lettered naming, and a rotation axis through an embedded AxisInputPanel. The
 * constructor stacks a count row, a separator, the two combo boxes, another separator, a centred
 * Rotation heading and the axis panel in a vertical BoxLayout. Getters turn combo indices into
 * values, and setDimension and the axis setters push values back into the controls, so the order
 * of the combo entries is part of the contract.
 */
package syvidor;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

// 2D/3D SELECTION PANEL --------------------------------------------------------------------------

public final class DimensionPanel
extends JPanel
{
  public DimensionPanel()
  {
    //  initialize field
    componentCount = new FamilySizeField(
      "Components",
      100L,
      0,
      5
    );

    //  initialize count field
    JTextField componentField = componentCount.field;
    // BoxLayout stretches a component up to its maximum size, so pinning minimum and maximum to
    // the preferred size keeps the field at its natural width.
    componentField.setMinimumSize(componentField.getPreferredSize());
    componentField.setMaximumSize(componentField.getPreferredSize());
    // The count field gets its own ObjectLimitChecker built on this panel rather than the axis
    // verifier.
    componentField.setInputVerifier(new ObjectLimitChecker(this));

    dimensionBox = createComboBox(
      AppUtils.getBundleString("Resources/Bundles/Label/Label", "TwoDimensional", new Object[0]),
      AppUtils.getBundleString("Resources/Bundles/Label/Label", "ThreeDimensional", new Object[0])
    );
    dimensionBox.setMinimumSize(dimensionBox.getPreferredSize());
    dimensionBox.setMaximumSize(dimensionBox.getPreferredSize());
    // Starts on index 1, the three-dimensional entry.
    dimensionBox.setSelectedIndex(1);

    //  initialize numbering box
    numberingBox = createComboBox(
      AppUtils.getBundleString("Resources/Bundles/Label/Label", "Numbered", new Object[0]),
      AppUtils.getBundleString("Resources/Bundles/Label/Label", "Lettered", new Object[0])
    );
    numberingBox.setMinimumSize(numberingBox.getPreferredSize());
    numberingBox.setMaximumSize(numberingBox.getPreferredSize());
    // Starts on index 0, the numbered entry.
    numberingBox.setSelectedIndex(0);

    axisPanel = new AxisInputPanel();
    // Infinity passes setPeriod, which rejects only values at or below zero; the unit switches
    // from seconds to days.
    axisPanel.setPeriod(Double.POSITIVE_INFINITY);
    axisPanel.setPeriodUnit(AsteroidFields.Day);

    //  components panel
    Box firstPanel =
      Box.createHorizontalBox();
    firstPanel.add(componentCount.label);
    firstPanel.add(GuiHelper.createRigidArea(5, 5));
    firstPanel.add(componentCount.field);
    // Trailing glue keeps the label and field left-aligned.
    firstPanel.add(Box.createHorizontalGlue());
    firstPanel.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));

    //  2D/3D selection
    Box secondPanel =
      Box.createHorizontalBox();
    secondPanel.add(dimensionBox);
    // Glue between the two boxes pushes the dimension box left and the numbering box right.
    secondPanel.add(Box.createHorizontalGlue());
    secondPanel.add(numberingBox);
    secondPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));

    //  Rotation label panel
    Box rotationPanel =
      Box.createHorizontalBox();
    // Glue on both sides centres the heading.
    rotationPanel.add(Box.createHorizontalGlue());
    rotationPanel.add(new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Rotation", new Object[0])));
    rotationPanel.add(Box.createHorizontalGlue());
    rotationPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));

    //  main panel
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    add(firstPanel);
    add(new JSeparator());
    add(secondPanel);
    add(new JSeparator());
    add(rotationPanel);
    add(axisPanel);

    // Runs after the axis panel is added, which already assigned its own mnemonics in its
    // constructor.
    MnemonicAssigner.INSTANCE.assignMnemonics(this);
  }

//----------------------------------------------------------------------

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

//----------------------------------------------------------------------

  public final String toString()
  {
    return getClass().getName();
  }

//----------------------------------------------------------------------

  public final int getCount()
  {
    // The field value is narrowed to int by the cast.
    return (int)componentCount.getValue();
  }

//----------------------------------------------------------------------

  public final int getDimension()
  {
    // Index 0 maps to 2 dimensions and index 1 to 3, the inverse of setDimension.
    return (dimensionBox.getSelectedIndex() + 2);
  }

//----------------------------------------------------------------------

  public final boolean isLettered()
  {
    // Index 1 is Lettered because it was passed second to createComboBox.
    return (numberingBox.getSelectedIndex() == 1);
  }

//----------------------------------------------------------------------

  public final void setDimension(int dimension)
  {
    // Only 2 and 3 are accepted; for example 3 selects index 1.
    if ((dimension != 2) && (dimension != 3))
      throw new IllegalArgumentException();
    else
      dimensionBox.setSelectedIndex(dimension - 2);
  }

//----------------------------------------------------------------------

  public final void setX(double x)
  {
    axisPanel.setX(x);
  }

//----------------------------------------------------------------------

  public final void setY(double y)
  {
    axisPanel.setY(y);
  }

//----------------------------------------------------------------------

  public final void setZ(double z)
  {
    axisPanel.setZ(z);
  }

//----------------------------------------------------------------------

  private static JComboBox createComboBox(String... values)
  {
    // Entries keep argument order, so each index matches the position of its string.
    return new JComboBox(values);
  }

//----------------------------------------------------------------------

  //--- Private Definitions -----------------------------------------------------------------------

  //  Model

  FamilySizeField componentCount;

  // View
  private JComboBox dimensionBox;
  /**
   * Package-private, like componentCount and axisPanel, so other classes in the package can read
   * it directly.
   */
  JComboBox numberingBox;
  AxisInputPanel axisPanel;
}
