/*
 * Puts a separator before each row whose next row is a second-level type, one with a parent that
 * has no parent of its own; the last row never gets one.
 */
package syvidor;

import javax.swing.JList;

final class SelectableItemRenderer extends BaseCellRenderer
{
 public final boolean isSeparatorRow(JList list, Object value, int index)
 {
  if(++index >= list.getModel().getSize()) return false; BodyType next = (BodyType) list.getModel().getElementAt(index);
  if(next.parent != null && next.parent.parent == null ) return true;
  return false;
 }
}
