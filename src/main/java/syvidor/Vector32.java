package syvidor;

/**
 * Mutable free vector used for velocities. The motion classes keep one beside a Vector3 position
 * and rotate and offset it together with that position.
 */
public interface Vector32
    extends
        BinaryStreamable,
        Mapper,
        Visitor,
        Cloneable {

    Vector32 copy();

    double getX();
    double getY();
    double getZ();

    double getLength();
    double getLengthSquared();

    boolean isZero();
    boolean isFinite();

    void setX(double x);
    void setY(double y);
    void setZ(double z);

    void setComponents(double x, double y, double z);

    void setZero();

    void setFromVector(Vector3 other);
    void setFromPositions(Vector3 a, Vector3 b);

    Vector32 cross(Vector32 other);

    Vector32 add(Vector32 other);
    Vector32 addComponents(double x, double y, double z);
    Vector32 subtractComponents(double x, double y, double z);
    Vector32 negate();
    Vector32 scale(double factor);
    Vector32 subtract(Vector32 other);
    Vector32 divide(double divisor);

    Vector32 normalize();

    double dot(Vector32 other);

    double distanceTo(Vector32 other);
    double distanceSquaredTo(Vector32 other);

    double angleTo(Vector32 other);

    double projectionLength(Vector32 other);
}
