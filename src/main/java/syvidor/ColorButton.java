package syvidor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Swatch that shows one color and opens a modal color chooser when clicked or when Space is
 * pressed while it has focus.
 */
public final class ColorButton extends JComponent {

    // Color chooser mode.
    private int mode;

    // Currently selected color.
    public Color color;

    // Color to use for the border.
    private Color contrastColor;

    // Edit allowed flag.
    boolean allowEdit = true;

    // Editing flag.
    private boolean editing = false;

    // Hosted color chooser.
    ColorChooserDialog chooserModel;

    //
    // Construction.
    //

    public ColorButton() {
        this(Color.WHITE);
    }

    private ColorButton(Color color) {
        // Set the state.
        this.setMode(0);
        this.setColor(color);

        // Set default border.
        this.setBorder(UIManager.getBorder("TextField.border"));

        // Configure the control.
        this.setEnabled(true);
        // Space is bound only while this component has focus, which setEnabled ties to the enabled
        // state.
        this.getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "Edit");
        this.getActionMap().put("Edit", new EditAction(this));

        // Add listeners.
        this.addMouseListener(new ColorClickListener(this));
        this.addFocusListener(new ColorFocusListener(this));
    }

    //
    // Finalization.
    //

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    //
    // Overrides.
    //

    public final String toString() {
        return this.getClass().getName();
    }

    public final void setEnabled(boolean flag) {
        super.setEnabled(flag);
        // A disabled button also leaves the focus order, so the Space binding cannot fire on it.
        this.setFocusable(flag);
    }

    public final boolean isOpaque() {
        return true;
    }

    protected final void paintComponent(Graphics g) {
        // Fill the panel with the corresponding color.
        g.setColor(UIManager.getColor("TextField.background"));
        // A one-pixel frame of text-field background surrounds the color fill.
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(this.color);
        g.fillRect(1, 1, this.getWidth() - 2, this.getHeight() - 2);
        // Draw any contours.
        if (this.editing | this.isFocusOwner()) {
            g.setColor(this.contrastColor);
            // Width and height are reduced by one more because drawRect covers width+1 pixels.
            g.drawRect(1, 1, this.getWidth() - 2 - 1, this.getHeight() - 2 - 1);
        }
    }

    //
    // Access.
    //

    /**
     * Set the chooser mode to use.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        if (this.chooserModel != null) {
            this.chooserModel.setChooserMode(mode);
        }
    }

    /**
     * Set a color to display and use for the chooser dialog.
     */
    public final void setColor(Color newColor) {
        // Remember the new color.
        this.color = newColor;

        // Create the contrasting color to use for the contour.
        this.contrastColor = new Color(255 - newColor.getRed(), 255 - newColor.getGreen(),
                255 - newColor.getBlue());

        // Put the RGB values in a tooltip.
        this.setToolTipText(UiHelper.colorToString(newColor));

        // Repaint to reflect the change.
        this.repaint();
    }

    //
    // Operation.
    //

    // Activate the color chooser when the button is pressed.
    final void openChooser() {
        // Create a chooser for the current color and mode.
        this.chooserModel = new ColorChooserDialog(this.color, this.mode);

        // Create the callback listener.
        ColorChooserListener listener = new ColorChooserListener(this);

        // Only open when editing is allowed.
        if (this.allowEdit) {
            // Indicate that this component is in "edit" mode i.e. the dialog has the focus.
            this.editing = true;
            // Focus is requested first so the contour is drawn while the modal dialog is up.
            this.requestFocusInWindow();

            // Set the current color.
            this.chooserModel.setColor(this.color);

            // Create the dialog.
            JDialog dialog = JColorChooser.createDialog(this,
                    AppUtils.getBundleString("Resources/Bundles/Label/Label", "Color", new Object[0]),
                    true, this.chooserModel, listener, null);
            dialog.setResizable((false));

            // Move the OK and Cancel buttons to the right side.
            JDialog rootDialog = dialog;
            // On Mac the dialog's button row is rearranged; the loop walks down through the last
            // child of each container until it reaches one whose last child is a button.
            if (BuildFlags.MAC) {
                for (Container cont = rootDialog;;) {
                    // Get last component.
                    Container last = null;
                    int N = cont.getComponentCount();
                    if (N > 0) {
                        Component c = cont.getComponent(N - 1);
                        if (c instanceof JButton) {
                            // Compute the necessary padding.
                            int extraPadding = rootDialog.getPreferredSize().width - cont.getPreferredSize().width;
                            FixedWidthPanel panel = new FixedWidthPanel(extraPadding);

                            // Disable the mnemonics of all buttons.
                            for (int i = cont.getComponentCount(); --i >= 0; ) {
                                Component bi = cont.getComponent(i);
                                if (bi instanceof JButton) {
                                    ((JButton) bi).setMnemonic(-1);
                                }
                            }

                            // Add the padding before the Cancel button to make room.
                            boolean foundCancel = false;
                            for (int i = cont.getComponentCount(); --i >= 0; ) {
                                Component bi = cont.getComponent(i);
                                if (bi instanceof JButton) {
                                    JButton button2 = (JButton) bi;
                                    // Buttons are matched by their localized captions, so the
                                    // layout change depends on the look-and-feel texts.
                                    if (button2.getText().equals(UIManager.get("OptionPane.cancelButtonText"))) {
                                        cont.add(panel);
                                        foundCancel = true;

                                        // Re-append the Cancel button.
                                        cont.remove(button2);
                                        cont.add(button2);
                                        break;
                                    }
                                }
                            }

                            // Move the OK button to the right side.
                            for (int i = cont.getComponentCount(); --i >= 0; ) {
                                Component k = cont.getComponent(i);
                                if (k instanceof JButton) {
                                    JButton button2 = (JButton) k;
                                    if (button2.getText().equals(UIManager.get("OptionPane.okButtonText"))) {
                                        // If no Cancel button was found, append a panel to create room.
                                        if (!(foundCancel)) {
                                            cont.add(panel);
                                        }

                                        // Append the OK button.
                                        cont.remove(button2);
                                        cont.add(button2);

                                        // Make it the default button.
                                        rootDialog.getRootPane().setDefaultButton(button2);

                                        // Finished; break out of this inner loop.
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        if (c instanceof Container) {
                            last = (Container) c;
                        }
                    }

                    // No buttons found; look deeper.
                    if (last instanceof Container) {
                        cont = last;
                    } else {
                        break;
                    }
                }
            }

            // Allow closing the dialog.
            GuiHelper.setDialogCloseOperation(dialog, WindowConstants.DISPOSE_ON_CLOSE);

            // Show the dialog.
            dialog.setVisible(true);

            // Raise the owner window.
            SwingUtilities.windowForComponent(this).toFront();

            // Done.
            this.editing = false;
        }
    }

}
