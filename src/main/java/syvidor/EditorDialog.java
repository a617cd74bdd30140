/*
 * Builds a modal dialog that places a caller's component, optionally wrapped with a help row,
 * inside an OK/Cancel JOptionPane whose value changes are handled by an OptionPaneListener. The
 * constructor then packs the dialog, makes it non-resizable and places it relative to the frame.
 * The pane's Cancel button is found in its component tree and excluded from input verification.
 * dispose passes the original content's class to GuiHelper.removeComponentsExcept before the
 * normal dispose.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Modal dialog that shows a component in an OK/Cancel option pane. OptionPaneListener sets
 * accepted to true only when OK is pressed, and Cancel or closing the window leaves it false.
 */
public final class EditorDialog extends JDialog
{
    /**
     * The caller's component as given, kept even when message is replaced by a help row, so
     * dispose knows which class to spare.
     */
    private JComponent content;
    public boolean accepted = false;
    
    public EditorDialog(Frame frame, String bundleResourceKey, JComponent message)
    {
        this(frame, bundleResourceKey, message, null);
    }

    public EditorDialog(Frame frame, String bundleResourceKey, JComponent message, String helpId)
    {
        // The bundleResourceKey string is passed straight through as the title, and true makes the
        // dialog modal.
        super(frame, bundleResourceKey, true);
        JButton cancel;
        int iconType;
        JOptionPane optionPane;
        
        content = message;

        if (helpId != null)
        {
            message = HelpPlacement.createHelpRow(message, helpId, 20);
        }
        
        // question icon when icons are enabled and a help row is shown, plain otherwise
        iconType = AppSettings.getShowDialogIcons() && (helpId != null) == true ? 3 : -1;
        optionPane = new JOptionPane(message, iconType, JOptionPane.OK_CANCEL_OPTION);
        optionPane.addPropertyChangeListener(new OptionPaneListener(this, optionPane));
        
        cancel = findCancelButton(optionPane);
        
        if (cancel != null)
        {
            // Lets a Cancel click go through without running the focused field's InputVerifier, so
            // the dialog can be cancelled while a field holds rejected input.
            cancel.setVerifyInputWhenFocusTarget(false);
        }

        if (AppFiles.jarContains(HelpStrings.helpText) == true)
        {
            setContentPane(optionPane);
        }

        pack();
        setResizable(false);
        setLocationRelativeTo(frame);
        GuiHelper.setDialogCloseOperation(this, WindowConstants.DISPOSE_ON_CLOSE);
        GuiHelper.bringToFrontOnOpen(this);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Depth-first search from the last child to the first, descending into containers that are not
     * buttons; returns the first button whose text equals the look and feel's Cancel text, or null
     * when none matches.
     */
    private JButton findCancelButton(Container container)
    {
    	Component component;
        
        for (int index = container.getComponentCount(); index-- > 0;)
        {
            component = container.getComponent(index);

            if (component instanceof JButton)
            {
                JButton button = (JButton)component;
                
                if (button.getText().equals(UIManager.get("OptionPane.cancelButtonText")) == true)
                {
                    return button;
                }
            }
            else if (component instanceof Container)
            {
                JButton button = findCancelButton((Container)component);
                
                if (button != null)
                {
                    return button;
                }
            }
        }
        
        return null;
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    @Override
    public final void setModal(boolean mode)
    {
        if (mode == false)
        {
            throw new IllegalArgumentException("Must be modal!");
        }
        
        super.setModal(mode);
    }

    @Override
    public final void dispose()
    {
        GuiHelper.removeComponentsExcept(this, new Class[]
        {
		    content.getClass()
	    });
        super.dispose();
    }
}
