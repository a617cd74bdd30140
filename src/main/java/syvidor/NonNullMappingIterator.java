/*
 * Turns an iterator of Integer ids into an iterator of the Body objects a FamilySystem resolves
 * for them, dropping ids that resolve to null. It reads one element ahead: the constructor fetches
 * the first body, next returns the fetched body and fetches the following one, and hasNext reports
 * whether a fetched body is waiting. Removal is not supported.
 */
package syvidor;

import java.util.Iterator;

final class NonNullMappingIterator
  implements Iterator
{
  public final boolean hasNext()
  {
    return hasMore;
  }

//----------------------------------------------------------------------

  public final void remove()
  {
    throw new UnsupportedOperationException();
  }

//----------------------------------------------------------------------

  public final Object next()
  {
    // Called after the end, this returns null instead of throwing NoSuchElementException.
    Body value = nextValue;
    // For ids 4, 7, 9 where 7 does not resolve: the constructor holds body 4; next returns 4 and
    // holds 9; next returns 9, advance runs out and hasNext turns false.
    nextValue = advance();
    return value;
  }

//----------------------------------------------------------------------

  NonNullMappingIterator(Iterator source, FamilySystem mapper)
  {
    this.source = source;
    this.mapper = mapper;
    // Set before advance because advance only ever clears it.
    hasMore     = true;
    nextValue   = advance();
  }

//----------------------------------------------------------------------

  private Iterator source;
  private FamilySystem mapper;
  private boolean  hasMore;
  private Body nextValue;

//----------------------------------------------------------------------

  // Skips ids that the mapper cannot resolve.
  private Body advance()
  {
    while (source.hasNext())
    {
      Body value =
        mapper.findById(
        ((Integer)source.next()).intValue()
      );
      if (value != null)
        return value;
    }
    hasMore = false;
    return null;
  }

//----------------------------------------------------------------------

}
