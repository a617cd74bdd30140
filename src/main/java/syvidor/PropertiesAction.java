package syvidor;

/** 
 * Edits the selected body, if there is one.
 */
public class PropertiesAction extends Command 
{

  public final void execute2(MainFrame context) 
  {
    Body body = context.getSingleSelected();
    // Does nothing when no single body is selected.
    if (body != null) EditCommand.editEntry(context, body.state.code);
  }
}
