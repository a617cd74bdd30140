package syvidor;

public class ToggleLegendCommand extends Command {
    

    // Toggles display of legend
    @Override
    public final void execute2(MainFrame actionContext)
    {
        // Acts only on a SystemView. The repaint shows the flipped setting at once.
        if (actionContext.content instanceof SystemView)
        {
            SystemView view = (SystemView)actionContext.content;
            boolean isEnabled = !view.viewSettings.legend;
            view.viewSettings.legend = isEnabled;
            view.repaint();
        }
    }
}
