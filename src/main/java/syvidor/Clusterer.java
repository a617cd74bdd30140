package syvidor;

/**
 * A clusterer of group of physical elements.
 */
public abstract class Clusterer
{

  /**
   * Constructs a clusterer.  If the flag is set, any pair of elements that
   * can merge makes the whole cluster merge into one; otherwise elements
   * are merged pairwise.
   */
  public Clusterer(boolean useSpatial){
    this.useSpatial=useSpatial;
  }

  @Override
  protected void finalize()throws Throwable{
    super.finalize();
  }

    // object  ////////////////////////////////////////////////////////////////

  /** Returns the class name. */
  @Override
  public String toString(){
    return getClass().getName();
  }


    // Clusterer  /////////////////////////////////////////////////////////////

  /** Sets the merge scale from the given value and clusters the given cluster. */
  public abstract void prepare(Cluster2 u,double distanceSquared);

  /** Returns true if the two given elements should merge, false otherwise. */
  public abstract boolean canMerge(Context a,Context b);

  /**
   * Returns the distance from the center within which elements may be merged,
   * used to limit the search after sorting.
   */
  public abstract double mergeRadius(Context a,Context b);

  /** The flag, true if any mergeable pair merges the whole cluster. */
  private boolean useSpatial;

  /**
   * Clusters the elements of the given cluster, which must have no subclusters.
   */
  public final void cluster(Cluster2 u){
    // The cluster passed in must be flat; the spatial path merges top-level elements directly.
    assert !u.hasSubclusters():u;
    if(useSpatial) clusterSpatial(u);
    else clusterPairwise(u);
  }

  // private //////////////////////////////////////////////////////////////////

  /** Merges the whole cluster into one if any pair of its elements can merge. */
  private void clusterSpatial(Cluster2 u){
    final int MERGE_THRESHOLD;

    // Below the threshold, test every pair directly.
    if(u.count<(MERGE_THRESHOLD=140)){
      Context a,b;

      a=u.head;
      for(;;){
        if(a==u.tail) return;
        // The test starts from a.next.next, so each pair is tested once and no element is tested
        // against itself.
        for(b=a.next.next;null!=b;b=b.next) if(canMerge(a.next,b)) break;
        if(null!=b) break;
        a=a.next;
      }
      mergeAll(u);
      return;
    }

    Context node;
    double totalEnergy;
    double axisX,axisY,axisZ;
    double dx,dy,dz;

    axisX=axisY=axisZ=totalEnergy=0;
    for(node=u.head.next;null!=node;node=node.next){
      totalEnergy+=node.energy;
      axisX+=node.energy*node.x;
      axisY+=node.energy*node.y;
      axisZ+=node.energy*node.z;
    }
    // With zero total energy the weighted center is undefined, so nothing is merged.
    if(0==totalEnergy) return;
    totalEnergy=1/totalEnergy;
    axisX*=totalEnergy;
    axisY*=totalEnergy;
    axisZ*=totalEnergy;
    // Sort the elements by their distance from the weighted center.
    for(node=u.head.next;null!=node;node=node.next){
      dx=node.x-axisX;
      dy=node.y-axisY;
      dz=node.z-axisZ;
      node.sortKey=Math.sqrt(dx*dx+dy*dy+dz*dz);
    }
    u.sort(new SortKeyComparator());

    Context a;
    double radius,xB;

    for(node=u.head.next;null!=node;node=node.next){
      radius=mergeRadius(node,node);
      xB=node.sortKey-radius;
      // The sort key is a distance from the center. Any element whose key differs by more than the
      // radius is further away than that radius, so the scan stops there.
      for(a=node.parent;a!=u.head&&!(a.sortKey<xB);a=a.parent){
        if(canMerge(node,a)){
          mergeAll(u);
          return;
        }
      }
      xB=node.sortKey+radius;
      for(a=node.next;null!=a&&!(a.sortKey>xB);a=a.next){
        if(canMerge(node,a)){
          mergeAll(u);
          return;
        }
      }
    }
  }

  /** Merges all elements of the given cluster into one. */
  private static void mergeAll(Cluster2 u){
    while(u.count!=1) u.merge(u.head.next,u.head.next.next);
  }

