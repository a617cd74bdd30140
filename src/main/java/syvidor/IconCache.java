package syvidor;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public final class IconCache
{
  /**
   * Entries are never removed, so each name stays cached for the life of the class.
   */
  private static final Map icons = new HashMap();

  // Icons are cached by name; '+' in a name stands for a folder separator.
  public static Icon getIcon(String paramString)
  {
    Icon localIcon = (Icon)icons.get(paramString);
    if (localIcon == null)
    {
      String str = paramString.replace('+', '/') + ".gif";
      localIcon = UiHelper.loadIcon("Controls/" + str);
      icons.put(paramString, localIcon);
    }
    return localIcon;
  }
}
