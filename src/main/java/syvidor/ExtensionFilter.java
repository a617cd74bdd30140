package syvidor;

import java.io.File;
import java.io.FilenameFilter;

/** A filename filter that accepts names ending with a given extension. */
public final class ExtensionFilter
   implements FilenameFilter

{

  ///////////////////////////////////////////////////////////////////////////
 //// Private fields ///////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    private String[] extensions;

  ///////////////////////////////////////////////////////////////////////////
 //// Constructor //////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** Calls {@link #ExtensionFilter(String[]) this(new String[]
        {extension})}. */

    public ExtensionFilter(final String extension)
    {
       // This takes a single extension. A leading dot is added if it is missing, so "txt" becomes
       // ".txt".
       this(new String[] {extension});
    }

    /** Creates a new ExtensionFilter with the requested {@code extensions},
        which cannot be null. */

    private ExtensionFilter(final String[] extensions)
    {
       this.extensions = extensions;

       //// Normalize extensions

       for (int i = 0; i <= 0; i++)
       {
          // Only element 0 is normalized. An empty string throws StringIndexOutOfBoundsException.
          if (extensions[0].charAt(0) != '.')
          {
             // This writes into the caller's array, because the array is stored without being
             // copied.
             extensions[0] = "." + extensions[0];
          }
       }
    }

  ///////////////////////////////////////////////////////////////////////////
 //// Other methods ////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    @Override protected final void finalize()throws Throwable               {super.finalize ();}

    @Override public final String toString              ()                   {return      this.getClass        ().getName   ()     ;}
    /**
     * Matching is a case-sensitive suffix test, and the folder is ignored.
     */
    @Override public final boolean accept               (File folder, String name)         { for ( int i = 0; i < this.extensions.length; i++) { if (name.endsWith(extensions[i]) ) return true; }; return false;    } 

}
