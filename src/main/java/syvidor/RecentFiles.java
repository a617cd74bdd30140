package syvidor;

import java.io.File;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

/** A list of the last recently saved or opened files, with a maximum size,
    that can be stored in preferences. */

public final class RecentFiles

{

  ///////////////////////////////////////////////////////////////////////////
 //// Private fields ///////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** The list of files. */

    private List files = new ArrayList();
    
  ///////////////////////////////////////////////////////////////////////////
 //// Protected fields /////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    //// Event listeners //////////////////////////////////////////////////

       public BodyListenerList listeners = new BodyListenerList();
       private ChangeListenerList secondaryListeners = new ChangeListenerList();

   //////////////////////////////////////////////////////////////////////////
  //// Flags ///////////////////////////////////////////////////////////////
 //////////////////////////////////////////////////////////////////////////
         
        private boolean flags[] = new boolean[5];

   //////////////////////////////////////////////////////////////////////////
  //// Settings ////////////////////////////////////////////////////////////
 //////////////////////////////////////////////////////////////////////////

        private int maxSize;

   ///////////////////////////////////////////////////////////////////////////
  //// Constructor //////////////////////////////////////////////////////////
 ///////////////////////////////////////////////////////////////////////////

   public RecentFiles () {this((byte) 0);}
   private RecentFiles (byte tree)
   {
   //// Set flags
      {
         int f = flags.length;
         while (-- f >= 0)
         {
            // Every flag starts true.
            flags[f] = true;
         }
      }
      maxSize = 10;
   }

    public RecentFiles
    (
       final Preferences prefs, final RecentFiles defaultValue
    )
    {
             {
         int f = flags.length;
         while (-- f >= 0)
         {
            flags[f] = true;
         }
      }
       // Unlike the no-argument constructor, this one sets maxSize only through load.
       load(prefs, defaultValue);
    }

  ///////////////////////////////////////////////////////////////////////////
 //// Other methods ////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
 
    @Override protected final void finalize()throws Throwable {super.finalize();}
 
    /** Returns the list of file paths separated by " : ". */

    @Override public final String toString()
    {
       final StringBuilder b = new StringBuilder();

       for (int i = 0; i < this.size(); i++)
       {
          if (i > 0)
          {
             b.append(" : ");
          }
          b.append(this.get(i).getPath());
       }

       return b.toString();
    }

    /** Loads the list from the preferences, or copies {@code defaultValue}
        if the preferences hold no list. */

    private void load
    (
       final Preferences node, final RecentFiles defaultValue
    )
    {
       if (defaultValue == null)
          throw new NullPointerException();

             boolean exception = false;
             

      // A missing or negative "Max Size" means no stored list, so the default is used instead.
      int m; if ( (m = node.getInt("Max Size", -1)) < 0) {exception = true;}
      else
      {
         this.setMaxSize(m);
         this.clear();
         String n;
         // Loading stops at the first missing "File i" key, so a gap ends the list early.
         for (int i = 0; i < m && (n = node.get("File " + i, null)) != null; i++)
         {
            this.add(new File(n));
         }
      }
 
         if ( exception)
         {
            this.setMaxSize(defaultValue.maxSize);
            this.clear();
            final Iterator iter = defaultValue.files.iterator();
            while (iter.hasNext())
            {
               this.add( (File) iter.next() );
            }
         }

    }

    /** Saves the list to the preferences. */

    public final void save(final Preferences prefs)
    {
      prefs.putInt("Max Size", this.maxSize);
      
      for (int i = 0; i < this.size(); i++)
      {
         prefs.put("File " + i, this.get(i).getPath());
      }
      
      // Leftover keys up to maxSize are removed so that a later load stops at the right place.
      for (int i = this.size(); i < this.maxSize; i++)
      {
         prefs.remove("File " + i);
      }
    }


   /** Returns the number of items in the list. */

   public final int size()
    {
       return this.files.size();
    }

   /** Returns the item at {@code index}. If that {@code index} is not within
        the bounds [0, {@link #size()} - 1], then an exception is thrown. */

    public final File get(final int index)
    {
       return (File) this.files.get(index);
    }

    /** Returns {@code true} if the list contains {@code file}. */

    private boolean contains(final File file)
    {
       return this.files.contains(file);
    }

    /** Sets the maximum size of the list. The maximum size is initially set to
        10. The list is trimmed to the new maximum size.
        
        @param maxSize The new maximum size */

    public final void setMaxSize(final int maxSize)
    {
       // Setting the same value does nothing and fires no event.
       if (this.maxSize != maxSize)
       {
          this.maxSize = maxSize;
          this.trimToMaxSize();
          this.fireChanged();
       }
    }

    /** Clears all of the files. */

    public final void clear()
    {
       if (this.size() > 0)
       {
          this.files.clear();
          this.fireChanged();
       }
    }   

 
    /** Inserts the given {@code file} at the specified {@code index}. If the
        list contains the specified {@code file}, the list is not modified.
        
        @param index The index to insert the specified {@code file}
        @param file The file to insert
        
        @return {@code true} if the list was modified, or {@code false} if not
        
        @see #add(java.io.File) */

    public final boolean insert
    (
       final int index, final File file
    )
    {
       // Duplicates are rejected, so an existing file keeps its position rather than moving.
       final boolean r = ! this.contains(file);
       if (r)
       {
          this.files.add(index, file);
          // An insert beyond maxSize is trimmed right away, which can drop the file just added.
          this.trimToMaxSize();
          this.fireChanged();
       }
       return r;
    }
    
    /** Adds the given {@code file} at the end of the list. If the list contains
        the specified {@code file}, the list is not modified.
        
        @param file The file
        
        @return {@code true} if the list was changed, or {@code false} if not */
        
    public final boolean add(final File file)
    {
       return this.insert(this.files.size(), file);
    }
    
    /** Removes the given specified file.
    
        @param file The file to remove
        
        @return {@code true} if the file was removed, or {@code false} if the
        specified file was not contained
        
        @see #size()
        @see #removeMissing() */
        
    public final boolean remove(final File file)
    {
       final boolean r = this.files.remove(file);
       if (r)
       {
          this.fireChanged();
       }
       return r;
    }

    /** Removes all of the files that do not exist. */

    public final void removeMissing()
    {
       int i = this.files.size();
       while (-- i >= 0)
       {
          if ( ! this.get(i).exists() )
          {
             this.files.remove(i);
          }
       }
       // This fires even when no file was removed.
       this.fireChanged();
    }

    /** Trims the list to the maximum size. */
    
    private void trimToMaxSize()
    {
       int i = this.files.size();
       // Entries are removed from the end, so the oldest tail positions are dropped first. A
       // maxSize of 0 empties the list.
       while (-- i >= this.maxSize)
       {
          this.files.remove(i);
       }
    }
    
  //////////////////////////////////////////////////////////////////////////
 //// Notification ////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////

    /** Informs the listeners that the list has changed. */

    private void fireChanged()
    {
       final RecentFilesEvent event = new RecentFilesEvent(this);

       EventListener l; 
       while ((l = listeners.nextListener()) != null)
       {
         (( RecentFilesListener ) l).onChanged();
       }

        // Now notify the secondary listeners
       while ((l = secondaryListeners.nextListener()) != null)
       {
         ( (RecentFilesListener ) l).onChanged();
       }
 
    }


}
