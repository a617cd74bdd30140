/*
 * Lets a java.io FilenameFilter drive a Swing file chooser, with a fixed description shown in the
 * chooser's filter list.
 */
package syvidor;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

final class FilenameFilterAdapter extends FileFilter
{
    private FilenameFilter filter;
    private String description;
    
    FilenameFilterAdapter(FilenameFilter filter, String description)
    {
        super();
        this.filter = filter;
        this.description = description;
    }
    
    @Override public final boolean accept(File file)
    {
        // Directories always pass so the user can browse into them; other files go to the wrapped
        // filter as parent directory plus name.
        if (file.isDirectory() || filter.accept(file.getParentFile(), file.getName()))
            return true;
        
        return false;
    }
    
    @Override public final String getDescription()
    {
        return description;
    }
}
