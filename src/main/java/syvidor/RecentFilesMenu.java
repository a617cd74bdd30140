/*
 * Maintains a block of recent-file items inside an existing JMenu, starting at position baseIndex.
 * rebuildMenu removes the components it added last time, prunes missing files from the shared
 * RecentFiles list, builds a display name per file, lengthens clashing names with parent folders
 * until they differ, then adds one item per file, a separator and, if enabled, the clear item. The
 * file items share one RecentFileOpenListener and carry their list index as action command.
 * addItem inserts at baseIndex plus the count already added, so the block stays contiguous and in
 * order.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public final class RecentFilesMenu
{
  public RecentFilesMenu(JMenu menu, int offset)
  {
    this(menu, offset, false);
  }

//----------------------------------------------------------------------

  public RecentFilesMenu(JMenu menu, int offset, boolean clear)
  {
    this.menu      = menu;
    this.baseIndex = offset;
    this.showClear = clear;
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

  public final JMenu rebuildMenu()
  {
    // Only components recorded in items are removed, so menu entries outside the block survive.
    if (items.size() > 0)
    {
      for (int i = 0; i < items.size(); i++)
        menu.remove((Component) items.get(i));
      items.clear();
    }

    RecentFiles recentFiles = AppManager.instance.engine;
    // Pruning comes before size and get so the indices stored in action commands match the list as
    // it now stands.
    recentFiles.removeMissing();
    int fileCount = recentFiles.size();

    if (fileCount > 0)
    {
      // Indices start at zero, so the first names carry no folder.
      int[]    indices = new int[fileCount];
      String[] names   = new String[fileCount];

      for (int i = 0; i < fileCount; i++)
        names[i] = formatEntryName(recentFiles.get(i), indices[i]);

      // Add parent folders to clashing names until all names differ
      uniquify:
      while (true)
      {
        boolean unique = true;
        boolean[] different = new boolean[fileCount];

        for (int j = 0; j < fileCount; j++)
          for (int k = j+1; k < fileCount; k++)
          {
            if (names[j].equals(names[k]))
              different[k] = different[j] = !(unique = false);
          }

        if (unique)
          break uniquify;
        // Names that no longer grow have reached the root, so a clash among them stays.
        boolean grown = false;
        for (int j = 0; j < fileCount; j++)
          if (different[j])
          {
            // With / as separator, /a/x/sim.ast and /b/x/sim.ast both start as "sim", grow to "sim
            // - .../x", then to "sim - .../a/x" and "sim - .../b/x", which differ.
            String longer = formatEntryName(recentFiles.get(j), ++indices[j]);
            grown |= !longer.equals(names[j]);
            names[j] = longer;
          }
        if (!grown)
          break uniquify;
      }

      for (int i = 0; i < fileCount; i++)
      {
        JMenuItem item = new JMenuItem(names[i]);
        // Number prefixes and mnemonics apply only outside the system look and feel.
        if (GuiHelper.isNotSystemLookAndFeel())
        {
          final int keyInt = (i+1);
          final String key = Integer.toString(keyInt);
          item.setText(key+" "+item.getText());
          // Items 1 to 9 get their digit as mnemonic and item 10 gets 0; later items get none.
          if (keyInt <= 9)
          {
            final Mnemonic MNEM = Mnemonic.parse(key);
            MNEM.applyTo(item);
          }
          else if (keyInt == 10)
          {
            final Mnemonic MNEM = Mnemonic.parse("0");
            MNEM.applyTo(item);
          }
        }
        item.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("OpenRecent+Simulation") : null);
        item.setToolTipText(AppSettings.getShowMenuTips() ? recentFiles.get(i).toString() : null);
        // RecentFileOpenListener parses this index back into a list position.
        item.setActionCommand(Integer.toString(i));
        item.addActionListener(openListener);
        addItem(item);
      }

      // The separator appears only when there is at least one file.
      addItem(new JSeparator());
    }

    if (showClear)
    {
      ClearRecentMenuItem clearItem =
        new ClearRecentMenuItem();
      // Shown but disabled when the list is empty.
      clearItem.setEnabled(fileCount > 0);
      addItem(clearItem);
    }

    return menu;
  }

//----------------------------------------------------------------------

  // This method DOES NOT check for duplicates!
  private static String formatEntryName(File f, int limit)
  {
    String name = f.getName();
    // The suffix test is case-sensitive: "orbit.ast" becomes "orbit", while "orbit.AST" stays as
    // it is.
    int index = name.endsWith(".ast") ? name.length() - 4 : -1;

    if (index >= 0)
      name = name.substring(0, index);

    // A limit of 0 returns the bare file name.
    if (limit > 0)
    {
      String path = "";
      File file = f.getParentFile();

      int count = 0;
      while (count < limit)
      {
        if (file == null)
          break;

        path = (File.separator + file.getName()) + path;
        file = file.getParentFile();
        ++count;
      }

      // Ancestors remain beyond the limit, so "..." marks the shortened path.
      if (file != null)
        path = "..." + path;

      name = (name + (" - " + path));
    }

    return name;
  }

//----------------------------------------------------------------------

  private void addItem(JComponent item)
  {
    // items.size() before the add is this item's offset inside the block.
    menu.add(item, (baseIndex + items.size()));
    items.add(item);
  }

  //--- Private Definitions -----------------------------------------------------------------------

  private JMenu menu;
  private int   baseIndex;
  private boolean showClear = false;

  /**
   * Components this instance put into the menu, in order, used to remove them on the next rebuild.
   */
  private List items = new ArrayList();
  private ActionListener openListener =
    new RecentFileOpenListener();
}
