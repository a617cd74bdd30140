/*
 * A panel that asks layouts for a fixed width and a zero height, whatever it contains.
 */
package syvidor;

import java.awt.Dimension;

import javax.swing.JPanel;

final class FixedWidthPanel extends JPanel
{
    private int width;
    
    FixedWidthPanel(int width)
    {
        super();
        this.width = width;
    }
    
    @Override public final Dimension getPreferredSize()
    {
        return new Dimension(width, 0);
    }
}
