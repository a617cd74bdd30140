package syvidor;

/**
 * <p/>
 * A pool of groups of zero or more physical elements, possibly nested
 * sub-groups, that can be treated as one physical element from the outside.
 */
final class ClusterPool
{

  /** Constructs a cluster pool of order 1 and leaf class MutableDouble. */
  public ClusterPool(){
    this(1,MutableDouble.class);
  }

  /** Constructs a cluster pool of the given order and leaf class. */
  public ClusterPool(int order,Class leafClass){
    this.order=order;
    this.leafClass=leafClass;
  }

  @Override
  protected final void finalize()throws Throwable{
    // Only the superclass is called; this method adds nothing of its own.
    super.finalize();
  }


    // object  ////////////////////////////////////////////////////////////////

  /** Returns a string describing the sizes of the cluster pool. */
  @Override
  public final synchronized String toString(){
    StringBuilder builder;

    builder=new StringBuilder();
    builder.append("created=").append(getCreatedCount());
    builder.append(", in use=").append(getInUseCount());
    builder.append(", size=").append(getFreeCount());
    return builder.toString();
  }


    // ClusterPool  ///////////////////////////////////////////////////////////

  /** The order given to the clusters of this pool. */
  final int order;

  /** The leaf class given to the clusters of this pool. */
  final Class leafClass;

  /** Returns the number of clusters created for this pool. */
  private synchronized int getCreatedCount(){
    return createdCount;
  }

  /** Returns the number of clusters checked-out. */
  private synchronized int getInUseCount(){
    // Clusters in use are worked out as created minus free, so clusters never released still count
    // as in use.
    return getCreatedCount()-getFreeCount();
  }

  /**
   * Returns the number of clusters in the free list.  With assertions
   * enabled, the free list is counted and checked against it.
   */
  private synchronized int getFreeCount(){
    // With assertions enabled, every call walks the whole free list.
    assert freeCount==countFreeList();
    return freeCount;
  }

  /** Counts the clusters in the free list. */
  private int countFreeList(){
    int count=0;
    for(Context node=freeList;null!=node;node=
          node.next){
      // The free list is linked through the next field of each cluster.
      assert node instanceof Cluster2;
      count++;
    }
    return count;
  }

  /** The number of clusters created for this pool. */
  private int createdCount;

  /** The linked list of clusters available for check-out. */
  private Cluster2 freeList;

  /** The number of clusters in the free list. */
  private int freeCount;

  /** Takes a cluster from the free list, or creates one if the list is empty. */
  public final synchronized Cluster2 obtain(){
    Cluster2 cluster;

    if(null==freeList){
      cluster=new Cluster2(this);
      createdCount++;
    }else{
      cluster=freeList;
      // The free list runs through the next field, so both links are cleared before the cluster is
      // handed out.
      freeList=(Cluster2)cluster.next;
      cluster.parent=cluster.next=null;
      freeCount--;
    }
    return cluster;
  }

  /** Clears the given cluster and puts it on the free list. */
  public final synchronized void release(Cluster2 cluster){
    // This check runs only when assertions are enabled.
    assert cluster.getStateClass()==leafClass; // Run only if asserts enabled.

    // The state is cleared on release, so obtain returns a cluster that is already empty.
    cluster.clearState();
    cluster.next=freeList;
    freeList=cluster;
    freeCount++;
  }

}
