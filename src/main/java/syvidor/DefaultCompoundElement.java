/*
 * Fixes the blended pair to a kick integrator and a Forest–Ruth integrator, reporting a set size
 * instead of a computed one.
 */
package syvidor;

public final class DefaultCompoundElement extends CompoundElement {
    public DefaultCompoundElement() {
        this(0);
    }

    public DefaultCompoundElement(int options) {
        super(options, new KickIntegrator(), new ForestRuthIntegrator());
    }

    @Override
    public final int getSize() {
        return this.generalRelativity ? 164 : 109;
    }
}
