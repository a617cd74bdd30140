/*
 * Color chooser tab offering three swatch pickers and a panel of recently chosen colors, all
 * created from the channel values held in red, green and blue. When the panel is installed, the
 * superclass calls buildChooser. That method creates the pickers, attaches one mouse listener to
 * each and lays them out left to right under their labels. The red and green listeners write the
 * picked color to the chooser's selection model and add it to recentSwatches.
 * uninstallChooserPanel detaches those listeners and drops the components, so it relies on
 * buildChooser having run.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public final class PaletteChooserPanel extends AbstractColorChooserPanel {
    /**
     * red is always 255; green and blue come from the constructors.
     */
    private int red = 255;
    private int green;
    private int blue;

    RedPicker redPicker;
    GreenPicker greenPicker;
    BluePicker bluePicker;
    RecentSwatchPanel recentSwatches;

    private MouseListener redPickerListener;
    private MouseListener greenPickerListener;
    private MouseListener bluePickerListener;
    private MouseListener recentSwatchListener;

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * The constructor chain ends with green and blue both 16, so the default pickers start from
     * (255, 16, 16).
     */
    public PaletteChooserPanel() {
        this((byte) 0);
    }

    private PaletteChooserPanel(byte ignored) {
        this(16);
    }

    /**
     * Uses one value for both green and blue; for example, 64 gives (255, 64, 64).
     */
    public PaletteChooserPanel(int green) {
        this(green, green);
    }

    private PaletteChooserPanel(int green, int blue) {
        this.green = green;
        this.blue = blue;
    }

    @Override
    public final void installChooserPanel(JColorChooser jcc) {
        super.installChooserPanel(jcc);
    }

    @Override
    public final void uninstallChooserPanel(JColorChooser jcc) {
        super.uninstallChooserPanel(jcc);
        // These fields are dereferenced without null checks, so this must follow a build;
        // afterwards buildChooser can rebuild everything from scratch.
        redPicker.removeMouseListener(redPickerListener);
        greenPicker.removeMouseListener(greenPickerListener);
        bluePicker.removeMouseListener(bluePickerListener);
        recentSwatches.removeMouseListener(recentSwatchListener);
        redPicker = null;
        greenPicker = null;
        bluePicker = null;
        recentSwatches = null;
        redPickerListener = null;
        greenPickerListener = null;
        bluePickerListener = null;
        recentSwatchListener = null;
        // removeAll discards the box added by buildChooser, so a later install does not add a
        // second copy.
        removeAll();
    }

    @Override
    public final int getMnemonic() {
        // lookupInt yields -1 when the look and feel has no usable value for the key.
        return lookupInt("ColorChooser.swatchesMnemonic");
    }

    @Override
    public final int getDisplayedMnemonicIndex() {
        return lookupInt("ColorChooser.swatchesDisplayedMnemonicIndex");
    }

    @Override
    public final String getDisplayName() {
        return UIManager.getString("ColorChooser.swatchesNameText");
    }

    @Override
    public final Icon getSmallDisplayIcon() {
        // The tab gets no icons, only the display name.
        return null;
    }

    @Override
    public final Icon getLargeDisplayIcon() {
        return null;
    }

    @Override
    protected final void buildChooser() {
        redPicker = new RedPicker(red, green, blue);
        redPicker.setHighlight(1);
        redPickerListener = new RedPickerMouseListener(this);
        redPicker.addMouseListener(redPickerListener);
        // All three pickers use the tab's display name as their accessible name.
        redPicker.getAccessibleContext().setAccessibleName(getDisplayName());
        greenPicker = new GreenPicker(red, green, blue);
        greenPicker.setHighlight(1);
        greenPickerListener = new GreenPickerMouseListener(this);
        greenPicker.addMouseListener(greenPickerListener);
        greenPicker.getAccessibleContext().setAccessibleName(getDisplayName());
        bluePicker = new BluePicker(red, green, blue);
        bluePicker.setHighlight(1);
        bluePickerListener = new PrimaryColorPickListener(this);
        bluePicker.addMouseListener(bluePickerListener);
        bluePicker.getAccessibleContext().setAccessibleName(getDisplayName());
        // The recent panel is about half the red picker's grid in each direction, rounded up. For
        // example, 9 rows and 31 columns give 5 by 16, which is 80 entries for the ColorRamp.
        int rows = redPicker.rows + 1 >> 1;
        int columns = redPicker.columnCount + 1 >> 1;
        recentSwatches = new RecentSwatchPanel(new ColorRamp(rows * columns,
                                       UIManager.getColor("ColorChooser.swatchesDefaultRecentColor")), rows, columns);
        // Highlight, swatch size and gap are copied from the red picker so the recent swatches
        // match its look. The new Dimension copies keep a later change to one panel from affecting
        // the other.
        recentSwatches.setHighlight(redPicker.highlight);
        recentSwatches.setSwatchSize(new Dimension(redPicker.swatchSize));
        recentSwatches.setGapSize(new Dimension(redPicker.gapSize));
        recentSwatchListener = new SecondaryColorPickListener(this);
        recentSwatches.addMouseListener(recentSwatchListener);
        recentSwatches.getAccessibleContext()
                      .setAccessibleName(UIManager.getString("ColorChooser.swatchesRecentText"));
        // One border instance surrounds all four swatch areas: a lowered bevel with a 1-pixel
        // inner margin.
        CompoundBorder border = new CompoundBorder(new BevelBorder(BevelBorder.LOWERED),
                                         new EmptyBorder(1, 1, 1, 1));
        JPanel redBox = new JPanel(new BorderLayout());
        redBox.setBorder(border);
        redBox.add(redPicker, "Center");
        // The label joins the look and feel's channel name, "=", the red field's value and a
        // colon, for example Red=255: under an English look and feel.
        JLabel redLabel = new JLabel(UIManager.getString("ColorChooser.rgbRedText")
                           + "=" + this.red + ":");
        redLabel.setLabelFor(redPicker);
        JPanel redColumn = new JPanel(new BorderLayout());
        redColumn.add(redLabel, "North");
        redColumn.add(redBox, "Center");
        JPanel greenBox = new JPanel(new BorderLayout());
        greenBox.setBorder(border);
        greenBox.add(greenPicker, "Center");
        JLabel greenLabel = new JLabel(UIManager.getString("ColorChooser.rgbGreenText")
                            + "=" + this.red + ":");
        greenLabel.setLabelFor(greenPicker);
        JPanel greenColumn = new JPanel(new BorderLayout());
        greenColumn.add(greenLabel, "North");
        greenColumn.add(greenBox, "Center");
        JPanel blueBox = new JPanel(new BorderLayout());
        blueBox.setBorder(border);
        blueBox.add(bluePicker, "Center");
        JLabel blueLabel = new JLabel(UIManager.getString("ColorChooser.rgbBlueText")
                            + "=" + this.red + ":");
        blueLabel.setLabelFor(bluePicker);
        JPanel blueColumn = new JPanel(new BorderLayout());
        blueColumn.add(blueLabel, "North");
        blueColumn.add(blueBox, "Center");
        JPanel recentBox = new JPanel(new BorderLayout());
        recentBox.setBorder(border);
        recentBox.add(recentSwatches, "Center");
        JLabel recentLabel = new JLabel(UIManager.getString("ColorChooser.swatchesRecentText"));
        recentLabel.setLabelFor(recentSwatches);
        JPanel recentColumn = new JPanel(new BorderLayout());
        recentColumn.add(recentLabel, "North");
        recentColumn.add(recentBox, "Center");
        // A plain JPanel uses FlowLayout, which keeps the recent column at its preferred size
        // instead of stretching it to the box's height.
        JPanel recentWrapper = new JPanel();
        recentWrapper.add(recentColumn);
        // Box axis 0 is BoxLayout.X_AXIS, so the columns sit left to right, separated by rigid
        // areas from GuiHelper.
        Box box = new Box(0);
        box.add(GuiHelper.createRigidArea(5, 5));
        box.add(redColumn);
        box.add(GuiHelper.createRigidArea(10, 10));
        box.add(greenColumn);
        box.add(GuiHelper.createRigidArea(10, 10));
        box.add(blueColumn);
        box.add(GuiHelper.createRigidArea(10, 10));
        box.add(recentWrapper);
        this.add(box);
    }

    @Override
    public final void updateChooser() {
    }

    /** Reads an integer UI default that may be stored as a string or an Integer; -1 if absent or invalid. */
    private static int lookupInt(Object key) {
        Object value = UIManager.get(key);
        if (value instanceof String) {
            try {
                // For example, a stored "77" gives 77, while "M" fails to parse and falls through
                // to -1.
                int parsed = Integer.parseInt((String) value);
                return parsed;
            } catch (NumberFormatException e) {
            }
        } else if (value instanceof Integer) {
            return (Integer) value;
        }

        return -1;
    }
}
