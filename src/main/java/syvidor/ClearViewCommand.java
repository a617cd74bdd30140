/*
 * Clears the window's view selection by passing a null Body4; content that is not a SystemView is
 * left untouched.
 */
package syvidor;

/**
 *  "Fix".
 */
public class ClearViewCommand extends Command {
    
    
    @Override
    public final void execute2(MainFrame actionContext)
    {
        if (actionContext.content instanceof SystemView)
        {
            // Clear the view's selection
            SystemView child = (SystemView)actionContext.content;
            child.setSelection((Body4)null);
        }
    }
}
