/*
 * Draws a star's info lines as a boxed text block over a view and slides the block downward when
 * animated. setResult builds the lines and measures them, and startAnimation resets the position
 * and restarts the timer. On each tick ScrollTimerListener changes the public x, y, framesLeft and
 * timer fields, and paintComponent draws the box at the current position. setResult must run
 * before painting shows anything, because lines stays null until then.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Timer;

public final class ScrollingTextPanel extends JPanel
{
  private static final Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
  private List lines;
  private SystemView view;
  private int textWidth;
  public int textHeight;
  public int baseX;
  public int baseY;
  public int stepY;
  public int x;
  public int y;
  public int framesLeft;
  public Timer timer;

  public ScrollingTextPanel(SystemView view)
  {
    this(view, (byte)0);
  }

  private ScrollingTextPanel(SystemView view, byte marker)
  {
    this.view = view;
    baseX = 40;
    baseY = 80;
    // The 100 ms delay is only a starting value; startAnimation resets the delay each time it
    // runs.
    timer = new Timer(100, new ScrollTimerListener(this));
    setFont(labelFont);
    setOpaque(false);
  }

  protected @Override final void finalize() throws Throwable
  {
    super.finalize();
  }

  public @Override final String toString()
  {
    return getClass().getName();
  }

  protected @Override final void paintComponent(Graphics graphics)
  {
    int lineHeight;

    if (lines != null)
    {
      // y is the baseline of the first line, so the box starts one line height plus 2 pixels above
      // it and reaches 5 pixels past the text on each side.
      lineHeight = textHeight / lines.size();
      graphics.setColor(view.viewSettings.inverted ? Color.WHITE : Color.BLACK);
      graphics.fillRect(x - 5, y - lineHeight - 2, textWidth + 10, textHeight + 7);
      graphics.setColor(view.viewSettings.inverted ? Color.CYAN : Color.RED);
      graphics.drawRect(x - 5, y - lineHeight - 2, textWidth + 10, textHeight + 7);
      graphics.setColor(view.viewSettings.inverted ? Color.BLACK : Color.WHITE);

      for (int line = 0; line < lines.size(); line++)
        graphics.drawString((String)lines.get(line), x, y + line * lineHeight);
    }
  }

  public final void startAnimation()
  {
    stepY    = 25;
    int top = baseY;
    // The frame count is the number of stepY steps from baseY to the bottom edge, with a minimum
    // of 1. For example, a height of 380 gives 1 + 300/25 = 13 frames, and a panel shorter than
    // baseY gets 1 frame.
    framesLeft = Math.max(1, Math.min(Integer.MAX_VALUE, 1 + (getHeight() - top) / stepY));
    x        = baseX;
    y        = baseY;
    // Spreading 500 ms over the frames keeps the whole slide near half a second. With 13 frames,
    // each tick is 38 ms.
    timer.setDelay(500 / framesLeft);
    timer.restart();
  }

  public final void setResult(Star2 star)
  {
    StarInfoPanel infoPanel = new StarInfoPanel();
    infoPanel.setView(view);
    infoPanel.setStar(star);
    lines = infoPanel.getInfoLines();
    FontMetrics fontMetrics = getToolkit().getFontMetrics(labelFont);
    textWidth = 0;

    // The box width is the widest line, and the height is the line count times the font's line
    // height, both measured with the fixed label font.
    for (String line : (List<String>)lines)
      textWidth = Math.max(textWidth, fontMetrics.stringWidth(line));

    textHeight = lines.size() * fontMetrics.getHeight();
  }
}
