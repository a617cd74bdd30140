package syvidor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * <p/>
 * A group of zero or more physical elements, and possibly nested sub-groups,
 * that can be treated as one physical element from the outside.
 */
public final class Cluster2 extends Context
{

  /**
   * Constructs a cluster with a new cluster pool of order 1 and leaf class
   * MutableDouble.
   */
  public Cluster2() {
    this(new ClusterPool(1,MutableDouble.class));
  }

  /** Constructs a cluster with a new pool of the given order and leaf class. */
  public Cluster2(int order,Class leafClass){
    this(new ClusterPool(order,leafClass));
  }

  /** Constructs a cluster with the given pool. */
  Cluster2(ClusterPool pool){
    // The superclass is given the pool's order and leaf class, so every cluster of one pool
    // matches the assertion made when it is released.
    super(pool.order,pool.leafClass);
    this.pool=pool;
    count=0;
    // The head is a sentinel particle carrying no contribution; every element, including the
    // first, has a non-null parent to unlink from.
    head=new Particle(pool.order,pool.leafClass);
    tail=head;
    // Marks this element as a cluster; traversals test this flag before casting a node to
    // Cluster2.
    merged=true;
  }

  private ClusterPool pool;

  /** The current number of elements in this cluster. */
  public int count;

  /** The sentinel node in front of the first element of this cluster. */
  public final Context head;

  /** The last element of this cluster, or the head if it is empty. */
  Context tail;


    // object  ////////////////////////////////////////////////////////////////

  /**
   * Returns the elements of this cluster, separated by commas and enclosed
   * in parentheses.
   */
  @Override
  public final String toString(){
    StringBuilder builder;
    Context node;

    builder=new StringBuilder();
    builder.append('(');
    for(node=head.next;null!=node;node=node.next){
      builder.append(node);
      // The last element is known by identity with the tail, so the tail must always be the final
      // node for the separators to come out right.
      if(node!=tail) builder.append(", ");
    }
    builder.append(')');
    return builder.toString();
  }


    // Cluster2  //////////////////////////////////////////////////////////////

  /**
   * Returns true if the root of this cluster contains any clusters,
   * false otherwise.
   */
  public final boolean hasSubclusters(){
    Context node;

    for(node=head.next;null!=node;node=node.next) if(node.merged) return true;
    return false;
  }

  /**
   * Returns true if the root of this cluster includes any subclusters which
   * themselves include subclusters, false otherwise.
   */
  public final boolean hasNestedSubclusters(){
    Context node;

    for(node=head.next;null!=node;node=node.next)
      if(node.merged&&((Cluster2)node).hasSubclusters()) return true;
    return false;
  }

  /** Clears the state of this cluster. */
  @Override
  public final void clearState(){
    count=0;
    tail=head;
    // The old elements are dropped by cutting the list at the head; they are not unlinked one by
    // one.
    tail.next=null;
    energy=0;
    x=0;
    y=0;
    z=0;
    vx=0;
    vy=0;
    vz=0;
  }

  /** Appends the given element to this cluster and accumulates its contribution. */
  public final void add(Context node){
    count++;
    // The new element's next is set to null, so a node moved in from another list takes no
    // trailing elements with it.
    linkAfter(tail,node,null);
    tail=node;
    accumulate(node);
  }

  /**
   * Moves the direct subclusters to the front of this cluster, keeping their
   * order, and returns the last of them, or the head if there are none.
   */
  public final Context flattenChildren(){
    Context last,node,next;

    // Skip the leading run of clusters.
    for(last=head;last!=tail&&(next=last.next).merged;last=next){}
    node=last;
    while(node!=tail){
      next=node.next;
      if(next.merged){
        // Move the cluster to the end of the leading run.
        link(node,next.next);
        // When the tail is moved forward, the node before it becomes the new tail.
        if(next==tail) tail=node;
        linkAfter(last,next,last.next);
        last=next;
      }else{
        node=next;
      }
    }
    return last;
  }

  /**
   * Merges the two given elements, creating a cluster if neither is a cluster.
   * The second element is taken out of this cluster; returns the resulting cluster.
   */
  public final Cluster2 merge(Context elemA,Context elemB){
    ClusterPool pool;
    Cluster2 cluster,clusterA,clusterB;

    pool=this.pool;
    // The count drops by one for elemB; when a new cluster takes elemA's place the count is
    // unchanged, since elemA is counted inside that cluster.
    this.count--;
    link(elemB.parent,elemB.next);
    // This runs before elemA is handled, so a later check of elemA against the tail sees the
    // updated tail.
    if(elemB==tail) tail=elemB.parent;
    if(elemA.merged){
      cluster=(Cluster2)elemA;
      if(elemB.merged){
        clusterB=(Cluster2)elemB;
        clusterA=cluster;
        // The lists are spliced without copying, and clusterB is then released empty of elements.
        clusterA.count+=clusterB.count;
        if(clusterB.head!=clusterB.tail){
          link(clusterA.tail,clusterB.head.next);
          // clusterB's last element becomes the end of clusterA's list.
          link(clusterB.tail,null);
          clusterA.tail=clusterB.tail;
        }
        clusterA.accumulate(clusterB);
        clusterB.release();
      }else{
        cluster.add(elemB);
      }
    }else{
      if(elemB.merged){
        cluster=(Cluster2)elemB;
      }else{
        cluster=pool.obtain();
        cluster.add(elemB);
      }
      // The cluster takes elemA's position in this list. This must come before elemA is relinked,
      // because it reads elemA's parent and next.
      linkAfter(elemA.parent,cluster,elemA.next);
      if(elemA==tail) tail=cluster;
      // The count is raised by hand because elemA is linked in directly, without going through
      // add.
      cluster.count++;
      // elemA goes to the front, so it comes before elemB in the new cluster.
      linkAfter(cluster.head,elemA,cluster.head.next);
      cluster.accumulate(elemA);
    }
    return cluster;
  }

