/*
 * Contract for objects that load and save their state as binary data streams.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface BinaryState
{
   void readState(DataInput input) throws IOException;

   void writeState(DataOutput output) throws IOException;
}
