/*
 * Panel for choosing which menu actions appear as tool buttons. It mirrors the application menu:
 * each top-level menu gets a captioned, non-floating tool bar of toggle buttons, built recursively
 * by buildToolBar, whose selection starts from the saved show-tool setting. Buttons are kept by
 * action key so the restore button, through RestoreDefaultsListener, can reset each one to the
 * default from its ToolType bundle entry.
 */
package syvidor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public final class ToolBarCustomizer extends JPanel
{
    /**
     * Maps each action key to its toggle button and is filled only by buildToolBar during
     * construction. A key that occurs twice keeps only the later button here, although both stay
     * in their tool bars.
     */
    Map buttons = new HashMap(); //tool buttons by action key
    private JButton restoreButton;

    public ToolBarCustomizer()
    {
        //help label and help button row
        JLabel label = new JLabel(AppUtils.getBundleString("Resources/Bundles/Control/Control",
            "View+CustomizeToolBar+Text"));

        restoreButton = new JButton(AppUtils.getBundleString("Resources/Bundles/Label/Label",
            "RestoreDefaults"));
        restoreButton.addActionListener(new RestoreDefaultsListener(this));
        Box corner = Box.createHorizontalBox();
        corner.add(Box.createHorizontalGlue());
        corner.add(restoreButton);

        //toolbar select panel
        Box select = Box.createVerticalBox();
        select.add(corner);

        // A fresh MenuBarManager supplies the menu tree; only top-level Menu children get a row,
        // and other controls at that level are skipped.
        MenuBarManager manager = new MenuBarManager();
        List children = manager.applicationMenu.children;

        for (int i = 0; i < children.size(); i++)
        {
            BaseControl control = (BaseControl)children.get(i);
            if (control instanceof Menu)
            {
                Menu menu = (Menu)control;
                JPanel panel = new JPanel();
                panel.add(new JLabel("'"+((BaseControl)menu).text+"' "+AppUtils.getBundleString(
                    "Resources/Bundles/Label/Label","Tools").toLowerCase()+": "));
                panel.add(buildToolBar(menu));
                select.add(panel);
            }
        }

        select.setBorder(GuiHelper.createTitledPaddedBorder(AppUtils.getBundleString(
            "Resources/Bundles/Message/Message","SelectTools"),5));

        //add components to customizer panel
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        add(HelpPlacement.createHelpRow(label,"SyviDor-Help/Menus/View/CustomizeToolBar.html",20));
        add(GuiHelper.createRigidArea(10,10));
        add(select);
    }

    @Override
    protected final void finalize() throws Throwable
    { super.finalize(); }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    final void syncToolButtons()
    {
        Set keySet = buttons.keySet();

        for (Iterator it = keySet.iterator(); it.hasNext();)
        {
            String action = (String)it.next();
            AbstractButton button = (AbstractButton)buttons.get(action); //tool button

            String toolType = AppUtils.getBundleString("Resources/Bundles/Control/Control",
                action+"+ToolType");
            // The key's ToolType bundle code is decoded by HelpPlacement.fromCode, and its
            // shownByDefault flag replaces whatever the user toggled.
            boolean visible = HelpPlacement.fromCode(toolType).shownByDefault;

            button.setSelected(visible);
        }
    }

    //builds the tool bar of one menu, recursing into its submenus
    private JToolBar buildToolBar(Menu menu)
    {
        JToolBar toolBar = new JToolBar(menu.text);
        toolBar.setFloatable(false);

        // separated marks a pending separator: an EMPTY child sets it only once the bar has
        // content, each added nested bar sets it, and the next button or bar consumes it. A
        // leading or trailing EMPTY therefore adds nothing, and two EMPTYs in a row give one
        // separator.
        boolean separated = false;
        JToolBar subToolBar;
        BaseControl child;
        List children = menu.children;
        for (int i = 0; i < children.size(); i++)
        {
            if ((child = (BaseControl)children.get(i)) == Menu.EMPTY)
                { if (toolBar.getComponentCount() > 0) separated = true; }
            else if (child instanceof MenuAction)
            {
                MenuAction subMenuItem = (MenuAction)child;
                String key = subMenuItem.key;
                HelpPlacement button = subMenuItem.toolType;
                // Only actions with a tool placement at location 0 get a button; an action with no
                // toolType or with another location is left out.
                if (button != null && button.location == 0)
                {
                    if (separated) { toolBar.addSeparator(); separated = false; }
                    Icon icon = IconCache.getIcon(key);
                    AbstractButton actionButton = new JToggleButton(icon);

                    actionButton.putClientProperty("JButton.buttonType","icon");
                    actionButton.setMargin(Menu.ZERO_MARGIN);
                    actionButton.setToolTipText(AppUtils.getBundleString(
                        "Resources/Bundles/Control/Control",key+"+ToolTip"));
                    // The initial state comes from the saved show-tool setting, not from the
                    // default that restore applies.
                    actionButton.setSelected(AppSettings.getShowTool(key));

                    toolBar.add(actionButton);
                    buttons.put(key,actionButton);
                }
            }
            else if (child instanceof Menu)
                {
                    // A submenu bar with no buttons is dropped, so a menu without tool actions
                    // adds neither a bar nor a separator.
                    if (
                        (subToolBar = buildToolBar((Menu)child))
                            .getComponentCount()
                            > 0
                    )
                    {
                        if (separated) toolBar.addSeparator();
                        toolBar.add(subToolBar);
                        separated = true;
                    }
                }
        }

        return toolBar;
    }
}
