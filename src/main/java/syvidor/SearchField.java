/*
 * Toolbar search box that shows the localized prompt in inactive colours until it gains focus, and
 * sends all of its events to one SearchFieldListener. It starts out unfocusable; the listener
 * makes it focusable on a mouse press and unfocusable again after each search, so keyboard focus
 * enters it only by clicking.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.UIManager;

public final class SearchField extends JTextField
{
   MainFrame document;

   public SearchField(MainFrame document)
   {
      super(10);
      this.document = document;
      Font font = UIManager.getFont("ToolBar.font");
      if (font != null)
         setFont(font);
      setPromptMode(false);
      setFocusable(false);

      Dimension dim = getPreferredSize();
      // The minimum width is three quarters of the preferred width (for example 120 gives 90), and
      // the maximum is the preferred size so the toolbar does not stretch the field.
      setMinimumSize(new Dimension(3 * dim.width / 4, dim.height));
      setMaximumSize(dim);

      SearchFieldListener listener = new SearchFieldListener(this);
      this.addActionListener(listener);
      this.addFocusListener(listener);
      this.addKeyListener(listener);
      this.addMouseListener(listener);
      // On macOS, the client properties give the field the native search style and route its find
      // action to the same listener.
      if (BuildFlags.MAC)
      {
         putClientProperty("JTextField.variant", "search");
         putClientProperty("JTextField.Search.FindAction", listener);
      }
   }

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public final String toString()
   {
      return this.getClass().getName();
   }

   final void setPromptMode(boolean focusGained)
   {
      // True means the field is active: it gets normal colours and empty text. False puts back the
      // prompt, replacing whatever text was typed.
      setBackground(UIManager.getColor(focusGained ? "TextField.background" : "TextField.inactiveBackground"));
      setForeground(UIManager.getColor(focusGained ? "TextField.foreground" : "TextField.inactiveForeground"));
      setText(focusGained ? "" : AppUtils.getBundleString("Resources/Bundles/Label/Label", "Search"));
   }
}
