/*
 * Wraps a single text field in a component that passes focus requests, focus listeners,
 * accessibility, UI delegate and enabled state straight to that field, so callers can treat the
 * wrapper as the field itself. search looks up the typed text in NameTable. When there is no
 * match, it shows an info message at this component that includes the text, and it returns null.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.JTextComponent;

public final class SearchPanel extends JComponent implements Accessible
{
  public JTextComponent textField;

  public SearchPanel()
  {
    this("");
  }

  public SearchPanel(String text)
  {
    textField = new JTextField(text);
    setLayout(new BorderLayout());
    // With BorderLayout's center position, the field takes up the whole component.
    add(textField, "Center");
  }

  protected @Override final void finalize() throws Throwable
  {
    super.finalize();
  }

  public @Override final String toString()
  {
    return getClass().getName();
  }

  public @Override final void requestFocus()
  {
    textField.requestFocus();
  }

  public @Override final boolean requestFocus(boolean temporary)
  {
    return textField.requestFocus(temporary);
  }

  public @Override final boolean requestFocusInWindow()
  {
    return textField.requestFocusInWindow();
  }

  /**
   * Listeners are registered on the field, so the focus events they receive name the field, not
   * this wrapper, as their source.
   */
  public @Override final void addFocusListener(FocusListener listener)
  {
    textField.addFocusListener(listener);
  }

  public @Override final void removeFocusListener(FocusListener listener)
  {
    textField.removeFocusListener(listener);
  }

  public @Override final AccessibleContext getAccessibleContext()
  {
    return textField.getAccessibleContext();
  }

  public final Star2 search()
  {
    Star2 star = NameTable.INSTANCE.find(textField.getText());
    if (star == null)
    {
      AppUtils.showInfoAt(this, "?SearchErrorB4", textField.getText());
      return null;
    }
    return star;
  }

  /**
   * Only the field's look is refreshed. The wrapper has no UI delegate of its own.
   */
  public @Override final void updateUI()
  {
    textField.updateUI();
  }

  public @Override final String getUIClassID()
  {
    return textField.getUIClassID();
  }

  /**
   * Enabled state lives only in the field, so enabling or disabling the field directly also
   * changes what the wrapper reports.
   */
  public @Override final boolean isEnabled()
  {
    return textField.isEnabled();
  }

  public @Override final void setEnabled(boolean enabled)
  {
    textField.setEnabled(enabled);
  }

  public @Override final ComponentUI getUI()
  {
    return textField.getUI();
  }
}
