package syvidor;

import java.nio.charset.Charset;

/** Turns bytes into text in a named charset. */
public final class StringCodec {
  /** The bytes decoded in the charset named cs. */
  public static String bytesToString(final byte[] bytes, final String cs) {
    // Charset.forName throws for an unknown or illegal name; bytes malformed in the charset become
    // replacement characters.
    return new String(bytes, Charset.forName(cs));
  }
}
