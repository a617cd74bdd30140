package syvidor;

/**
 * A cursor of physical elements in a universe that descends one level into
 * subclusters, returning their elements in place of the subclusters.
 */
public final class NestedCursor implements Cursor2
{

  /** Constructs a cursor of the elements of nested clusters and lists. */
  public NestedCursor(){
  }

    // copyFrom method ////////////////////////////////////////////////////////

  /**
   * Copies the state of the given cursor to this one.
   */
  public final void copyFrom(NestedCursor cursor){
    root=cursor.root;

    position=cursor.position;
    subCluster=cursor.subCluster;
    subPosition=cursor.subPosition;
  }


    // object  ////////////////////////////////////////////////////////////////

  @Override
  protected final void finalize()throws Throwable{
    super.finalize();
  }

  /** Returns the first element in the given universe, or null if the universe is empty. */
  @Override
  public final Context first(Cluster2 u){
    root=u;

    position=u.head;
    subCluster=null;
    subPosition=null;
    return next();
  }


    // NestedCursor  //////////////////////////////////////////////////////////

  /**
   * Takes the universe and top level position of the given cursor, and moves
   * to the next top level element, returning its first element or null if the
   * end has been reached.
   */
  public final Context resumeFrom(NestedCursor cursor){
    root=cursor.root;

    position=cursor.position;
    subCluster=null;
    // Any subcluster that was in progress is skipped, so the cursor moves on to the top-level
    // element after it.
    subPosition=null;
    return next();
  }

  @Override
  public final Context next(){
    while(true){
      if(null!=subCluster){
        // When a subcluster is finished, the cursor returns to the top level. An empty subcluster
        // is skipped.
        subPosition=subPosition.next;
        if(null!=subPosition) return subPosition;
        subCluster=null;
      }
      position=position.next;
      if(null==position) break;
      if(!position.merged) return position;
      subCluster=(Cluster2)position;
      subPosition=subCluster.head.next;
      if(null!=subPosition) return subPosition;
      subCluster=null;
    }
    return null;
  }

  /**
   * Returns the element last returned by this cursor.
   */
  public final Context currentElement(){
    return null==subCluster?position:subPosition;
  }

  /**
   * Returns the cluster that holds the element last returned: the universe,
   * or the subcluster being traversed.
   */
  public final Context currentTop(){
    // This returns the top-level node that holds the last element returned.
    return null==subCluster?root:position;
  }


    // fields  ////////////////////////////////////////////////////////////////

  private Cluster2 root;

  private Context position,subPosition;

  private Cluster2 subCluster;

}
