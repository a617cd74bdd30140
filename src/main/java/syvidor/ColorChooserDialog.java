/*
 * Color chooser with a custom preview panel and two tabs: a mode-dependent main panel followed by
 * the RGB panel. getColor folds alpha into the channels and returns an opaque color.
 */
package syvidor;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public final class ColorChooserDialog extends JColorChooser
{
 public ColorChooserDialog() { this(Color.WHITE, 0); }
 public ColorChooserDialog(Color initialColor, int mode)
 {
  super(initialColor); setChooserMode(mode); JComponent top = new ColorPreviewPanel(getSelectionModel()); top.setSize(top.getPreferredSize());
  top.setBorder(BorderFactory.createEmptyBorder(0,0,1,0)); setPreviewPanel(top);
 }
 protected final void finalize() throws Throwable { super.finalize(); }
 public final String toString() { return getClass().getName(); }
 public final Color getColor()
 { Color rgba = super.getColor(); return new Color(rgba.getRed() * rgba.getAlpha() / 255, rgba.getGreen() * rgba.getAlpha() / 255, rgba.getBlue() * rgba.getAlpha() / 255); }
 public final void setChooserMode(int mode)
 {
  if(mode != 0 && mode != 1) throw new IllegalArgumentException();
  // Mode 0 gives a palette panel built with 10, and mode 1 gives a swatch panel; the check above
  // already rejects any other value, so the default branch is never reached.
  AbstractColorChooserPanel masterPanel; switch(mode) { case 0: masterPanel = new PaletteChooserPanel(10); break; case 1: masterPanel = new SwatchChooserPanel(); break;
  default: throw new AssertionError(mode); } setChooserPanels(new AbstractColorChooserPanel[] { masterPanel, findRgbPanel() });
 }
 private AbstractColorChooserPanel findRgbPanel()
 { for(AbstractColorChooserPanel panel : getChooserPanels()) if(panel.getDisplayName().equalsIgnoreCase("RGB")) return panel; return null; }
}
