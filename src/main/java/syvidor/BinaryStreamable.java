/*
 * Lets an object read its state from, and write it to, binary streams.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface BinaryStreamable {

    void readFrom(DataInput dataInput) throws IOException;

    void writeTo(DataOutput dataOutput) throws IOException;
}
