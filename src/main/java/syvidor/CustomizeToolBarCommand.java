package syvidor;

import java.awt.Frame;
import java.util.Set;

import javax.swing.AbstractButton;

/**
 *  "Customize Tool Bar...".
 */
public class CustomizeToolBarCommand extends Command {

    
    /**
     * Stores each tool's visibility under its key, then rebuilds the menus of every open window so
     * all of them show the change.
     */
    @Override
    public final void execute2(MainFrame actionContext)
    {
        // Create and show dialog box
        ToolBarCustomizer optionsPanel = new ToolBarCustomizer();
        String title = TextUtil.stripTrailing(AppUtils.getBundleString("Resources/Bundles/Control/Control", "View+CustomizeToolBar+Text", new Object[0]), '.');
        EditorDialog dialog = new EditorDialog(null, title, optionsPanel);
        dialog.setVisible(true);

        // Store new settings
        if (dialog.accepted)
        {
            ToolBarCustomizer toolBarCustomizer = optionsPanel;
            for (String key : (Set<String>)toolBarCustomizer.buttons.keySet())
            {
                AppSettings.setShowTool(key, ((AbstractButton)toolBarCustomizer.buttons.get(key)).isSelected());
            }
            // Update all open windows
            for (int i = 0; i < AppManager.instance.getFrameCount(); i++)
            {
                Frame frame;
                // Frames that are not MainFrame windows have no menus to rebuild and are
                // skipped.
                if (((frame = AppManager.instance.getFrame(i)) instanceof MainFrame))
                {
                    actionContext = (MainFrame)frame;
                    actionContext.menus.rebuildToolBar();
                }
            }
        }
    }
}
