package syvidor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

final public class CollapsiblePanel extends JPanel {
    /**
     * Panel which acts as a container for a particular widget.
    **/
    public CollapsiblePanel()
    {
        this("", "");
    }
    
    public CollapsiblePanel(String text)
    {
        this(text, text);
    }
    
    /**
     * Content is created empty and only added to the panel while the toggle is selected.
     */
    private CollapsiblePanel(String collapsed, String expanded)
    {
        // Create components
        this.toggle = new ExpandToggleButton(collapsed, expanded);
        this.content = new JPanel();

        // Listen for the expand/collapse message
        this.toggle.addItemListener(new CollapsibleItemListener(this));

        // The toggle button sits at the top left
        this.setLayout(new BorderLayout());
        // Wrapping the toggle keeps it at its preferred width at the left rather than stretched
        // across the top.
        JPanel toggle = new JPanel(new BorderLayout());
        toggle.add(this.toggle, BorderLayout.WEST);
        this.add(toggle, BorderLayout.NORTH);
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final void setExpanded(boolean state)
    {
        // Select or deselect the toggle
        this.toggle.setSelected(state);
    }

    public final void setContent(Container contents)
    {
        // Pull off existing contents from the panel
        if (this.toggle.isSelected())
        {
            // The old content is only part of the panel while expanded, so it is removed only
            // then.
            this.remove(this.content);
        }

        // Store the new contents
        this.content = contents;

        // When collapsed, the new content is just stored and gets added by CollapsibleItemListener
        // on expansion.
        if (this.toggle.isSelected())
        {
            // Re-add the object
            this.add(contents);

            // Cause panel to be packed
            this.repack();
        }
    }

    public final void addToggleListener(ActionListener listener)
    {
        // Monitor collapse status change
        this.toggle.addActionListener(listener);
    }

    final void repack()
    {
        // Force window size to match the widget layout
        Window owner = SwingUtilities.windowForComponent(this);
        // No window yet means nothing to resize; packing happens once the panel is shown.
        if (owner != null)
        {
            // Recompute window's size
            owner.pack();
        }
    }

    ExpandToggleButton toggle;
    Container content;
}
