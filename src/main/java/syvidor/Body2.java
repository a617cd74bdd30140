package syvidor;

/**  Combined mass, position and velocity of the leading children of a body.
*/
public final class Body2
extends Cluster implements Mapper {
  /**
   * Starts with tracking on and no parent, so mass, position and velocity exist from construction.
   */
  public Body2() {
    this((byte)0);
  } /*Body2*/


// Public Operations:

  public final Body2 copy3() {
    Body2 n;
    // Only a tracking copy has vectors; deep-copy them so the copy's running sums stay independent
    // of this body.
    if ((n = (Body2)super.copy2()).position != null) {
      n.position = n.position.copy();
      n.velocity = n.velocity.copy();
    }
    return n;
  } /*copy3*/


  @Override
  public final void visitMatrix(Frame2 a) {
    // Transforms apply only to the cached combined state; without tracking or a parent there is
    // nothing cached to move.
    if (tracking && parent != null) {
      position.visitMatrix(a);
      velocity.visitMatrix(a);
    }
  } /*accept*/


  @Override
  public final void visitVector(Vector33 a) {
    if (tracking && parent != null) {
      position.visitVector(a);
      velocity.visitVector(a);
    }
  } /*accept*/


  @Override
  public final void visitTransformable(Pose a) {
    if (tracking && parent != null) {
      position.visitTransformable(a);
      velocity.visitTransformable(a);
    }
  } /*accept*/


  @Override
  public final void visitScalar(Scalar a) {
    // A scalar does not change the cached combined state.
    return;
  } /*accept*/


  @Override
  public final void visitPoint(Point3 a) {
    if (tracking && parent != null) {
      // Position offsets are scaled by the time of the head's state while velocity
      // offsets are added unscaled.
      double scale = parent.state.getTime();
      position.addComponents(
        a.x * scale,
        a.y * scale,
        a.z * scale );
      velocity.addXYZ(a.x, a.y, a.z);
    }
  } /*accept*/


  /**
   * Shares the same parent and child count; the cached sums are copied only when this body is
   * tracking.
   */
  public final Body2 copyFrom(Body2 a) {
    parent = a.parent;
    count = a.count;
    if (tracking) {
      mass = a.getMass();
      position.apply(a.getPosition());
      velocity.apply(a.getVelocity());
    }
    return this;
  } /*copyFrom*/


  @Override
  public final double getMass() {
    // With tracking off, the values come from the superclass instead of the cached sums.
    if (tracking)  return mass;
    return super.getMass();
  } /*mass*/


  @Override
  public final Vector3 getPosition() {
    if (tracking)  return position;
    return super.getPosition();
  } /*position*/


  @Override
  public final Vector32 getVelocity() {
    if (tracking)  return velocity;
    return super.getVelocity();
  } /*velocity*/


  @Override
  public final int childCount() {
    return count;
  } /*childCount*/


  @Override
  public final boolean isLeaf() {
    return count == 0;
  } /*isLeaf*/


  @Override
  public final Massive childAt(int a) {
    // Index 0 is the parent's own state; the others come from the parent's children.
    assert 0 <= a && a < count : a;
    if (parent == null)  return null;
    return a == 0 ?parent.state :parent.getChildAt(a);
  } /*childAt*/


  private Star getOrigin() {
    return parent == null ?null :parent.state;
  } /*getOrigin*/


  public final void setTracking(boolean a) {
    if (tracking != a) {
      tracking = a;
      if (tracking) {
        if (position == null) {
          position = new CartesianPointImpl();
          velocity = new Vec3d();
        }
        // setHead resets count to 1, so the old count is saved and rebuilt, which recomputes the
        // sums from scratch.
        int num = count;
        setHead(parent);
        setCount(num);
      }
    }
  } /*setTracking*/


  /**
  *   Adds or removes children one at a time; when shrinking to half or
  *   less, restarts from the origin instead.
  */
  public final void setCount(int a) {
    if (parent == null) {
      assert a == 0 : a;
      return;
    }
    assert 0 < a && a <= parent.childCount : a;
    if (tracking) {
      // Shrinking to half or less, say 10 to 5, restarts at 1 and adds 4 children instead of
      // removing 5, keeping subtraction rounding error from building up.
      if (count >= a << 1) {
        mass = getOrigin().getMass();
        position.apply(getOrigin().getPosition());
        velocity.apply(getOrigin().getVelocity());
        count = 1;
      }
      // Converts the centre of mass and velocity back to mass-weighted sums so children can be
      // added or removed one at a time.
      double x = mass * position.getX();
      double y = mass * position.getY();
      double z = mass * position.getZ();
      double u = mass * velocity.getX();
      double v = mass * velocity.getY();
      double w = mass * velocity.getZ();
      Body c;
      while (count > a) {
        // Children are removed from the end, so the first count children are always the ones
        // included.
        c = parent.getChildAt( -- count);
        double num = c.getMass();
        mass -= num;
        Vector3 r = c.getPosition();
        x -= num * r.getX();
        y -= num * r.getY();
        z -= num * r.getZ();
        Vector32 i = c.getVelocity();
        u -= num * i.getX();
        v -= num * i.getY();
        w -= num * i.getZ();
      }
      while (count < a) {
        c = parent.getChildAt(count ++);
        double num = c.getMass();
        mass += num;
        Vector3 r = c.getPosition();
        x += num * r.getX();
        y += num * r.getY();
        z += num * r.getZ();
        Vector32 i = c.getVelocity();
        u += num * i.getX();
        v += num * i.getY();
        w += num * i.getZ();
      }
      // Needs mass above zero; the origin's mass is always part of it, since count never drops
      // below 1.
      double r = 1 / mass;
      position.setXYZ(x * r, y * r, z * r);
      velocity.setXYZ(u * r, v * r, w * r);
    }
    else count = a;
  } /*setCount*/


  public final void setHead(Body a) {
    parent = a;
    // Count 1 means only the origin is included; 0 only with no parent.
    count = a == null ?0 :1;
    if (tracking) {
      if (a == null) {
        mass = 0;
        position.setZero();
        velocity.setZero();
      }
      else {
        mass = getOrigin().getMass();
        position.apply(getOrigin().getPosition());
        velocity.apply(getOrigin().getVelocity());
      }
    }
  } /*setHead*/


  @Override
  public final Cluster copy2() {
    return copy3();
  } /*copy2*/


  @Override
  public final Body4 copy() {
    return copy3();
  } /*copy*/


  @Override
  public final Object clone() {
    return copy3();
  } /*clone*/


  @Override
  public final Object apply(Object ptr) {
    return copyFrom((Body2)ptr);
  } /*apply*/

  private Body2(byte dummy) {
    setTracking(true);
    setHead((Body)null);
  } /*Body2*/


  public Body     parent;
  public int      count;

  boolean   tracking;
  private double  mass;
  private Vector3 position;
  private Vector32  velocity;

} /*Body2*/
