/*
 * Shows a URL as an HTML link in a label and opens it when the link text is clicked. The label is
 * its own mouse and mouse-motion listener. mouseMoved switches to a hand cursor over the link and
 * mouseClicked hands the URL to BrowserLauncher. Both decide through isOverLink, which reads the
 * HTML attributes of the character under the pointer.
 */
package syvidor;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;

public final class HyperlinkLabel extends JLabel implements MouseListener, MouseMotionListener
{
	private URL url;


	public HyperlinkLabel(URL url)
	{
		super();
		this.url = url;
		// The URL string is both the href and the visible text, so every visible character carries
		// the anchor tag that isOverLink looks for.
		setText("<html><a href=\"" + url + "\">" + url + "</html>");
		addMouseListener(this);
		addMouseMotionListener(this);
	}


	@Override
	protected final void finalize()
	throws Throwable
	{
		super.finalize();
	}


	@Override
	public final String toString()
	{
		return getClass().getName();
	}


	@Override
	public final void mouseClicked(MouseEvent e)
	{
		// Only clicks on the link text itself open the URL; BrowserLauncher shows it when it cannot.
		if (isOverLink(e))
			BrowserLauncher.openUrl(url);
	}


	@Override
	public final void mouseDragged(MouseEvent e) { }


	@Override
	public final void mouseEntered(MouseEvent e) { }


	@Override
	public final void mouseExited(MouseEvent e) { }


	@Override
	public final void mouseMoved(MouseEvent e)
	{
		// Runs on every move, so the cursor switches back as soon as the pointer leaves the text,
		// including onto blank label area.
		if (isOverLink(e))
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		else
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	@Override
	public final void mousePressed(MouseEvent e) { }


	@Override
	public final void mouseReleased(MouseEvent e) { }


	private boolean isOverLink(MouseEvent e)
	{
		// JLabel's default accessible context is an AccessibleJLabel, and getIndexAtPoint maps the
		// pointer to a character index in the rendered HTML.
		AccessibleJLabel context = (AccessibleJLabel)getAccessibleContext();
		AttributeSet attr = context.getCharacterAttribute(context.getIndexAtPoint(e.getPoint()));
		// No attributes where the point is outside the text
		if ((attr != null) && (attr.getAttribute(HTML.Tag.A) != null))
			return true;
		return false;
	}
}
