/*
 * Turns the option pane's value into the dialog's outcome. OK closes the dialog with accepted set
 * to true unless the focus owner's InputVerifier rejects its input or no component has focus; in
 * those cases the value is reset and the pane stays open. Cancel and closing the window close the
 * dialog and leave accepted unchanged.
 */
package syvidor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

final class OptionPaneListener implements PropertyChangeListener
{
    private JOptionPane pane;
    private EditorDialog dialog;

    OptionPaneListener(EditorDialog editorDialog, JOptionPane optionPane)
    {
        dialog = editorDialog;
        pane = optionPane;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event)
    {
        String propertyName = event.getPropertyName();

        // Handles only value events from this pane while the dialog is visible; resetting the
        // value to UNINITIALIZED_VALUE fires another value event, which the last test ignores, and
        // lets the same button fire again.
        if ((dialog.isVisible()) && (event.getSource() == pane) && (propertyName.equals("value") == true) && (pane.getValue() != JOptionPane.UNINITIALIZED_VALUE))
        {
            int value;
            value = ((Integer)pane.getValue()).intValue();

            if (value == JOptionPane.YES_OPTION)
            {
                Component focusComponent;

                if ((focusComponent = dialog.getFocusOwner()) == null)
                {
                    pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                }
                else if (focusComponent instanceof JComponent)
                {
                    JComponent component;
                    InputVerifier verifier;
                    component = (JComponent)focusComponent;

                    // keep the dialog open while the focused field rejects its input
                    if ((verifier = component.getInputVerifier()) != null && !verifier.shouldYieldFocus(component))
                    {
                        pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                    }
                    else
                    {
                    	accept();
                    }
                }
                else
                {
                	accept();
                }
            }
            else if (value == JOptionPane.CANCEL_OPTION || value == JOptionPane.CLOSED_OPTION)
            {
                close();
            }
        }
    }
    
    /**
     * Removes this listener before hiding and disposing, so later value changes on the pane are
     * not handled.
     */
    private void close()
    {
    	pane.removePropertyChangeListener(this);
    	dialog.setVisible(false);
    	dialog.dispose();
    }

    private void accept()
    {
    	// accepted is set before the dialog is hidden, so it already holds true when a blocking
    	// setVisible(true) on the modal dialog returns.
    	dialog.accepted = true;
    	close();
    }
}
