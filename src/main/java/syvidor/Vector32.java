/*
 * Contract for a free 3-component vector, used as the velocity of the motion classes. It offers
 * component access, length and angle queries, products, and arithmetic that returns a Vector32. It
 * also streams in binary, copies itself and accepts visitors.
 */
package syvidor;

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

    double length();
    double lengthSquared();

    boolean isZero();
    boolean isNaN();

    void setX(double x);
    void setY(double y);
    void setZ(double z);

    void setXYZ(double x, double y, double z);

    void setZero();

    void setFromPoint(Vector3 other);
    void setDifference(Vector3 a, Vector3 b);

    Vector32 cross(Vector32 other);

    Vector32 add(Vector32 other);
    Vector32 addXYZ(double x, double y, double z);
    Vector32 subtractXYZ(double x, double y, double z);
    Vector32 negate();
    Vector32 scale(double factor);
    Vector32 subtract(Vector32 other);
    Vector32 setLength(double length);

    Vector32 normalize();

    double dot(Vector32 other);

    double distance(Vector32 other);
    double distanceSquared(Vector32 other);

    double angle(Vector32 other);

    double cosAngle(Vector32 other);

    /**
     * Returns a new rotation vector along this vector whose length is the angle, as read by
     * new Frame2(Vector32); a zero vector gives the zero rotation.
     */
    default Vector32 rotationBy(double angle) {
        // Works on a copy, so this vector is unchanged; the zero check keeps setLength away from a
        // vector that has no direction to stretch.
        Vector32 rotation = copy();
        return rotation.isZero() ? rotation : rotation.setLength(angle);
    }
}
