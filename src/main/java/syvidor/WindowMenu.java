/*
 * Defines the Window menu: eleven MenuActions, each bound to a Command class, split into five
 * groups by null entries, plus addWindow, the shared path by which the New… commands name, center
 * and register a fresh MainFrame. The constructor registers a WindowMenuUpdater on the document's
 * particle system so that updateItemStates runs on its events. buildMenu attaches
 * WindowMenuPopulator for the per-document window list and adds the digit keys that raise
 * documents.
 */
package syvidor;

import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JMenu;

public final class WindowMenu extends Menu
{
    private MenuAction minimize;
    private MenuAction zoom;
    private MenuAction rename;
    private MenuAction export;
    private MenuAction newView;
    private MenuAction newTable;
    private MenuAction newStructure;
    private MenuAction duplicate;
    private MenuAction units;
    private MenuAction notes;
    private MenuAction bringAllToFront;

    private BodyListener listener;
    private boolean menuInitialized = false;

    public WindowMenu() { this(null); }

    public WindowMenu(MainFrame context)
    {
        super("Window",context);

        minimize = new MenuAction("Window+Minimize",context,MinimizeWindowAction.class);
        zoom = new MenuAction("Window+Zoom",context,ZoomWindowAction.class);
        rename = new MenuAction("Window+Rename",context,RenameWindowAction.class);
        export = new MenuAction("Window+Export",context,ExportWindowAction.class);
        newView = new MenuAction("Window+NewView",context,NewViewWindowAction.class);
        newTable = new MenuAction("Window+NewTable",context,NewTableWindowAction.class);
        newStructure = new MenuAction("Window+NewStructure",context,NewStructureWindowAction.class);
        duplicate = new MenuAction("Window+Duplicate",context,DuplicateWindowAction.class);
        units = new MenuAction("Window+Units",context,UnitsWindowAction.class);
        notes = new MenuAction("Window+Notes",context,NotesWindowAction.class);
        bringAllToFront = new MenuAction("Window+BringAllToFront",context,BringAllToFrontAction.class);

        // The list ends with 15 entries, the same number of items WindowMenuPopulator keeps before
        // it re-adds its document entries, so the two counts must change together.
        List children = this.children;
        children.add(minimize);
        children.add(zoom);
        children.add(null);
        children.add(rename);
        children.add(export);
        children.add(null);
        children.add(newView);
        children.add(newTable);
        children.add(newStructure);
        children.add(duplicate);
        children.add(null);
        children.add(units);
        children.add(notes);
        children.add(null);
        children.add(bringAllToFront);

        // Only a menu that follows a document registers the updater; a detached menu is disabled
        // as a whole in updateItemStates.
        if (!isDetached())
        {
            listener = new WindowMenuUpdater(this);
            context.document.file.particles.addOtherListener(listener);
        }

        if (GuiHelper.isSystemLookAndFeel())
        {
            // Under the system look and feel with an Italian default locale, the Minimize item is
            // relabelled.
            if (Locale.getDefault().getLanguage().equals("it"))
                minimize.setText("Contrai");
        }
    }

    @Override
    public final JMenu buildMenu()
    {
        JMenu menu = super.buildMenu();
        // The populator and key bindings are added on the first call only; later calls return the
        // menu from super without adding them again.
        if (menuInitialized)
            return menu;

        menu.addMenuListener(new WindowMenuPopulator(menu));

        //keys 1..9 bring the matching document to front
        for (int i = 0; i < 9; i++)
        {
            // i = 0 binds key '1' to BringToFrontAction(0), which raises the document with id 0,
            // and i = 8 binds '9' to id 8. The populator's accelerators use the same '1'+id rule,
            // so the shortcut it shows matches this binding.
            char c = (char)('1'+i);
            menu.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                GuiHelper.createMenuKeyStroke(c,0),"BringToFront: "+i);
            menu.getActionMap().put("BringToFront: "+i,new BringToFrontAction(i));
        }

        menuInitialized = true;
        return menu;
    }

    public final void updateItemStates()
    {
        //a detached menu has everything disabled
        if (isDetached())
        {
            minimize.setEnabledState(false);
            zoom.setEnabledState(false);
            rename.setEnabledState(false);
            export.setEnabledState(false);
            newView.setEnabledState(false);
            newTable.setEnabledState(false);
            newStructure.setEnabledState(false);
            duplicate.setEnabledState(false);
            units.setEnabledState(false);
            notes.setEnabledState(false);
            bringAllToFront.setEnabledState(false);
            return;
        }

        MainFrame state;
        // enabledState starts as whether a current frame exists and then narrows to frame types 0
        // to 3; rename and duplicate follow it, so for any other type, such as 4, both are
        // disabled.
        boolean enabledState = (state = appState)!= null;

        if (enabledState)
        {
            int type = state.frameType;
            enabledState &= (type == 0 || type == 3 || type == 2 || type == 1);
        }

        boolean locked = state.document.file.particles.locked;

        boolean exportable = state.content instanceof OptionSource;

        minimize.setEnabledState(true);
        zoom.setEnabledState(state.isResizable());
        rename.setEnabledState(enabledState);
        // Export needs an unlocked particle system and OptionSource content, the same content
        // ExportWindowAction asserts before it runs.
        export.setEnabledState(!locked&&exportable);
        newView.setEnabledState(true);
        newTable.setEnabledState(true);
        newStructure.setEnabledState(true);
        duplicate.setEnabledState(enabledState);
        units.setEnabledState(true);
        notes.setEnabledState(true);
        bringAllToFront.setEnabledState(true);
    }

    static void addWindow(MainFrame context)
    {
        Project document = context.document;
        int instances = document.countFrames(context.frameType);
        // Counting happens before addFrame, so the first window of a type keeps the plain name,
        // and when two already exist the new one gets " 3".
        String instanceLabel = instances > 0? " "+(instances+1):"";
        context.setName(context.getLocalizedName()+instanceLabel);
        GuiHelper.centerWindow(context);
        document.addFrame(context);
    }
}
