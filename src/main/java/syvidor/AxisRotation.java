/*
 * Contract for an axis held as a radius and two angles, convertible to and from a Cartesian
 * Vector3 and to a rotation matrix or its inverse, with binary streaming and copying.
 */
package syvidor;

public interface AxisRotation
    extends
        BinaryStreamable,
        Mapper,
        Visitor,
        Cloneable {

    AxisRotation copy();

    double getR();
    double getTheta();
    double getPhi();

    void setR(double r);
    void setTheta(double theta);
    void setPhi(double phi);

    void setAngles(double theta, double phi);

    void setFromVector(Vector3 vector);
    void toVector(Vector3 destination);

    Frame2 toRotationMatrix(Frame2 destination);
    Frame2 toInverseRotationMatrix(Frame2 destination);
}
