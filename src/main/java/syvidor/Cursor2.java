package syvidor;

/**
 * A cursor of physical elements in a universe.
 */
public interface Cursor2
{

  /** Returns the first element in the given universe, or null if the universe is empty. */
  public Context first(Cluster2 u);

  /** Returns the next element, or null if the last element has already been returned. */
  public Context next();

}