  /** Removes subclusters by adding their elements as direct elements. */
  public final void ungroup(){
    Cluster2 cluster;
    Context parent,node;

    parent=head;
    for(;;){
      // Find the next child cluster.
      while(true){
        if(parent==tail) return;
        node=parent.next;
        if(node.merged) break;
        parent=node;
      }

      cluster=(Cluster2)node;
      // An empty subcluster is simply removed.
      if(cluster.head==cluster.tail){
        count--;
        link(parent,node.next);
        if(node==tail) tail=parent;
      }else{
        // The subcluster's elements replace one node, so the count grows by their number minus
        // one.
        count+=cluster.count-1;
        link(parent,cluster.head.next);
        link(cluster.tail,cluster.next);
        if(node==tail) tail=cluster.tail;
      }
      // parent is not moved forward, so the spliced-in elements are checked again; any nested
      // clusters among them are flattened too.
      cluster.release();
    }
  }


    // private  ///////////////////////////////////////////////////////////////

  /**
   * Cluster2 comparator sort buffer used by sort method.
   */
  private ArrayList sortBuffer;

  /** Sorts this cluster by the given comparator. */
  public final void sort(Comparator comparator){
    Cluster2 cluster;
    Context node;

    cluster=this;
    if(null==cluster.sortBuffer) cluster.sortBuffer=new ArrayList();
    else cluster.sortBuffer.clear();
    // A count that is out of date only affects capacity; the buffer is filled from the list
    // itself.
    cluster.sortBuffer.ensureCapacity(cluster.count);
    for(node=cluster.head.next;null!=node;node=node.next){
      cluster.sortBuffer.add(node);
    }
    Collections.sort(sortBuffer,comparator);
    cluster.relink();
  }

  /** Returns this cluster to its associated pool. */
  private void release(){
    pool.release(this);
  }

  /** Accumulates the contribution of the given element. */
  private void accumulate(Context node){
    double f0,f1;

    // The first contribution is copied as it is. An element with zero energy added to an empty
    // cluster takes over its position.
    if(0==energy){
      energy=node.energy;
      x=node.x;
      y=node.y;
      z=node.z;
      vx=node.vx;
      vy=node.vy;
      vz=node.vz;
    }else if(0<node.energy){
      f0=1/(energy+node.energy);
      f1=energy*f0;
      f0*=node.energy;
      energy+=node.energy;
      x=f1*x+f0*node.x;
      y=f1*y+f0*node.y;
      z=f1*z+f0*node.z;
      vx=f1*vx+f0*node.vx;
      vy=f1*vy+f0*node.vy;
      vz=f1*vz+f0*node.vz;
    }
  }

  /**
   * Rebuilds the linked list of elements from the sort buffer
   * sorted by the comparator.
   */
  private void relink(){
    // The count must match the number of listed nodes, or the rebuilt list will drop nodes or go
    // past the end of the buffer.
    assert count==sortBuffer.size();
    if(0==count){
      link(head,null);
    }else{
      link(head,(Context)sortBuffer.get(0));
      for(int i=1;i<count;i++){
        link((Context)sortBuffer.get(i-1),(Context)sortBuffer.get(i));
      }
      link((Context)sortBuffer.get(count-1),null);
      tail=(Context)sortBuffer.get(count-1);
    }
  }

  /** Sets the next field of <code>a</code> to <code>b</code> and the parent field of <code>b</code> to <code>a</code>. */
  static void link(Context a,Context b){
    if(null!=a) a.next=b;
    if(null!=b) b.parent=a;
  }

  /** Links <code>b</code> between <code>a</code> and <code>c</code>: sets the next field of <code>a</code> to
      <code>b</code>, the parent and next fields of <code>b</code> to <code>a</code> and <code>c</code>, and the
      parent field of <code>c</code> to <code>b</code>. */
  private static void linkAfter(Context a,Context b,Context c){
    if(null!=a) a.next=b;
    if(null!=b){
      b.parent=a;
      b.next=c;
    }
    if(null!=c) c.parent=b;
  }

}
