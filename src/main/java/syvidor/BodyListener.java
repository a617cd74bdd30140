package syvidor;

import java.util.EventListener;

/** This interface should be implemented by classes that need to be notified
    of events concerning bodies.
    
    @see FamilyEvent */
    
public interface BodyListener
   extends EventListener

{

  ///////////////////////////////////////////////////////////////////////////
 //// onEvent ///////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
   
   /** Invoked when an event occurs.

       @param e Event object describing the event */
        
   public void onEvent(FamilyEvent e)
   ;

}
