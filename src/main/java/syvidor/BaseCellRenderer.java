/*
 * Paints list rows with the default label renderer and, for rows a subclass marks through
 * isSeparatorRow, returns that label inside a shared panel with a horizontal separator below it.
 * One panel and one separator are built once and reused for every separator row. Tooltips are
 * copied onto the panel so they show on whichever component is returned.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class BaseCellRenderer extends DefaultListCellRenderer
{
    private JPanel panel;

    private JSeparator separator;

    public BaseCellRenderer()
    {
        panel = new JPanel(new BorderLayout());
        separator = new JSeparator();
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public String toString()
    {
        return getClass().getName();
    }

    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text); panel.setToolTipText(text);
    }

    @Override
    public Component getListCellRendererComponent(
        JList list, Object value, int index, boolean selected, boolean cellHasFocus)
    {
        Component cell = super.getListCellRendererComponent(
            list,value,index,selected,cellHasFocus);

        // Index -1 is what a combo box passes when painting its closed display, so that area never
        // gets a separator.
        if (index >= 0)
        {
            if (isSeparatorRow(list,value,index))
            {
                // The shared panel still holds the label from the last separator row it painted;
                // clearing it first keeps exactly one label and one separator in it.
                panel.removeAll();
                panel.add(cell,BorderLayout.CENTER);
                panel.add(separator,BorderLayout.SOUTH);
                cell = panel;
            }
        }
        return cell;
    }

    //subclasses return true to draw a separator below the row
    public boolean isSeparatorRow(JList list, Object value, int index)
    { return false; }
}
