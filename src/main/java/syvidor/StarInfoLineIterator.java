/*
 * Turns the labelled panels of a StarInfoPanel into text lines. The constructor collects the
 * JPanel children of the panel's first two components. While isChecked returns true, each getLabel
 * call gives the next line: the panel's border title, then one "label | value" line per component
 * pair, then a blank line before the next panel. rowIndex carries the position between calls, so
 * getLabel should only be called after isChecked returns true.
 */
package syvidor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

final class StarInfoLineIterator implements OptionValue
{
  /**
   * Left package-visible so getInfoLines can remove panels from it before iterating.
   */
  List panels;
  private int panelIndex;
  private int rowIndex;

  public StarInfoLineIterator(StarInfoPanel infoPanel)
  {
    panels = new ArrayList();
    panelIndex = 0;
    // Starting at -1 rather than -2 makes the first call return the first panel's title instead of
    // a blank line.
    rowIndex = -1;
    JPanel first = (JPanel)infoPanel.getComponent(0);
    JPanel second = (JPanel)infoPanel.getComponent(1);
    collectPanels(first);
    collectPanels(second);
  }

  protected @Override final void finalize() throws Throwable
  {
    super.finalize();
  }

  public final @Override boolean isChecked()
  {
    if (panelIndex < panels.size()) return true;
    return false;
  }

  public final @Override String getLabel()
  {
    // -2: blank line after a panel, -1: panel title, otherwise the next row
    if (rowIndex == -2)
    {
      rowIndex = -1;
      return "";
    }

    JPanel panel = (JPanel)panels.get(panelIndex);

    if (rowIndex == -1)
    {
      rowIndex = 0;
      Border border = panel.getBorder();
      if (border instanceof CompoundBorder) border = ((CompoundBorder)border).getOutsideBorder();
      String s = border instanceof TitledBorder ? ((TitledBorder)border).getTitle() : null;
      // When there is no titled border or no title, the same call continues with the panel's first
      // row.
      if (s != null)
        return s;
    }

    // Rows are read as label/value component pairs. For example, a panel with 4 components moves
    // rowIndex from 0 to 2 and then from 2 to 4, and reaching 4 moves on to the next panel.
    JLabel label = (JLabel)panel.getComponent(rowIndex++);
    JLabel valueLabel = (JLabel)panel.getComponent(rowIndex++);

    if (rowIndex >= panel.getComponentCount())
    {
      ++panelIndex;
      rowIndex = -2;
    }

    return TextUtil.truncate(label.getText(), 24) + " | " + TextUtil.truncate(valueLabel.getText(), 24);
  }

  /**
   * Keeps only direct JPanel children, in component order. Other components, such as spacers, are
   * skipped, and nested panels are not searched.
   */
  private void collectPanels(JPanel panel)
  {
    for (int i = 0; i < panel.getComponentCount(); i++)
    {
      Component child = panel.getComponent(i);
      if (child instanceof JPanel)
      {
        JPanel childPanel = (JPanel)child;
        panels.add(childPanel);
      }
    }
  }
}
