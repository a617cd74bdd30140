/*
 * Picks at most limit names for a query in three tiers of falling relevance: names that start with
 * it, names that contain it at the start of a word, and names that contain it anywhere. Each tier
 * is sorted with CollatorComparator and appended after the earlier ones, and the method returns as
 * soon as the limit is reached. Later tiers compare uppercase forms with every non-letter,
 * non-digit character turned into a space, so punctuation differences do not block a match.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SuggestionFilter
{
 private Comparator comparator = new CollatorComparator();
 private StringBuilder builder = new StringBuilder();
 protected final void finalize() throws Throwable { super.finalize(); }
 public final String toString() { return getClass().getName(); }
 /**
  * The result may be a subList view of the working list. An empty query matches every name in the
  * first tier, which yields the first limit names in collation order.
  */
 public final List filter(List families, String query, int limit)
 {
  List matches = new ArrayList(); int queryLength = query.length();
  // (1) Report the set of references that start with the query string:
  int size = families.size(); for(int i = size; --i >= 0; )
  {
   Star entry = (Star) families.get(i); String name;
   // The first tier compares raw prefixes ignoring case, without normalizing spaces.
   if((name = entry.getName()).length() >= queryLength)
    if(name.substring(0, queryLength).equalsIgnoreCase(query)) matches.add(entry);
  }
  Collections.sort(matches, comparator);
  // lastIndex marks where the current tier begins, so that only its newly added entries are
  // sorted.
  int lastIndex, index = size; if((lastIndex = matches.size()) >= limit) return matches.subList(0, limit); builder.setLength(0);
  // A leading space plus the normalized query makes a word-start key; query "o brien" becomes " O
  // BRIEN", which matches "O'Brien" normalized to " O BRIEN" even though the first tier missed it.
  builder.append(' '); builder.append(query.toUpperCase()); normalizeSpaces(builder); String key = builder.toString();
  // (2) Report the set of references that contain `key at the start of a word:
  for(int i = index; --i >= 0; )
  {
   Star entry = (Star) families.get(i); String name;
   // Skip entries already matched:
   if(matches.contains(entry)) continue; name = entry.getName().toUpperCase(); builder.setLength(0);
   builder.append(' '); builder.append(name); normalizeSpaces(builder);
   if(builder.indexOf(key) >= 0) matches.add(entry);
  }
  Collections.sort(matches.subList(lastIndex, matches.size()), comparator); if((lastIndex = matches.size()) >= limit) return matches.subList(0, limit);
  // Without the leading space the key can match inside a word, for example "ANA" in "DIANA".
  builder.setLength(0); builder.append(query.toUpperCase()); normalizeSpaces(builder); key = builder.toString();
  // (3) Report the set of references that contain `key from any position:
  for(int i = index; --i >= 0; )
  {
   Star entry = (Star) families.get(i); String name;
   // Skip entries already matched:
   if(matches.contains(entry)) continue; builder.setLength(0); builder.append((name = entry.getName()).toUpperCase()); normalizeSpaces(builder);
   if(builder.indexOf(key) >= 0) matches.add(entry);
  }
  // The last tier can overshoot, so the list is cut to limit.
  Collections.sort(matches.subList(lastIndex, matches.size()), comparator); if(matches.size() > limit) matches = matches.subList(0, limit); return matches;
 }
 private static void normalizeSpaces(StringBuilder name)
 { int length = name.length(); for(int i = length; --i >= 0; ) if(!Character.isLetterOrDigit(name.charAt(i))) name.setCharAt(i, ' '); }
}
