/*
 * Builds a plain-text report that compares the view's offscreen image with a fresh image made
 * compatible with the default screen, then puts it on the clipboard and shows it in an info
 * message. actionPerformed calls describeImage for each image, and describeImage uses
 * transferTypeName to name the raster's transfer type. The offscreen buffer is read from the
 * owning view each time the action fires, so the report reflects the buffer at that moment.
 */
package syvidor;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

import javax.swing.AbstractAction;

// Describes the offscreen image and a screen-compatible image, copies the text to the clipboard and shows it
final class DiagnosticsAction
    extends AbstractAction
{
    DiagnosticsAction(SystemView docView)
    {
        owner = docView;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        final int size = 100;
        final GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().
            getDefaultConfiguration();
        // The 100x100 image is made only to report which layout the default screen configuration
        // produces; its pixels are never drawn or read.
        BufferedImage bi2 = gc.createCompatibleImage(size, size);

        // Display image details and copy to clipboard
        StringBuilder b = new StringBuilder(describeImage(owner.offscreenBuffer.image));
        b.append("\n\n--------------------\n\n");
        b.append(describeImage(bi2));
        b.append('\n');
        final String text = b.toString();
        UiHelper.setClipboardText(text);
        AppUtils.showInfo(text, Integer.valueOf(400), new Object[0]);
    }

    /**
     * Joins, with blank lines between them, the image's own description, its color space with type
     * and component count, its sample model, and the raster's transfer type and data-element
     * count.
     */
    private static String describeImage(BufferedImage bi)
    {
        final ColorModel cm = bi.getColorModel();
        final Raster tile = bi.getRaster();
        StringBuilder b = new StringBuilder(bi.toString());
        b.append("\n\n");
        // The color space and sample model descriptions each lose their first 15 characters.
        b.append(cm.getColorSpace().toString().substring(15));
        b.append(": type=");
        b.append(cm.getColorSpace().getType());
        b.append(" components=");
        b.append(cm.getColorSpace().getNumComponents());
        b.append("\n\n");
        b.append(tile.getSampleModel().toString().substring(15));
        b.append("\n\n");
        b.append("DataBuffer: transferType=");
        b.append(transferTypeName(tile.getTransferType()));
        b.append(" #dataElements=");
        b.append(tile.getNumDataElements());

        // Any " = " in the joined text is shortened, so "width = 100" would become "width=100".
        return b.toString().replaceAll(" = ", "=");
    }

    /**
     * Maps a DataBuffer type constant to its name; any other value gives "unknown".
     */
    private static String transferTypeName(int transferType)
    {
        switch (transferType)
        {
        case DataBuffer.TYPE_BYTE:
            return "TYPE_BYTE";
        case DataBuffer.TYPE_DOUBLE:
            return "TYPE_DOUBLE";
        case DataBuffer.TYPE_FLOAT:
            return "TYPE_FLOAT";
        case DataBuffer.TYPE_INT:
            return "TYPE_INT";
        case DataBuffer.TYPE_SHORT:
            return "TYPE_SHORT";
        case DataBuffer.TYPE_USHORT:
            return "TYPE_USHORT";
        case DataBuffer.TYPE_UNDEFINED:
            return "TYPE_UNDEFINED";
        default:
            return "unknown";
        }
    }

    /**
     * The view whose offscreen buffer is described; set once in the constructor.
     */
    private SystemView owner;
}
