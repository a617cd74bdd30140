/*
 * Clears the view choice of a SystemView window by passing null to chooseViewFrom; any other
 * window content is left alone.
 */
package syvidor;

public class ClearPanelSelection extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        if (context.content instanceof SystemView)
            ((SystemView)context.content).chooseViewFrom(null);
    }
}
