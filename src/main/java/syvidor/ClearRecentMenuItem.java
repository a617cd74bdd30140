/*
 * Menu item that clears the recent-files list through ClearRecentListener, taking its text,
 * tooltip and mnemonic from the Control bundle.
 */
package syvidor;

import javax.swing.JMenuItem;

final class ClearRecentMenuItem
  extends JMenuItem
{
  public ClearRecentMenuItem()
  {
    setText(AppUtils.getBundleString("Resources/Bundles/Control/Control", "OpenRecent+ClearMenu+Text", new Object[0]));
    // Icon and tooltip are set to null when the matching menu setting is off, so the item shows
    // text alone.
    setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("OpenRecent+ClearMenu") : null);
    setToolTipText(AppSettings.getShowMenuTips() ? AppUtils.getBundleString("Resources/Bundles/Control/Control", "OpenRecent+ClearMenu+ToolTip", new Object[0]) : null);
    Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Control/Control", "OpenRecent+ClearMenu+Mnemonic", new Object[0]))
      .applyTo(this);
    addActionListener(new ClearRecentListener());
  }

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }
}
