/*
 * Prints progress to standard output and asks the JVM to run pending finalizers and then collect
 * garbage; both calls are requests the JVM may treat as hints.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GarbageCollectAction2
  extends AbstractAction
{
  public final void actionPerformed(ActionEvent event)
  {
    System.out.println("Finalizing...");
    System.runFinalization();
    System.out.println("Collecting Garbage...");
    System.gc();
  }
}
