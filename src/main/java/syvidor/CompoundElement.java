package syvidor;

/**
 * Runs two integrators over the same step and combines their coefficients as 2·first - 1·second;
 * the weights sum to 1, so a quantity on which both integrators agree is carried through
 * unchanged.
 */
public class CompoundElement extends BaseIntegrator {
    private BaseIntegrator first;
    private BaseIntegrator second;
    private double weightA = 2.0d;
    private double weightB;

    public CompoundElement(int options, BaseIntegrator first2, BaseIntegrator second2) {
        super(options);
        this.first = first2;
        this.weightB = -1.0d;
        this.second = second2;
    }

    @Override
    public final boolean isIterative() {
        // Iterative only when both parts are iterative.
        return this.first.isIterative() && this.second.isIterative();
    }

    @Override
    public int getSize() {
        // The size is the sum of both parts less 60, with a further 95 taken off in extended mode.
        return (this.first.getSize() + this.second.getSize()) - 60 + (this.extended ? -95 : 0);
    }

    @Override
    protected final void propagate(Body3 launcher, Body3 payload, double timeStep) {
        // Both parts must run first, because the combination below reads the coefficients they
        // have just produced.
        this.first.propagate(launcher, payload, timeStep);
        this.second.propagate(launcher, payload, timeStep);
        double w1 = this.weightA;
        double w2 = this.weightB;
        Coefficients coefficients = this.first.coefficients;
        double coef0 = w1 * coefficients.coef0;
        Coefficients coefficients2 = this.second.coefficients;
        this.coefficients.coef0 = coef0 + (w2 * coefficients2.coef0);
        Coefficients coefficients3 = this.first.coefficients;
        double coef1 = w1 * coefficients3.coef1;
        Coefficients coefficients4 = this.second.coefficients;
        this.coefficients.coef1 = coef1 + (w2 * coefficients4.coef1);
        Coefficients coefficients5 = this.first.coefficients;
        double coef2 = w1 * coefficients5.coef2;
        Coefficients coefficients6 = this.second.coefficients;
        this.coefficients.coef2 = coef2 + (w2 * coefficients6.coef2);
        Coefficients coefficients7 = this.first.coefficients;
        double coef3 = w1 * coefficients7.coef3;
        Coefficients coefficients8 = this.second.coefficients;
        this.coefficients.coef3 = coef3 + (w2 * coefficients8.coef3);
        Coefficients coefficients9 = this.first.coefficients;
        double coef4 = w1 * coefficients9.coef4;
        Coefficients coefficients10 = this.second.coefficients;
        this.coefficients.coef4 = coef4 + (w2 * coefficients10.coef4);
        Coefficients coefficients11 = this.first.coefficients;
        double coef5 = w1 * coefficients11.coef5;
        Coefficients coefficients12 = this.second.coefficients;
        this.coefficients.coef5 = coef5 + (w2 * coefficients12.coef5);
        // The extended step runs after the combined coefficients are stored, so it sees the
        // blended values.
        if (this.extended) {
            propagateExtended(launcher, payload, timeStep);
        }
    }
}
