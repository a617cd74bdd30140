package syvidor;

import syvidor.gui.SyviDorB;

/**
 * Runs the application start up with the given arguments.
 */
public final class AppLauncherTask implements Runnable 
{

  private String[] arguments;

  public AppLauncherTask(String[] arguments) 
  {
    this.arguments = arguments;
  }

  public final void run() 
  {
    // Opens the files given on the command line.
    SyviDorB.openStartupFiles(this.arguments);
  }
}
