/*
 * Base verifier for Swing focus changes. shouldYieldFocus records the component losing focus, runs
 * the subclass's verify, then calls onVerified or onFailed and lets focus move only on success.
 * The recorded component anchors later showMessage and showFieldMessage calls, so these belong
 * inside the callbacks; before the first check it is null. showErrorMessage shows its message with
 * no anchor.
 */
package syvidor;

import java.awt.Component;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public abstract class ComponentInputVerifier extends InputVerifier
{
  private JComponent component;

  @Override
  protected void finalize()
    throws Throwable
  {
    super.finalize();
  }

  @Override
  public String toString()
  {
    return getClass().getName();
  }

  @Override
  public final boolean shouldYieldFocus(JComponent paramJComponent)
  {
    this.component = paramJComponent;
    if (verify(paramJComponent))
    {
      onVerified(paramJComponent);
      return true;
    }
    onFailed(paramJComponent);
    return false;
  }

  public abstract void onVerified(JComponent paramJComponent);

  public abstract void onFailed(JComponent paramJComponent);

  /** The field is named by its element key ("Radius"), whose full label the bundle keeps under "?Radius+20". */
  public final void showFieldMessage(String paramString1, String paramString2)
  {
    String str = AppUtils.getBundleString("Resources/Bundles/Element/Element", "?" + paramString1 + "+20", new Object[0]);
    showMessage(paramString2, new Object[] { str });
  }

  public final void showMessage(String paramString, Object... paramArrayOfObject)
  {
    AppUtils.showInfoAt(this.component, paramString, paramArrayOfObject);
  }

  public final void showErrorMessage(String paramString, Object... paramArrayOfObject)
  {
    AppUtils.showError(paramString, paramArrayOfObject);
  }
}
