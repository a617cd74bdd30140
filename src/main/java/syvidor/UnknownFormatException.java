/*
 * IOException for an unrecognised leading format byte; HubState.readFrom throws it for any byte
 * other than 1.
 */
package syvidor;

import java.io.IOException;

//-------------------------------------------------------------------------------------------------

public final class UnknownFormatException
	extends IOException
{
public UnknownFormatException()
	{
	}

public UnknownFormatException(byte fmt)
	{
	// The message is the byte in decimal, so a byte of 7 gives "7".
	super(String.valueOf(fmt));
	}

}  // end UnknownFormatException
//-------------------------------------------------------------------------------------------------
