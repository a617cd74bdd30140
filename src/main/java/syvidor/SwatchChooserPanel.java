/*
 * Supplies a color-chooser tab that shows three clickable grids side by side: a discrete RGB
 * gamut, an optional one-column grayscale strip and a square grid of recent picks. buildChooser
 * creates the grids and attaches a press listener to each; the listeners reach back through the
 * package-visible panel fields to set the chooser's selected color and, for gamut and gray clicks,
 * push it onto the recents. uninstallChooserPanel undoes exactly what buildChooser added, so the
 * two must stay in step.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/** A swatch chooser panel for colors. */
public final class SwatchChooserPanel extends AbstractColorChooserPanel {
    /** RGB shades per primary. */
    private int intensities = 6;

    /** Maximum levels. */
    private int redMax = 255;
    /**
     * These maxima feed RgbSwatchPanel and, through its copies, the top gray level used in
     * buildChooser.
     */
    private int greenMax = 255;
    private int blueMax = 255;

    /** Rainbow selector. */
    RgbSwatchPanel rgbPanel;

    /** Grayscale selector, or <b>null</b> if none. */
    GrayscaleSwatchPanel grayPanel;

    /** Recent selections. */
    RecentSwatchPanel recentPanel;

    /** Rainbow listener. */
    private MouseListener mainListener;

    /** Grayscale listener. */
    private MouseListener grayListener;

