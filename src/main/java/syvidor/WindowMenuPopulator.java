/*
 * Rebuilds the dynamic tail of the Window menu each time the menu opens. It first strips the items
 * after the 15 fixed ones. Then, only when the application has more than one frame, it adds for
 * each document a separator, a checkbox item that raises all of that document's windows, and one
 * indented checkbox item per window in its undoFrames registry that raises just that window.
 */
package syvidor;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class WindowMenuPopulator implements MenuListener
{
    private JMenu menu;

    WindowMenuPopulator(JMenu menu)
    {
        this.menu = menu;
    }

    @Override
    public final void menuCanceled(MenuEvent e) { }
    @Override
    public final void menuDeselected(MenuEvent e) { }

    @Override
    public final void menuSelected(MenuEvent e)
    {
        // Without this removal, each opening would append another copy of the list.
        while (menu.getItemCount() > 15) //remove the entries added on the previous opening
            menu.remove(15);

        if (AppManager.instance.getFrameCount() > 1) //more than one window has been made
        {
            //one entry per document, followed by its windows
            for (int i = 0; i < AppManager.instance.getDocumentCount(); i++)
            {
                menu.addSeparator();
                Project document = AppManager.instance.getDocument(i);

                JCheckBoxMenuItem windowItem = new JCheckBoxMenuItem(document.file.getName());
                windowItem.setIcon(AppSettings.getShowMenuIcons()?
                    IconCache.getIcon("Window+Simulation"):null);

                // The check marks only show state, the active document here and the manager's
                // first frame below; choosing an item raises windows and never changes either one.
                if (document==AppManager.instance.getActiveDocument())
                    windowItem.setSelected(true);

                // Document id 0 gets key '1' and id 8 gets '9'; id 9 would give ':', which is
                // above '9', so documents from id 9 on get no accelerator.
                int c = '1'+document.id;
                if (c<='9')
                    windowItem.setAccelerator(GuiHelper.createMenuKeyStroke(c,0));

                windowItem.addActionListener(new SelectWindowAction(document));
                menu.add(windowItem);

                WindowRegistry toolFrames = document.undoFrames;

                for (int j = 0; j < toolFrames.windows.size(); j++)
                {
                    MainFrame window = toolFrames.getWindow(j);
                    JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem("    "+window.getName());
                    menuItem.setIcon(AppSettings.getShowMenuIcons()?
                        IconCache.getIcon("Window+"+window.getDocumentName()):null);
                    if (window == AppManager.instance.getFirstFrame())
                        menuItem.setSelected(true);

                    menuItem.addActionListener(new ShowWindowAction2(window));
                    menu.add(menuItem);
                }
            }
        }
    }
}
