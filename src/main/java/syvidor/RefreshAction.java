package syvidor;

/**
 * Deselects all in the given context (Edit > Deselect All).
 */
public class RefreshAction extends Command 
{

  public final void execute2(MainFrame context) 
  {
    // The context's update drops the selection of its content.
    context.update();
  }
}
