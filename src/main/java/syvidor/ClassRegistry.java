package syvidor;

/**
 * Declares the element class reported by the model.
 *
 * @see Model#getElementClass()
 */
public interface ClassRegistry
{
    /**
     * This is the element class the model reports.
     */
    Class type = CompensatedSum.class;
}
