package syvidor;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public final class ExpandToggleButton extends JToggleButton {
    /**
     * Creates a toggle button suitable for triggering an expansion in a container.
    **/
    public ExpandToggleButton()
    {
        this("", "");
    }
    
    public ExpandToggleButton(String collapsedText, String expandedText)
    {
        this.collapsedText = collapsedText;
        this.expandedText = expandedText;

        // The property only exists on some Java runtimes; both queries' results are discarded.
        if (System.getProperty("mrj.version") != null)
        {
            // Query the system and current look and feel (results unused)
            UIManager.getSystemLookAndFeelClassName();
            UIManager.getLookAndFeel().getClass().getName();
        }
        
        // The tree's expand icons are reused, so the arrow matches the current look and feel.
        this.setIcon(UIManager.getIcon("Tree.collapsedIcon"));
        this.setSelectedIcon(UIManager.getIcon("Tree.expandedIcon"));
        this.updateText();

        // Monitor status changes for this toggle button
        this.addItemListener(new ExpandToggleListener(this));

        // No margin
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 2));
        // With no content area and no focus painting, only icon and text are drawn.
        this.setContentAreaFilled(false);

        this.setFocusPainted(false);
        this.setRequestFocusEnabled(false);
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final String toString()
    {
        return this.getClass().getName();
    }

    final void updateText()
    {
        // Set the text based on the toggle status
        this.setText(this.isSelected() ? this.expandedText : this.collapsedText);
    }

    // Member variables
    private String collapsedText;
    private String expandedText;
}
