/*
 * Contract for a timed sample with position and velocity, ordered by time, streamable, copyable
 * and visitable.
 */
package syvidor;

public interface Kinematics
    extends
        BinaryStreamable,
        Mapper,
        ExtendedVisitor,
        Cloneable,
        Comparable {

    Kinematics copy();

    double getTime();
    Vector3 getPosition();
    Vector32 getVelocity();

    void setTime(double time);

    void setZero();
}
