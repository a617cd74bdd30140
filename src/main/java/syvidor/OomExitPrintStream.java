package syvidor;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Auto-flushing print stream that exits the application after printing an
 * OutOfMemoryError.
 */
public final class OomExitPrintStream extends PrintStream 
{

  public OomExitPrintStream(OutputStream out) 
  {
    // Auto flush is turned on so output is written before a possible exit.
    super(out, true);
  }


  public final void println(Object object) 
  {
    super.println(object);

    // Exit status 1 after the error has been printed and flushed.
    if (object instanceof OutOfMemoryError) System.exit(1);
  }
}
