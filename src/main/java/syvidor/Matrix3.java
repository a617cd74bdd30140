/*
 * Holds a 3x3 matrix as nine mutable double fields with no operations of its own.
 */
package syvidor;

final class Matrix3 {
    double m00, m01, m02;
    double m10, m11, m12;
    double m20, m21, m22;

    public Matrix3() {}

    protected final void finalize() throws Throwable {super.finalize();}
    public final String toString() {return getClass().getName();}
}