  /** Merges elements of the given cluster pairwise. */
  private void clusterPairwise(Cluster2 u){
    final int MERGE_THRESHOLD;

    // Below the threshold, test the elements directly without sorting.
    if(u.count<(MERGE_THRESHOLD=140)){
      boolean c,h;
      Context a,cluster,b,other,inner,next;

      c=false;
      a=u.head;
      while(a!=u.tail){
        // Each pass merges later elements into the current one, so a.next may become a cluster.
        if(mergeInto(u,a.next)) c=true;
        a=a.next;
      }
      if(!c) return;

      // Merge into each cluster every later element that can merge with one of its elements.
      a=u.head;
      while(a!=u.tail){
        if(a.next.merged){
          cluster=a.next;
          for(b=((Cluster2)cluster).head.next;b!=null;b=b.next){
            other=cluster.next;
            while(other!=null){
              h=false;
              if(other.merged){
                for(inner=((Cluster2)other).head.next;inner!=null;inner=inner.next){
                  if(canMerge(b,inner)){
                    h=true;
                    break;
                  }
                }
              }else if(canMerge(b,other)) h=true;
              if(h){
                next=other.next;
                // other is taken out of u by the merge, so its successor is saved beforehand.
                u.merge(cluster,other);
                other=next;
              }else{
                other=other.next;
              }
            }
          }
        }
        a=a.next;
      }

      u.flattenChildren();

      while(c){
        c=false;
        // Only the leading clusters are revisited, which is why flattenChildren moved them to the
        // front.
        for(a=u.head;a!=u.tail&&a.next.merged;a=a.next){
          if(mergeInto(u,a.next)) c=true;
        }
      }
      return;
    }

    Context a,b,node;

    boolean first,x;
    double totalEnergy;
    double axisX,axisY,axisZ;
    double dx,dy,dz;

    axisX=totalEnergy=axisY=axisZ=0;
    for(node=u.head.next;null!=node;node=node.next){
      totalEnergy+=node.energy;
      axisX+=node.energy*node.x;
      axisY+=node.energy*node.y;
      axisZ+=node.energy*node.z;
    }
    if(0==totalEnergy) return;
    totalEnergy=1/totalEnergy;
    axisX*=totalEnergy;
    axisY*=totalEnergy;
    axisZ*=totalEnergy;

    // Repeat until nothing merges; after the first pass only clusters are revisited.
    first=true;
    for(x=true;x;){
      x=false;

      for(node=u.head.next;null!=node;node=node.next){
        // After the first pass only clusters have changed, so only their keys are recomputed; the
        // sort still uses the older keys of the other elements.
        if(!first&&!node.merged) continue;
        dx=node.x-axisX;
        dy=node.y-axisY;
        dz=node.z-axisZ;
        node.sortKey=Math.sqrt(dx*dx+dy*dy+dz*dz);
      }
      u.sort(new SortKeyComparator());

      double radius,xB;

      for(node=u.head.next;null!=node;node=node.next){
        if(!first&&!node.merged) continue;
        radius=mergeRadius(node,node);
        xB=node.sortKey-radius;
        for(a=node.parent;a!=u.head&&!(a.sortKey<xB);a=a.parent){
          if(canMerge(node,a)){
            b=a.parent;
            // The merge may replace node with a new cluster at node's position, and it removes a.
            // The scan starts again from the saved neighbour of a.
            node=u.merge(node,a);
            a=b.next;
            x=true;
          }
        }
        xB=node.sortKey+radius;
        for(a=node.next;a!=null&&!(a.sortKey>xB);a=a.next){
          if(canMerge(node,a)){
            b=a.next;
            node=u.merge(node,a);
            // Since a was removed, the scan resumes from the node before b, or from the tail if a
            // was last.
            a=null==b?u.tail:b.parent;
            x=true;
          }
        }
      }
      first=false;
    }

    u.flattenChildren();
  }

  /**
   * Merges into the given element every later element of the given cluster
   * that can merge with it.  Returns true if anything was merged.
   */
  private boolean mergeInto(Cluster2 cluster,Context elem){
    boolean r=false;
    Context other=elem.next;
    while(null!=other){
      if(canMerge(elem,other)){
        Context b=other.next;
        elem=cluster.merge(elem,other);
        other=b;
        r=true;
        continue;
      }
      other=other.next;
    }
    return r;
  }

}
