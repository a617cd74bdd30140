/*
 * Walks the editor's option panels and yields one text line per getLabel call, while isChecked
 * reports whether panels remain. The direct child panels of the object list come first, then those
 * of the viewer when it is shown, then the family panel, and last the orbit panel, whose lines
 * come from their own OptionValue iterators. For each collected panel it returns the border title
 * if there is one, then "caption | value" pairs, then an empty line before the next panel.
 */
package syvidor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

final class PanelTextIterator implements OptionValue
{
 /**
  * The collected direct JPanel children, in visiting order.
  */
 private List panels;
 private int index;
 private int step; // -2: panel finished | -1: new panel | 0.. component index
 /**
  * Line source for the family panel; it is swapped for the orbit panel's option once exhausted.
  */
 private OptionValue inner;
 private EditorConfig source;
 public PanelTextIterator(EditorConfig source)
 {
  this.source = source; panels = new ArrayList(); index = 0; step = -1;
  inner = source.familyPanel.getOption();
  collectPanels(source.objectList);
  if(source.centerPanel.isAncestorOf(source.viewer)) collectPanels(source.viewer);
 }
 protected final void finalize() throws Throwable { super.finalize(); }
 /**
  * Two indexes past the collected panels stand for the family and orbit panels, so with 3
  * collected panels this holds for indexes 0 through 4.
  */
 public final boolean isChecked() { if(index < (panels.size() + 2)) return true; return false; }
 public final String getLabel()
 {
  // The blank separator line after a finished panel; it resets step so the next call starts the
  // next panel with its title.
  if(step == -2) { step = -1; return ""; }
  String label = "-"; JComponent panel;
  if(index < panels.size()) panel = (JComponent) panels.get(index);
  else if(index == panels.size()) panel = source.familyPanel; else panel = source.orbitPanel;
  if(step == -1)
  {
   step = 0; Border border = panel.getBorder();
   // For a compound border, only the outer border is checked for a title.
   if(border instanceof CompoundBorder ) border = ((CompoundBorder) border).getOutsideBorder();
   // The title takes a call of its own; step is already 0, so the next call reads the first
   // component pair.
   String title; if((title = border instanceof TitledBorder ? ((TitledBorder) border).getTitle() : null) != null) return title;
  }
  if(panel instanceof JPanel)
  {
   JPanel p = (JPanel) panel;
   // Components are read in pairs, a JLabel caption and then its value; the caption is cut to 24
   // characters and step advances twice per call.
   label = TextUtil.truncate(((JLabel) p.getComponent(step++)).getText(), 24) + " | "; Component c;
   // A ColorButton value is written as text through colorToString; any other value is read as a
   // JLabel.
   if((c = p.getComponent(step++)) instanceof ColorButton)
    label += UiHelper.colorToString(((ColorButton) c).color); else label += ((JLabel) c).getText();
   // After the last pair, move to the next panel and queue the blank separator.
   if(step >= p.getComponentCount()) { index++; step = -2; }
  }
  else
  {
   // Family and orbit panels delegate to the inner iterator; once it reports no more lines, the
   // index moves on and inner switches to the orbit panel's option.
   if(inner.isChecked()) label = inner.getLabel();
   if(!inner.isChecked())
   { index++; step = -2; inner = source.orbitPanel.getOption(); }
  }
  return label;
 }
 private void collectPanels(JPanel parent)
 { Component c; for(int i = 0; i < parent.getComponentCount(); i++) if((c = parent.getComponent(i)) instanceof JPanel) panels.add(c); }
}
