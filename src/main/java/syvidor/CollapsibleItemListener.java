package syvidor;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CollapsibleItemListener implements ItemListener {
    CollapsibleItemListener(CollapsiblePanel panel)
    {
        this.owner = panel;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        // Add or remove the content page from view, depending on the toggle
        if (this.owner.toggle.isSelected())
        {
            // Content goes in the centre under the toggle; repeated selections re-add the same
            // component without duplicating it.
            this.owner.add(this.owner.content, BorderLayout.CENTER);
        }
        else
        {
            // Removing the content lets the window shrink to the toggle alone on repack.
            this.owner.remove(this.owner.content);
        }

        // Pack the window to the new size
        this.owner.repack();
    }

    private CollapsiblePanel owner;
}
