/*
 * Transparent glass pane that draws a caption in a bordered white box centered on the main frame;
 * setCaption replaces the text and repaints.
 */
package syvidor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.UIManager;

final class ProgressOverlay extends JPanel{

	private MainFrame frame;
	private String caption;


	public ProgressOverlay(MainFrame frame){
		this.frame = frame;

		caption = "";

		setFont(UIManager.getFont("Label.font"));
		setOpaque(false);
	}


	@Override
	protected final void finalize() throws Throwable{
		super.finalize();
	}


	@Override
	public final String toString(){
		return getClass().getName();
	}


	@Override
	protected final void paintComponent(Graphics graphics){
		// Centering uses the frame's size, not this panel's, so a 1020 x 700 frame puts the box at
		// (400, 325). The black fill shows as a 1-pixel border around the white inner rectangle,
		// and the text baseline sits 29 pixels below the box top.
		final int width = 220, height = 50;
		int x = (frame.getWidth() - width) >>> 1;
		int y = (frame.getHeight() - height) >>> 1;

		graphics.setColor(Color.BLACK);
		graphics.fillRect(x, y, 220, 50);

		graphics.setColor(Color.WHITE);
		graphics.fillRect(x + 1, y + 1, width - 2, height - 2);

		graphics.setColor(Color.BLACK);
		graphics.drawString(caption, x + 20, y + (height >>> 1) + 4);
	}


	public final void setCaption(String string){
		caption = string;
		repaint();
	}

}
