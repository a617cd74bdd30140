/*
 * Adds point and scalar callbacks to the base visitor's vector, matrix and pose callbacks.
 */
package syvidor;

public interface ExtendedVisitor extends Visitor {

	public void visitPoint(Point3 point);

	public void visitScalar(Scalar scalar);
}