    /** Recents listener. */
    private MouseListener recentListener;

/**
@throws  Throwable
*/
@Override
protected final void
finalize()
throws
        Throwable {
    super.finalize();
}

/**
@param  chooser  {@inheritDoc}
*/
@Override
public final void
installChooserPanel(JColorChooser chooser) {
    // The Swing superclass installation calls buildChooser, which creates the panels and listeners
    // that uninstallChooserPanel later detaches.
    super.installChooserPanel(chooser);
}

/**
@param  chooser  {@inheritDoc}
*/
@Override
public final void
uninstallChooserPanel(JColorChooser chooser) {
    super.uninstallChooserPanel(chooser);

    // The gray listener is only attached when buildChooser created a gray panel, hence the null
    // check on the next lines.
    rgbPanel.removeMouseListener(mainListener);
    if (grayPanel != null)
        grayPanel.removeMouseListener(grayListener);
    recentPanel.removeMouseListener(recentListener);

    // Dropping the references lets a later install rebuild every grid from scratch.
    rgbPanel = null;
    grayPanel = null;
    recentPanel = null;
    mainListener = null;
    grayListener = null;
    recentListener = null;

    // Clears the box added in buildChooser so a reinstall does not stack a second copy.
    removeAll();
}

/**
@return  mnemonic
*/
@Override
public final int
getMnemonic() {
    // Falls back to -1 when the look and feel defines no usable value.
    return getIntProperty("ColorChooser.swatchesMnemonic");
}

/**
@return  alt-key hint
*/
@Override
public final int
getDisplayedMnemonicIndex() {
    return getIntProperty("ColorChooser.swatchesDisplayedMnemonicIndex");
}

/**
@return  tab caption
*/
@Override
public final String
getDisplayName() {
    return UIManager.getString("ColorChooser.swatchesNameText");
}

/**
@return  <b>null</b>
*/
@Override
public final Icon
getSmallDisplayIcon() {
    return null;
}

/**
@return  <b>null</b>
*/
@Override
public final Icon
getLargeDisplayIcon() {
    return null;
}

/** Builds the swatch panels. */
@Override
protected final void
buildChooser() {
    /*
    Create main gamut selector
    */
    rgbPanel = new RgbSwatchPanel(intensities, redMax, greenMax, blueMax);
    // Style 1 draws dark right and bottom swatch edges; the gray and recent grids copy this value
    // so all three match.
    rgbPanel.setHighlight(1);

    mainListener = new MainSwatchMouseListener(this);
    rgbPanel.addMouseListener(mainListener);
    rgbPanel.getAccessibleContext().setAccessibleName(getDisplayName());

    /*
    Create grayscale selector, if needed
    */
    int startLevel = Math.max(Math.max(0, 0), 0);
    // The gray strip runs from black up to the dimmest primary maximum; with the defaults that is
    // 0 to 255, and a zero maximum leaves no strip.
    int endLevel = Math.min(Math.min(rgbPanel.redMax, rgbPanel.greenMax), rgbPanel.blueMax);
    if (startLevel < endLevel) {
        // One column with as many rows as the gamut, which is 2*6-1 = 11 for six intensities, so
        // the strip lines up beside it.
        grayPanel = new GrayscaleSwatchPanel(rgbPanel.rows, 1, startLevel, endLevel);
        grayPanel.setHighlight(rgbPanel.highlight);
        // Copies the dimensions so each grid holds its own Dimension objects.
        grayPanel.setSwatchSize(new Dimension(rgbPanel.swatchSize));
        grayPanel.setGapSize(new Dimension(rgbPanel.gapSize));

        grayListener = new GrayscaleMouseListener(this);
        grayPanel.addMouseListener(grayListener);
        grayPanel.getAccessibleContext().setAccessibleName(getDisplayName());
    }

    /*
    Create 'recents' display
    */
    int columns = rgbPanel.intensities;
    // A square of intensities by intensities cells, 36 for six, all starting at the theme's
    // default recent color; the element count must equal rows times columns or the SwatchPanel
    // constructor throws.
    ColorRamp colors =
        new ColorRamp(columns * rgbPanel.intensities,
                       UIManager.getColor("ColorChooser.swatchesDefaultRecentColor")
                       );
    recentPanel = new RecentSwatchPanel(colors, columns, rgbPanel.intensities);
    recentPanel.setHighlight(rgbPanel.highlight);
    recentPanel.setSwatchSize(new Dimension(rgbPanel.swatchSize));
    recentPanel.setGapSize(new Dimension(rgbPanel.gapSize));

    recentListener = new RecentSwatchMouseListener(this);
    recentPanel.addMouseListener(recentListener);
    recentPanel.getAccessibleContext().setAccessibleName(UIManager.getString("ColorChooser.swatchesRecentText"));

    /*
    Wrap each selector in a lowered bevel border
    */
    CompoundBorder etched = new CompoundBorder(new BevelBorder(BevelBorder.LOWERED),
                                    new EmptyBorder(1, 1, 1, 1)
                                    );
    JPanel rgbHolder = new JPanel(new BorderLayout());
    rgbHolder.setBorder(etched);
    rgbHolder.add(rgbPanel, BorderLayout.CENTER);

    JPanel grayHolder = new JPanel(new BorderLayout());
    // Without a gray panel the holder stays empty and borderless, keeping the box layout
    // unchanged.
    if (grayPanel != null) {
        grayHolder.setBorder(etched);
        grayHolder.add(grayPanel, BorderLayout.CENTER);
    }

    JPanel recentHolder = new JPanel(new BorderLayout());
    recentHolder.setBorder(etched);
    recentHolder.add(recentPanel, BorderLayout.CENTER);

    /*
    Put the recent label above the recent panel
    */
    JLabel recentLabel = new JLabel(UIManager.getString("ColorChooser.swatchesRecentText"));
    recentLabel.setLabelFor(recentPanel);

    JPanel templatePanel = new JPanel(new BorderLayout());
    templatePanel.add(recentLabel, BorderLayout.NORTH);
    templatePanel.add(recentHolder, BorderLayout.CENTER);
    // Rewraps the labelled grid in a plain JPanel with its default FlowLayout so it keeps its
    // preferred size inside the horizontal box.
    recentHolder = new JPanel();
    recentHolder.add(templatePanel);

    /*
    Package gamut, grayscale and recent selectors
    */
    Box mainPanel = new Box(BoxLayout.X_AXIS);
    mainPanel.add(GuiHelper.createRigidArea(5, 5));
    mainPanel.add(rgbHolder);
    mainPanel.add(GuiHelper.createRigidArea(10, 10));
    mainPanel.add(grayHolder);
    mainPanel.add(GuiHelper.createRigidArea(10, 10));
    mainPanel.add(recentHolder);
    add(mainPanel);
}

/** Does nothing. */
@Override
public final void
updateChooser() {
}

/** Gets an integer property.

@param  key   Resource hash key

@return  number or -1 if none
*/
private static int
getIntProperty(Object  key) {
    // A String value is parsed, e.g. "77" gives 77 and "M" gives -1; an Integer is unboxed;
    // anything else, including no entry, gives -1.
    Object value = UIManager.get(key);
    if (value instanceof String)
        try {
            return Integer.parseInt((String)value);
        }
        catch (NumberFormatException some) {
            return -1;
        }
    return (value instanceof Integer)
           ? (Integer)value
           : -1;
}
}
