package syvidor;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Horizontal tool bar that moves trailing buttons and separators into a popup behind an overflow
 * button when the bar is narrower than its minimum size.
 */
public class OverflowToolBar extends JToolBar {
    /**
     * Creates a new horizontal <code>OverflowToolBar</code>.
    **/
    public OverflowToolBar()
    {
        this((byte)0);
    }
    
    private OverflowToolBar(byte fake)
    {
        super(null, SwingConstants.HORIZONTAL);

        // Monitor resize so that popup list can be updated
        this.addComponentListener(new ToolBarResizeListener(this));
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public String toString()
    {
        return this.getClass().getName();
    }

    /**
     * Sets whether toolbar items that do not fit are moved into the overflow popup.
     * @param state true to move items that do not fit, false to restore all items
    **/
    public final void setOverflowed(boolean state)
    {
        // Only perform the overflow handling if we are changing states
        if (this.overflowed != state)
        {
            // Apply the state
            this.overflowed = state;
            // Changing state only when the value differs keeps items from being moved twice or
            // restored when nothing was hidden.
            if (state)
            {
                // Items might need to be moved onto the overflow
                this.moveItemsToOverflow();
            }
            else
            {
                // Items that were formerly overflowed are put back into the toolbar
                this.restoreItems();
            }
        }
    }

    /**
     * Puts all items from the overflow list back into the toolbar and removes the overflow button.
    **/
    final void restoreItems()
    {
        // Remove the overflow button for now
        this.remove(this.overflowButton);

        // Remove the text of all items and add back into the tool bar
        while (this.hiddenItems.size() > 0)
        {
            // Extract the topmost item from the overflow stack
            Component element = (Component)this.hiddenItems.remove(this.hiddenItems.size() - 1);
            // Items are taken from the end of the list, the last one hidden first, and reinserted
            // right after the last remaining button or separator, which restores the original
            // order.
            if (element instanceof AbstractButton)
            {
                // Only remove text from actual buttons
                AbstractButton button = (AbstractButton)element;
                // The text set while the button was in the popup is cleared so the tool bar shows
                // only its icon again.
                button.setText(null);
            }

            // Add the component back into the toolbar
            this.add(element, this.findOverflowIndex() + 1);
        }
    }

    /**
     * Move items from the tool bar if there is not enough space.  The button names are shown as text and the
     * overflow button is added to access these items.
     */
    final void moveItemsToOverflow()
    {
        // Exit immediately if the toolbar has no size yet
        if ((this.getWidth() == 0) && (this.getHeight() == 0))
        {
            // Before the first layout both sizes are zero and every item would look like it does
            // not fit.
            return;
        }
        
        // Exit immediately if the buttons fit
        if (this.isFullSize())
        {
            return;
        }
        
        // Add the overflow button since there is an overflow
        this.add(this.overflowButton);

        // Pull elements off the tool bar until there is enough space
        while (!this.isFullSize())
        {
            // Locate the rightmost element on the toolbar, ignoring the overflow button
            int index = this.findOverflowIndex();
            // Index 0 is never moved, so at least one item always stays on the bar even if it
            // still does not fit.
            if (index <= 0)
            {
                // No more items can be moved
                break;
            }
            
            Component comp = this.getComponent(index);
            if (comp instanceof AbstractButton)
            {
                // Show the button name as its text for the popup
                AbstractButton button = (AbstractButton)comp;
                // The button's component name is used as popup text, so buttons without a name
                // show up blank.
                button.setText(button.getName());
            }

            // Move the component to the overflow list
            this.hiddenItems.add(comp);

            // Remove from toolbar
            this.remove(index);
        }
        // Removing does not repaint: the moved items would stay drawn under the search field
        this.repaint();
    }

    /**
     * Decide if the toolbar components fit into the toolbar's current size
     * @return true if the toolbar is at least as large as its minimum size
     */
    private boolean isFullSize()
    {
        // Validation is forced so the minimum size reflects components just added or removed.
        this.validate();
        if (this.getOrientation() == SwingConstants.HORIZONTAL)
        {
            return (this.getWidth() >= this.getMinimumSize().width);
        }
        else
        {
            assert this.getOrientation() == SwingConstants.VERTICAL : this.getOrientation();

            return (this.getHeight() >= this.getMinimumSize().height);
        }
    }

    private int findOverflowIndex()
    {
        // Searches from the end; labels and other non-button components, including the overflow
        // button, are skipped.
        for (int index = this.getComponentCount(); --index >= 0; )
        {
            // Locate any button or separator
            Component comp = this.getComponent(index);
            if ((comp instanceof AbstractButton) || (comp instanceof JToolBar.Separator))
            {
                return index;
            }
        }

        return -1;
    }

    // Overflow state
    boolean                 overflowed = false;
    OverflowButton          overflowButton = new OverflowButton(this);
    /**
     * Holds removed items in removal order, rightmost first.
     */
    ArrayList               hiddenItems = new ArrayList();
}
