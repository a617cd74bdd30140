package syvidor;

import javax.swing.JList;

final class SelectableItemRenderer extends ListRenderer
{
 public final boolean isSelectable(JList list, Object value, int index)
 {
  // An item is selectable only when the next item is a direct child of a root, meaning it has a
  // parent and that parent has none; the last item never is.
  if(++index >= list.getModel().getSize()) return false; ListItem next = (ListItem) list.getModel().getElementAt(index);
  if(next.parent != null && next.parent.parent == null ) return true;
  return false;
 }
}
