/*
 * Ties a resource-named control to a menu item and a toolbar button, each created lazily, that
 * share this object as their action listener. Activating either widget builds a new instance of
 * the configured Command class and runs it against the owning frame. The text, tooltip,
 * accelerator and enabled setters update the base control and then whichever widgets already
 * exist. Widgets created later read the current values in createMenuItem or createButton, so the
 * setters and getters may be called in any order.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuAction extends BaseControl implements ActionListener
{
   private MainFrame owner;
   private Class commandClass;
   protected JMenuItem menuItem;
   protected AbstractButton button;
   /**
    * Kept separately so that a widget created after setEnabledState still starts in the state last
    * set.
    */
   boolean enabled = true;

   public MenuAction(String resourceName, MainFrame owner, Class cls)
   {
      super(resourceName);
      this.owner = owner;
      commandClass = cls;
   }

   /** @overrides text setter; also updates menu item text */
   @Override
   public final void setText(String text)
   {
      super.setText(text);

      if (menuItem != null)
      {
         menuItem.setName(text);
         menuItem.setText(text);
      }
   }

   @Override
   public final void setToolTip(String toolTip)
   {
      super.setToolTip(toolTip);

      // Menu tooltips appear only while the menu-tips setting is on; the button always gets the
      // tooltip.
      if (menuItem != null)
         menuItem.setToolTipText(AppSettings.getShowMenuTips() ? toolTip : null);
      if (button != null)
         button.setToolTipText(toolTip);
   }

   @Override
   public final void setAccelerator(KeyStroke keyStroke)
   {
      super.setAccelerator(keyStroke);

      if (menuItem != null)
         menuItem.setAccelerator(keyStroke);
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // With no command class the widgets respond to clicks but do nothing.
      if (commandClass != null)
         try
         {
            // A fresh command is built on every click, so the class needs an accessible
            // no-argument constructor; reflection failures are only printed and the click has no
            // further effect.
            Command command = (Command) commandClass.getConstructor().newInstance();
            command.execute2(owner);
         }
         catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException ex)
         {
            ex.printStackTrace();
         }
   }

   public JMenuItem getMenuItem()
   {
      if (menuItem == null)
      {
         menuItem = new JMenuItem();
         // Runs after the field is assigned because createMenuItem configures menuItem itself, and
         // subclasses may override it.
         createMenuItem();
      }

      return menuItem;
   }

   public AbstractButton getButton()
   {
      if (button == null)
      {
         button = new JButton();
         createButton();
      }

      return button;
   }

   public final void setEnabledState(boolean enabled)
   {
      this.enabled = enabled;

      if (menuItem != null)
         menuItem.setEnabled(enabled);

      if (button != null)
         button.setEnabled(enabled);
   }

   protected void createMenuItem()
   {
      menuItem.setName(this.text);
      menuItem.setText(this.text);
      // Icon and tooltip follow the app settings as they are when the item is first built; later
      // changes to those settings do not reach an existing item.
      menuItem.setIcon(AppSettings.getShowMenuIcons() ? getIcon() : null);
      menuItem.setToolTipText(AppSettings.getShowMenuTips() ? getToolTip() : null);
      getMnemonic().applyTo(menuItem);
      menuItem.setAccelerator(getAccelerator());
      menuItem.setEnabled(enabled);
      menuItem.addActionListener(this);
   }

   protected void createButton()
   {
      button.setName(text);
      button.setIcon(getIcon());
      button.setToolTipText(getToolTip());
      button.setFocusable(false);
      button.setEnabled(enabled);
      button.addActionListener(this);
   }
}
