package syvidor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Deletes the selected bodies.
 */
public class DeleteAction extends Command 
{

  public final void execute2(MainFrame context) 
  {
    FamilySystem system = context.document.file.particles;

    // Nothing to do without a selection.
    // Stops early when the selection count is zero or negative.
    int selection = context.countSelected();
    if (selection <= 0) return;

    // Collect the selected bodies.
    ArrayList arrayList = new ArrayList(selection);
    Iterator iterator = context.selectionIterator();
    while (iterator.hasNext()) arrayList.add((Body) iterator.next());
    if (!arrayList.isEmpty()) 
    {
      Body body;
      String s;
      // With a single selected body, the undo tip names it; otherwise it gives the count.
      if ((body = context.getSingleSelected()) != null) 
      {
        String name = body.state.getName();
        s = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Delete+UndoTip", new Object[]{name});
      } 
      else 
      {
        String name = java.lang.Integer.toString(context.countSelected());
        s = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Delete+UndoTip2", new Object[]{name});
      }
      
      
      context.renameDocument(s);
      // All selected bodies are removed in one call, after the status text is set.
      system.removeAll(arrayList);
    }
  }
}
