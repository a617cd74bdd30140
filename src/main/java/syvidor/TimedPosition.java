/*
 * Contract for a position stamped with a time, ordered by time, streamable, copyable and
 * visitable.
 */
package syvidor;

public interface TimedPosition
    extends
        BinaryStreamable,
        Mapper,
        ExtendedVisitor,
        Cloneable,
        Comparable {

    TimedPosition copy();

    double getTime();
    Vector3 getPosition();

    void setTime(double time);
    void setPosition(Vector3 position);
}
