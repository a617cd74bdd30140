package syvidor;

/**
 * This is a callback for each syvidor value type.
 */
public interface Visitor {

	/**
	 ** Visit a <code>Vector33</code> object.
	 */
	public void visitVector(Vector33 vector);

	/**
	 ** Visit a <code>Frame2</code> object.
	 */
	public void visitMatrix(Frame2 matrix);

	/**
	 * Pose objects are also visited through this interface.
	 */
	public void visitTransformable(Pose transformable);
}
