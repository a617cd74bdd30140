package syvidor;

import java.util.EventListener;

/** This interface should be implemented by classes that need to be notified
    when the {@link RecentFiles} object has changed. */

public interface RecentFilesListener
   extends EventListener

{

//// Virtual ////////////////////////////////////////////////////////////////

    /** Called when the recently edited file list has changed. */

    public void onChanged();

}
