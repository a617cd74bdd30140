package syvidor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public final class SerialStore
{
  private Preferences preferences;

  public SerialStore(Preferences paramPreferences)
  {
    this.preferences = paramPreferences;
  }

  @Override
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  @Override
  public final String toString()
  {
    return getClass().getName();
  }

  /**
   * Returns 0 when the serial does not parse or its stored product ID does not match. A missing or
   * empty entry throws StorageException instead.
   */
  public final long getSerialNumber()
    throws StorageException
  {
    long l = 0L;
    try
    {
      l = Long.parseLong(getValue("Serial No: Version 4.1.1"));
    }
    catch (NumberFormatException localNumberFormatException)
    {
      // an unparsable serial counts as none
    }
    String str = getValue("Product ID: Version 4.1.1");
    if (!hashSerial(l).equals(str))
      l = 0L;
    return l;
  }

  public final void setSerialNumber(long paramLong)
    throws StorageException
  {
    putValue("Serial No: Version 4.1.1", Long.toString(paramLong));
    // Both entries are written, each flushed on its own. The ID is recomputed from the serial on
    // every read.
    putValue("Product ID: Version 4.1.1", hashSerial(paramLong));
  }

  public final String getValue(String paramString)
    throws StorageException
  {
    // An empty stored value counts as missing.
    String str = this.preferences.get(paramString, "");
    if (str.equals(""))
      throw new StorageException();
    return str;
  }

  public final void putValue(String paramString1, String paramString2)
    throws StorageException
  {
    try
    {
      this.preferences.put(paramString1, paramString2);
      // Flushed at once so the value reaches the backing store. Backing-store and security
      // failures both become StorageException.
      this.preferences.flush();
    }
    catch (BackingStoreException localBackingStoreException)
    {
      throw new StorageException();
    }
    catch (SecurityException localSecurityException)
    {
      throw new StorageException();
    }
  }

  // The product ID is the SHA-1 digest of the serial's bytes, lowest byte first.
  private static String hashSerial(long paramLong)
  {
    // Example: serial 0x0102 gives the bytes 02 01 00 00 00 00 00 00.
    byte b[] = new byte[8];
    for (int i = 0; i < 8; i++)
    {
      b[i] = (byte)(int)(paramLong & 0xFF);
      paramLong >>>= 8;
    }
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("SHA-1");
      b = localMessageDigest.digest(b);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      // If SHA-1 is unavailable, the eight serial bytes are encoded without hashing.
      System.err.println(localNoSuchAlgorithmException);
    }
    new StringCodec();
    // Preferences refuse U+0000 and their XML file cannot hold the other control characters, so
    // a byte below 0x20 is kept as that character plus U+0100, which ISO-8859-1 never gives; the
    // stored and the computed hash still compare one to one.
    char[] text = StringCodec.bytesToString(b, "ISO-8859-1").toCharArray();
    for (int i = 0; i < text.length; ++i)
      if (text[i] < ' ') text[i] += 0x100;
    return new String(text);
  }
}
