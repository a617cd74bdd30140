/*
 * Accepts only entries with the fixed help page name, ignoring case and the directory.
 */
package syvidor;

import java.io.File;
import java.io.FilenameFilter;

final class HelpFileFilter
  implements FilenameFilter
{
  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    return paramString.equalsIgnoreCase("SyviDor-Help.html");
  }
}
