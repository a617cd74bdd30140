package syvidor;

import java.util.EventObject;

/** Defines an event that indicates that {@link RecentFiles} has been
    modified. */

public final class RecentFilesEvent
   extends EventObject

{

  ///////////////////////////////////////////////////////////////////////////
 //// Constructor //////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** Creates a new RecentFilesEvent of {@code source}. */

       public RecentFilesEvent(final Object source)
       {
          // EventObject throws IllegalArgumentException if source is null.
          super(source);
       }

    @Override
    protected final void finalize ()throws Throwable{ super.finalize(); }

}
