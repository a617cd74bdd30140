package syvidor;

/**
 * A system of an observer, a primary and a secondary component.
 */
public final class BinaryEntry implements Entry {

    /**
     * Indicates the next system to follow this one.
     */
    public boolean next;

    /**
     * An identifying name.
     */
    public String key;
    /**
     * An observer.
     */
    public Body observer;
    /**
     * The primary component.
     */
    public Body primary;
    /**
     * The secondary component.
     */
    public Body secondary;
    /**
     * The time scale in seconds.
     */
    double timeScale;
    /**
     * A lower bound.
     */
    double lower;

    /**
     * An upper bound.
     */
    double upper;

    /**
     * Constructs a system.
     *
     * @param next indicates another system to follow
     * @param key an identifying name
     * @param observer an observer
     * @param primary the primary component
     * @param secondary the secondary component
     * @param lower a lower bound
     * @param upper an upper bound
     */
    public BinaryEntry(final boolean next, final String key, final Body observer, final Body primary,
            final Body secondary, final double lower, final double upper) {
        this.next = next;
        this.key = key;
        this.observer = observer;
        this.primary = primary;
        this.secondary = secondary;
        // Worked out once here from the three orbital periods; later changes to the bodies do not
        // update it.
        timeScale = MathUtil.timeScale(periodOf(observer), periodOf(primary), periodOf(secondary));
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    protected final void finalize() throws Throwable {super.finalize();}

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("next = ").append(next);
        builder.append(", key = ").append(key);
        builder.append(", observer = ").
                append((starOf(observer) == null) ? "null" : starOf(observer).getName());
        builder.append(", primary = ").
                append((starOf(primary) == null) ? "null" : starOf(primary).getName());
        builder.append(":").
                append((parentStarOf(primary) == null) ? "null" : parentStarOf(primary).getName());
        builder.append(":").append((grandparentStarOf(primary) == null) ? "null" :
                grandparentStarOf(primary).getName());
        builder.append(" (").
                append((primaryLuminous() == null) ? "null" : primaryLuminous().getName()).append(
                        ")");
        builder.append(", secondary = ").
                append((starOf(secondary) == null) ? "null" : starOf(secondary).getName());
        builder.append(":").
                append((parentStarOf(secondary) == null) ? "null" : parentStarOf(secondary).getName());
        builder.append(":").append((grandparentStarOf(secondary) == null) ? "null" :
                grandparentStarOf(secondary).getName());
        builder.append(" (").append((secondaryLuminous() == null) ? "null" :
                secondaryLuminous().getName()).append(")");
        builder.append(", timeScale = ").append(timeScale).append(" seconds");
        builder.append(", lower = ").append(lower);
        builder.append(", upper = ").append(upper);
        return builder.toString();
    }

    private Star primaryLuminous() {return luminousAncestorStar(primary);}

    private Star secondaryLuminous() {return luminousAncestorStar(secondary);}

    /**
     * Returns the given component's star, or <code>null</code> if <code>c==null</code>.
     *
     * @param c a component
     * @return a star
     */
    public static Star starOf(final Body c) {
        // The body's state field is used as its star.
        return c == null ? null : c.state;
    }

    /**
     * Returns the given component's parent's star, or <code>null</code> if
     * <code>c==null</code>.
     *
     * @param c a component
     * @return a star
     */
    static Star parentStarOf(final Body c) {
        // Throws if c has no parent link; only a null c gives null.
        return c == null ? null : starOf(c.parentLink.parent);
    }

    /**
     * Returns the given component's parent's parent's star, or <code>null</code> if
     * <code>c==null</code>.
     *
     * @param c a component
     * @return a star
     */
    private static Star grandparentStarOf(final Body c) {
        // Needs both a parent and a parent link on that parent; a top-level body throws.
        return c == null ? null : parentStarOf(c.parentLink.parent);
    }

    /**
     * Returns the star of the given component's closest luminous ancestor, or
     * <code>null</code> if <code>c==null</code>.
     *
     * @param c a component
     * @return a star
     */
    private static Star luminousAncestorStar(Body c) {
        if (c == null) {return null;}

        while ((c = c.parentLink.parent) != null && !(c.state.luminosity > 0.0)) ;
        return starOf(c);
    }

    /**
     * Returns the period of the given component, or <code>Double.POSITIVE_INFINITY</code> if the
     * component has no parent.
     *
     * @param c a component
     * @return a time interval
     */
    private static double periodOf(final Body c) {
        // Kepler's third law, T = 2*pi*sqrt(a^3/mu). With an axis of 1 and mu of 1, T is about
        // 6.283.
        if (c == null || c.parentLink.parent == null) {return Double.POSITIVE_INFINITY;}

        final double e = c.orbit.semiMajorAxis;
        return 2 * Math.PI * Math.sqrt(e*e*e/c.getGravParam());
    }

}
