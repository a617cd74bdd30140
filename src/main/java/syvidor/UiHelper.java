/*
 * Static helpers for Swing screens: wrapping text to a pixel width, capturing a screen or a
 * component as an image, loading bundled images and finding a component's frame. Others format
 * values with their units as plain or HTML text, describe colors, and read or write plain text on
 * the system clipboard. Instances also hold a 16384-byte buffer that writeInt fills from
 * bufferPosition.
 */
package syvidor;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public final class UiHelper
{
	public byte[] buffer = new byte [16384];
	/**
	 * Starts at 0 and only writeInt advances it.
	 */
	public int bufferPosition;


	/**
	 * Breaks one newline-free paragraph into lines no wider than width, measured in the graphics'
	 * current font. An empty paragraph yields a single "\n", so blank lines survive.
	 */
	private static String wrapParagraph(String text, Graphics2D graphics, float width)
	{
		if (text.indexOf('\n') >= 0)
			throw new IllegalArgumentException("The paragraph contains newline characters!");
		if (text.length() == 0)
			return "\n";
		// A newline character is automatically appended to each line
		StringBuilder buffer = new StringBuilder();
		AttributedString prepared = new AttributedString(text);
		prepared.addAttribute(TextAttribute.FONT, graphics.getFont());
		AttributedCharacterIterator attrText = prepared.getIterator();
		LineBreakMeasurer measurer = new LineBreakMeasurer(attrText, graphics.getFontRenderContext());
		while (measurer.getPosition() < attrText.getEndIndex())
		{
			// nextOffset gives the end of the longest run from the current position that fits
			// width, preferring breaks at whitespace; text indexes match the iterator's.
			int n = measurer.nextOffset(width);
			buffer.append(text.substring(measurer.getPosition(), n)).append('\n');
			measurer.setPosition(n);
		}
		return buffer.toString();
	}


	/**
	 * Splits text at each '\n' and wraps each paragraph. A missing final newline is added so the
	 * last paragraph is handled too. For example "ab\n\ncd" gives wrapped "ab", a blank "\n" and
	 * wrapped "cd", and an empty text gives "\n".
	 */
	public static String wrapText(String text, Graphics2D graphics, float width)
	{
		StringBuilder buffer = new StringBuilder();
		if (!text.endsWith("\n"))
			text += '\n';
		while (text.length() > 0)
		{
			int k = text.indexOf('\n');
			buffer.append(wrapParagraph(text.substring(0, k), graphics, width));
			text = text.substring(k + 1);
		}
		return buffer.toString();
	}


	/**
	 * Captures the whole area of the device's default configuration, or returns null after
	 * printing the exception when no Robot can be made for that device.
	 */
	public static BufferedImage captureScreen(GraphicsDevice device)
	{
		Robot robot;
		try { robot = new Robot(device); }
		catch (final AWTException e) {
			e.printStackTrace();
			return null;
		}
		return robot.createScreenCapture(device.getDefaultConfiguration().getBounds());
	}


	/**
	 * Paints the component and its children into a new RGB image of its current size, where pixels
	 * it leaves unpainted stay black. A zero width or height makes the BufferedImage constructor
	 * throw IllegalArgumentException.
	 */
	public static BufferedImage captureComponent(Component component)
	{
		if (component.isOpaque()) { }
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		component.paintAll(graphics);
		graphics.dispose();
		return image;
	}


	/**
	 * A missing resource makes loadIcon return null, so this call then throws
	 * NullPointerException.
	 */
	public static Image loadImage(String name)
	{
		return loadIcon(name).getImage();
	}


	public static ImageIcon loadIcon(String name)
	{
		// The name is resolved under Resources/Images/ through the system class loader, and the
		// URL is null when no such resource exists.
		URL url = ClassLoader.getSystemResource("Resources/Images/" + name);
		if (url == null)
			return null;
		return new ImageIcon(url);
	}


	/**
	 * Returns null when the component is in no window, or in a window that is not a Frame, such as
	 * a dialog.
	 */
	public static Frame getParentFrame(Component component)
	{
		Window window = SwingUtilities.windowForComponent(component);
		if (window == null)
			return null;
		return (window instanceof Frame) ? (Frame)window : null;
	}


	public static String textOf(Quantity cell)
	{
		return formatValue(cell.value, cell.unit);
	}


	/**
	 * NaN formats as "". For an ExponentUnit, if unit.format gives "1.5E3" with separator "E",
	 * then k is 3. The replace yields "1.5 × 103", "<sup>" goes in at k+5 = 8 and "</sup>" is
	 * appended, giving "1.5 × 10<sup>3</sup>".
	 */
	public static String formatValue(double value, ColumnUnit unit)
	{
		if (Double.isNaN(value))
			return "";
		StringBuilder buffer = new StringBuilder(unit.format(value));
		boolean formatted = false;
		if (unit != null)
		{
			if (unit instanceof ExponentUnit)
			{
				String sep = ((ExponentUnit)unit).numberFormat.symbols.getExponentSeparator();
				int k = buffer.lastIndexOf(sep);
				if (k >= 0)
				{
					formatted = true;
					buffer.replace(k, k + sep.length(), " \u00D7 10");
					buffer.insert(k + 5, "<sup>");
					buffer.append("</sup>");
				}
			}
			// The symbol label5 follows after a space unless it is empty; a SuffixedUnit shows it
			// only when maxPrecision is 0.
			boolean showUnit = !unit.label5.equals("");
			if (showUnit && (unit instanceof SuffixedUnit))
				showUnit = ((SuffixedUnit)unit).maxPrecision == 0;
			if (showUnit)
			{
				buffer.append(" ");
				buffer.append(unit.label5);
			}
			// Only results with a superscript get the <html> wrapper, so other results stay plain
			// text.
			if (formatted)
			{
				buffer.insert(0, "<html>");
				buffer.append("</html>");
			}
		}
		return buffer.toString();
	}


	/**
	 * Lists the red, green and blue components as name=value pairs separated by ", ", with names
	 * from the Label bundle; alpha is left out.
	 */
	public static String colorToString(Color color)
	{
		StringBuilder buffer = new StringBuilder(32);
		buffer.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Red", new Object[0])).append("=").append(Integer.toString(color.getRed()));
		buffer.append(", ").append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Green", new Object[0])).append("=").append(Integer.toString(color.getGreen()));
		buffer.append(", ").append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Blue", new Object[0])).append("=").append(Integer.toString(color.getBlue()));
		return buffer.toString();
	}


	/**
	 * Returns the clipboard's string content, or "" when it holds no text or reading fails, after
	 * the exception is printed.
	 */
	public static String getClipboardText()
	{
		String text = "";
		Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		boolean pasted = (content != null) && content.isDataFlavorSupported(DataFlavor.stringFlavor);
		if (pasted)
			try { text = (String)content.getTransferData(DataFlavor.stringFlavor); }
			catch (final ClassCastException e)
			{
				e.printStackTrace();
			}
			catch (final UnsupportedFlavorException e) {
				e.printStackTrace();
			}
			catch (final IOException e) {
				e.printStackTrace();
			}
		return text;
	}


	public static void setClipboardText(String text)
	{
		StringSelection content = new StringSelection(text);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, new NoOpClipboardOwner());
	}


	@Override
	protected final void finalize()
	throws Throwable
	{
		super.finalize();
	}


	/**
	 * Stores n little-endian at bufferPosition and advances it by 4, so 0x01020304 becomes bytes
	 * 04 03 02 01. A position above 16380 throws ArrayIndexOutOfBoundsException.
	 */
	public final void writeInt(int n)
	{
		buffer[bufferPosition + 3] = (byte)(n >>> 24);
		buffer[bufferPosition + 2] = (byte)(n >>> 16);
		buffer[bufferPosition + 1] = (byte)(n >>> 8);
		buffer[bufferPosition] = (byte)n;
		bufferPosition += 4;
	}
}
