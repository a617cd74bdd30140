package syvidor;

/**
 * <p/>
 * A cursor of physical elements in a universe without regard for nested subtrees.
 */
public final class ListCursor implements Cursor2
{

  /**
   * Constructs a cursor of the elements of a list.
   */
  public ListCursor(){
  }

  @Override
  protected final void finalize()throws Throwable{
    super.finalize();
  }

  /**
   * Returns the first element in the given universe, or null
   * if the universe is empty.
   */
  @Override
  public final Context first(Cluster2 u){
    current=u.head;
    // The head is a sentinel, so the first call to next gives the first element, or null when the
    // universe is empty.
    return next();
  }

  /** Returns the next element, or null if the last element has already been returned. */
  @Override
  public final Context next(){
    // Calling this again after it has returned null will throw, because current is then null.
    current=current.next;
    return current;
  }

  private Context current;

}
