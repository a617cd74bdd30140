/*
 * Declares a copy and a copy-from operation plus positional accessors for a tabulated star record:
 * four shorts, four strings, two ints, a byte and a long id.
 */
package syvidor;

/**
 * Parameters for tabulated stars.
 **/
public interface StarData extends BinaryStreamable, Mapper, Cloneable
{
    StarData copy();

    void copyFrom(StarData other);

    short getFirstShort();

    short getSecondShort();

    String getFirstString();

    String getSecondString();

    String getThirdString();

    String getFourthString();

    int getIndex();

    int getCount();

    short getThirdShort();

    short getFourthShort();

    byte getByteValue();

    long getId();

} // end StarData
