/*
 * Non-editable combo that lists the given body types in order, shows up to 60 rows and draws
 * separators with SelectableItemRenderer. Its preferred size is twelve font sizes wide and one
 * high, for example 144 by 12 for a 12-point font.
 */
package syvidor;

import java.awt.Dimension;

import javax.swing.JComboBox;

public final class OptionComboBox extends JComboBox
{
 public OptionComboBox(final BodyType[] names)
 {
  super(); for(int i = 0; i < names.length; i++) addItem(names[i]); setEditable(false); int size = getFont().getSize();
  setPreferredSize(new Dimension(size * 12, size)); setMaximumRowCount(60); setRenderer(new SelectableItemRenderer());
 }
 protected final void finalize() throws Throwable { super.finalize(); }
 public final String toString() { return getClass().getName(); }
}
