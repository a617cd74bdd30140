/*
 * Orders Star entries by name with the default locale's Collator, so names sort by language rules
 * rather than raw character codes.
 */
package syvidor;

import java.text.Collator;
import java.util.Comparator;

public final class CollatorComparator implements Comparator
{
 private Collator collator = Collator.getInstance();
 protected final void finalize() throws Throwable { super.finalize(); }
 public final String toString() { return getClass().getName(); }
 public final int compare(Object entry1, Object entry2)
 { return collator.compare(((Star) entry1).name, ((Star) entry2).name); }
}
