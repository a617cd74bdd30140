/*
 * Validates the controls of an AxisInputPanel through the verify, onVerified and onFailed
 * callbacks of ComponentInputVerifier. Each callback first lets everything pass when the panel's
 * period editor is not editable, then finds which of the four editors owns the component with
 * isFieldComponent, matching either its text field or its unit control. The period must be greater
 * than zero and each axis component must not be NaN; a failure shows a localized message naming
 * the field.
 */
package syvidor;

import javax.swing.JComponent;

final class AxisInputVerifier
extends ComponentInputVerifier
{
  AxisInputVerifier(AxisInputPanel panel)
  {
    this.panel = panel;
  }

//----------------------------------------------------------------------

  public final boolean verify(JComponent input)
  {
    // The period editor's editable flag gates all four fields, not just the period.
    if (!panel.periodField.editable)
      return true;

    if (isFieldComponent(input, panel.periodField))
    {
      // NaN fails here because any comparison with NaN is false; positive infinity passes.
      if (panel.periodField.getValue() > 0)
        return true;
      return false;
    }

    if (isFieldComponent(input, panel.xField))
    {
      if (!Double.isNaN(panel.xField.getValue()))
        return true;
      return false;
    }

    if (isFieldComponent(input, panel.yField))
    {
      if (!Double.isNaN(panel.yField.getValue()))
        return true;
      return false;
    }

    if (isFieldComponent(input, panel.zField))
    {
      if (!Double.isNaN(panel.zField.getValue()))
        return true;
      return false;
    }

    // A component outside the four editors means the verifier was attached somewhere else, and
    // that is treated as a programming error.
    throw new RuntimeException("Unexpected input");
  }

//----------------------------------------------------------------------

  public final void onVerified(JComponent input)
  {
    if (!panel.periodField.editable)
      return;

    if (isFieldComponent(input, panel.periodField))
    {
      panel.periodField.getValue();
    }
    else if (isFieldComponent(input, panel.xField))
    {
      panel.xField.getValue();
    }
    else if (isFieldComponent(input, panel.yField))
    {
      panel.yField.getValue();
    }
    else if (isFieldComponent(input, panel.zField))
    {
      panel.zField.getValue();
    }
  }

//----------------------------------------------------------------------

  public final void onFailed(JComponent input)
  {
    if (!panel.periodField.editable)
      return;

    if (isFieldComponent(input, panel.periodField))
    {
      // The message argument is the localized period label in single quotes.
      showErrorMessage("?GTZeroError", new Object[]{"'" + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Period", new Object[0]) + "'"});
      return;
    }

    if (isFieldComponent(input, panel.xField))
    {
      // The X-, Y- and Z- prefixes match the ones AxisInputPanel puts on its labels.
      showErrorMessage("?NumberError", new Object[]{"'X-" + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Component", new Object[0]) + "'"});
      return;
    }

    if (isFieldComponent(input, panel.yField))
    {
      showErrorMessage("?NumberError", new Object[]{"'Y-" + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Component", new Object[0]) + "'"});
      return;
    }

    if (isFieldComponent(input, panel.zField))
      showErrorMessage("?NumberError", new Object[]{"'Z-" + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Component", new Object[0]) + "'"});
  }

//----------------------------------------------------------------------

  private static boolean isFieldComponent(JComponent input, ValueEditor controls)
  {
    // A null editor matches nothing, so the check falls through to the next test.
    if (controls != null)
      if ((input == controls.textField) || (input == controls.component))
        return true;
    return false;
  }

//----------------------------------------------------------------------

  private AxisInputPanel panel;
}
