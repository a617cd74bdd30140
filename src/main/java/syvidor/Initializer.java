package syvidor;

/**
 * Created once, when {@link Util} is loaded; it holds no state.
 */
final class Initializer
{
    /**
     * There are no fields, so nothing is set up here.
     */
    Initializer()
    {
    }
}
