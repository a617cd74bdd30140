/*
 * Output stream that discards all output, swapped in for System.err while AppFiles probes system
 * preferences.
 */
package syvidor;

import java.io.OutputStream;

//-------------------------------------------------------------------------------------------------

final class NullOutputStream
	extends OutputStream
{
@Override
public final void write(int b)
	{
	}

}  // end NullOutputStream
//-------------------------------------------------------------------------------------------------
