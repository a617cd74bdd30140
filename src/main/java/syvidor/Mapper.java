package syvidor;

/**
 * Maps an argument to a result.
 */
public interface Mapper<Arg, Result> {

    /**
     * Maps one argument to one result.
     */
    public Result apply(Arg arg);

}
