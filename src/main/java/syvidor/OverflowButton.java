package syvidor;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Label acting as a button; a press toggles the popup listing the tool bar's hidden items.
 */
final class OverflowButton extends JLabel implements MouseListener {
    OverflowButton(OverflowToolBar toolbar)
    {
        super();

        // Set up the object
        this.toolBar = toolbar;
        
        this.updateIcon();
        
        // Add listener to the button
        this.addMouseListener(this);
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final String toString()
    {
        return this.getClass().getName();
    }

    public final void mouseClicked(MouseEvent event)
    {
        // Nothing
    }

    public final void mousePressed(MouseEvent event)
    {
        // Update the display state of the pop-up
        this.setPopupVisible(!this.popupVisible);
    }

    public final void mouseReleased(MouseEvent event)
    {
        // Nothing
    }

    public final void mouseEntered(MouseEvent event)
    {
        // Nothing
    }

    public final void mouseExited(MouseEvent event)
    {
        // Nothing
    }

    public final void setPopupVisible(boolean state)
    {
        // The flag is set before the popup calls, because OverflowPopupMenu.setVisible reads it
        // instead of its argument.
        this.popupVisible = state;

        if (state)
        {
            // Create the pop-up menu, if necessary
            if (this.popup == null)
            {
                // The popup and its window listeners are created once, on first show; later shows
                // only refill it.
                this.popup = this.createPopup();
            }
            else
            {
                // Remove contents
                this.popup.removeAll();
            }

            // Add the components from the hidden items in inverse order (e.g. rightmost items first)
            // Each component separator becomes one on the pop-up, too
            for (int index = this.toolBar.hiddenItems.size(); --index >= 0; )
            {
                // Collect the item and add it to the popup
                Component element = (Component)this.toolBar.hiddenItems.get(index);
                // Moving a button into the popup removes it from hiddenItems' former parent; the
                // list still owns the reference.
                if (element instanceof AbstractButton)
                {
                    // Just add the button
                    AbstractButton button = (AbstractButton)element;
                    this.popup.add(button);
                }
                else if ((element instanceof JToolBar.Separator) && (this.popup.getComponentCount() > 0))
                {
                    this.popup.addSeparator();
                }
            }

            // Only display the pop-up if we are still on the toolbar
            if (this.toolBar.isAncestorOf(this))
            {
                // Opens to the right of the button, aligned with its top edge.
                this.popup.show(this, this.getWidth(), 0);
            }
        }
        else
        {
            // Hide
            this.popup.setVisible(state);
        }
    }

    private JPopupMenu createPopup()
    {
        // Create a pop-up to hold the overflow buttons
        OverflowPopupMenu popup = new OverflowPopupMenu(this);
        popup.setLightWeightPopupEnabled(true);

        // Monitor the frame state s.t. the pop-up is hidden when deactivated
        Window owner = SwingUtilities.windowForComponent(this);
        // Needs the button to be in a window already; otherwise windowForComponent returns null
        // and this throws.
        owner.addWindowListener(new PopupWindowListener(this));

        // Also, pop-up is shown again when the frame is moved
        owner.addComponentListener(new PopupMoveListener(this));

        return popup;
    }

    final void updateIcon()
    {
        // Icon depends on the look and feel and on the pop-up's visibility
        this.setIcon(UiHelper.loadIcon("Control-Bars/" + (GuiHelper.isSystemLookAndFeel() ? "Mac" : "Generic") + ((this.popup != null) && this.popup.isVisible() ? "On" : "Off") + ".gif"));
    }

    // Parent
    private OverflowToolBar     toolBar;
    JPopupMenu                  popup;
    boolean                     popupVisible = false;
}
