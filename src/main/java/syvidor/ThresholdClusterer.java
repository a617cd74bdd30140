package syvidor;

/**
 * <p/>
 * A threshold clusterer.
 */
public final class ThresholdClusterer extends Clusterer
{

  /**
   * Constructs a threshold clusterer with the given clusterer flag and
   * the given threshold.
   */
  public ThresholdClusterer(boolean useSpatial,double threshold){
    super(useSpatial);
    this.threshold=threshold;
  }


    // object  ////////////////////////////////////////////////////////////////

  /** Returns the class name. */
  @Override
  public final String toString(){
    return getClass().getName();
  }


    // Clusterer  /////////////////////////////////////////////////////////////

  /** The threshold factor. */
  private double threshold;

  /**
   * The square of the threshold times the prepared scale, used to test
   * whether elements should be clustered.
   */
  private double thresholdSquared;

  /** {@inheritDoc} */
  @Override
  public final void prepare(Cluster2 u,double distanceSquared){
    // The scale is multiplied by the threshold and then squared. For example, threshold 2 and
    // value 3 give 36.
    thresholdSquared=threshold*distanceSquared;
    thresholdSquared*=thresholdSquared;
    cluster(u);
  }

  /** {@inheritDoc} */
  @Override
  public final boolean canMerge(Context a,Context b){
    double distanceSquared,x,y,z,distanceSquared3,distanceSquaredSquared6;

    distanceSquaredSquared6=(a.energy+b.energy)*thresholdSquared;

    x=Math.abs(a.x-b.x);
    // Any single axis gap whose cube is over the limit already rules the pair out, which avoids
    // the full distance test.
    if(x*x*x>distanceSquaredSquared6) return false;

    y=Math.abs(a.y-b.y);
    if(y*y*y>distanceSquaredSquared6) return false;

    z=Math.abs(a.z-b.z);
    if(z*z*z>distanceSquaredSquared6) return false;

    distanceSquared=x*x+y*y+z*z;
    distanceSquared3=distanceSquared*distanceSquared*distanceSquared;
    // The test is cubed distance squared against the limit squared, so squared distance times the
    // cube root of distance... more plainly, the sixth power of the distance is compared with
    // ((ea+eb)*thresholdSquared) squared.
    if(distanceSquared3<=distanceSquaredSquared6*distanceSquaredSquared6)
      return true;
    return false;
  }

  /** {@inheritDoc} */
  @Override
  public final double mergeRadius(Context a,Context b){
    // This is the cube root of the canMerge limit, which matches the per-axis bound.
    return MathUtil.cbrt((a.energy+b.energy)*thresholdSquared);
  }

}
