package syvidor;

/**  Light travel time corrections between objects.
*/
public class Interaction {
  private Interaction() {;}

  @Override
  protected void finalize() throws Throwable {

    super.finalize();
  } /*finalize*/


  @Override
  public String toString() {
    return getClass().getName();
  } /*toString*/


  /**
  *   Solves for the light travel time between point a (moving with
  *   velocity b) and body c, and writes the corrected position of c
  *   into d, or into a new vector when d is null.
  */
  public static Vector3 computeCollision(Vector3 a, Vector32
      b, Body4 c, Vector3 d) {
    Vector3 pos = c.getPosition();
    Vector32 vel = c.getVelocity();
    Vector3 pos2 = d;
    if (pos2 == null)  pos2 = new CartesianPointImpl();

    // Relative position and velocity of c as seen from a.
    double slx = pos.getX() - a.getX();
    double sly = pos.getY() - a.getY();
    double slz = pos.getZ() - a.getZ();
    double vlx = vel.getX() - b.getX();
    double vly = vel.getY() - b.getY();
    double vlz = vel.getZ() - b.getZ();
    double llv = slx * vlx + sly * vly + slz * vlz;
    double lls = slx * slx + sly * sly + slz * slz;
    //  Speed of light squared, in (m/s)^2.
    double u = 8.987551787368176E16 -
      (vlx * vlx + vly * vly + vlz * vlz);
    if (u <= 0) {
      pos2.setXYZ(signedInfinity(vlx),
        signedInfinity(vly), signedInfinity(vlz));
      return pos2;
    }
    // Roots of (c^2 - v^2) t^2 + 2 (s.v) t - |s|^2 = 0.
    double root = Math.sqrt(lls * u + llv * llv);
    u = 1 / u;
    double r1 = -(llv + root) * u;
    double r2 = -(llv - root) * u;

    //  Select shortest positive root.
    assert !Double.isNaN(r1);
    assert !Double.isNaN(r2);
    double r;
    if (r1 < r2)  r = r1 >= 0 ?r1 :r2;
    else          r = r2 >= 0 ?r2 :r1;
    // The negated test also catches NaN.
    if (!(r >= 0)) {
      System.err.println("No solution!");
      pos2.setXYZ(signedInfinity(vlx),
        signedInfinity(vly), signedInfinity(vlz));
      return pos2;
    }
    pos2.apply(pos);
    // Moves c back along its relative velocity by the light travel time r.
    pos2.subtractComponents(vlx * r, vly * r, vlz * r);
    return pos2;
  } /*computeCollision*/


  /**
   * Returns 0 for a zero component, giving an infinite point only along moving axes.
   */
  private static double signedInfinity(double a) {
    assert !Double.isNaN(a);
    return a > 0 ?Double.POSITIVE_INFINITY : a < 0
      ?Double.NEGATIVE_INFINITY :0;
  } /*signedInfinity*/


  public static final Interaction INSTANCE = new Interaction();


} /*Interaction*/
