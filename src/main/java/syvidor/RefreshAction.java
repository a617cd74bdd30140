package syvidor;

/**
 * Refreshes the given context.
 */
public class RefreshAction extends Command 
{

  public final void execute2(MainFrame context) 
  {
    // Delegates the refresh entirely to the context.
    context.refresh();
  }
}
