package syvidor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Previews the initial and the selected color.

Changes in the model are reflected in the selected color; the
initial color stays unchanged.
*/
public final class ColorPreviewPanel extends JPanel implements ChangeListener {
    /** Swatch size. */
    private static final Dimension primarySize = new Dimension(100, 40);

    /** Arrow size. */
    private static final Dimension secondarySize = new Dimension(70, 40);

    /** Arrow color. */
    private static final Color separatorColor = Color.BLACK;

    /** This panel's data source. */
    private ColorSelectionModel selectionModel;

    /** Initial color swatch, at the left. */
    private ColorSwatchPanel initialColorPanel;

    /** Selected color swatch, at the right. */
    private ColorSwatchPanel selectedColorPanel;

/** Constructs with the specified values.

@param  model   Read from
*/
public
ColorPreviewPanel(ColorSelectionModel   model) {
    super();
    selectionModel = model;

    // Both swatches start with the model's color; only the right one follows later changes.
    initialColorPanel = new ColorSwatchPanel(primarySize, model.getSelectedColor());
    initialColorPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

    selectedColorPanel = new ColorSwatchPanel(primarySize, model.getSelectedColor());
    selectedColorPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

    add(initialColorPanel);
    add(new ArrowPanel(secondarySize, separatorColor));
    add(selectedColorPanel);

    // Registers with the model; the listener is never removed here, so the model holds this panel.
    model.addChangeListener(this);
}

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

/** Gets this object's string-equivalent.

@return  class name
*/
@Override
public final String
toString() {
    return getClass().getName();
}

/** This method is called whenever the model's properties change.

@param  event  A change event
*/
@Override
public final void
stateChanged(ChangeEvent  event) {
    // The initial swatch is left unchanged so the user can compare before and after.
    selectedColorPanel.setSwatchColor(selectionModel.getSelectedColor());
}
}
