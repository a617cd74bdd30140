package syvidor;

public class CreateMovieAction extends Command {
    
    
    /**
     * Runs MovieCreationAction on the same window and does nothing else.
     */
    @Override
    public final void execute2(MainFrame actionContext)
    {
        // Delegate to the movie creation command
        new MovieCreationAction().execute2(actionContext);
    }
}
