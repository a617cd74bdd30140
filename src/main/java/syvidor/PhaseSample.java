/*
 * Holds a projected body with its index, intensity, an angle and label size; samples compare by
 * intensity, so sorting puts the lowest intensity first.
 */
package syvidor;

final class PhaseSample implements Comparable {
    // Members
    ProjectedBody body;
    int bodyIndex;
    double intensity;
    float zenithAngle, labelWidth, labelHeight;

    public PhaseSample() {}

    protected final void finalize() throws Throwable {super.finalize();}
    public final String toString() {return body.body.state.name + ": intensity=" + intensity + ", phase=" + zenithAngle;}
    public final int compareTo(Object other) {PhaseSample q = (PhaseSample)other; return Double.compare(intensity, q.intensity);}
}
