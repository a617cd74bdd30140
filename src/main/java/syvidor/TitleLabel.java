/*
 * Displays read-only styled text that looks like a label but can be made selectable, by wrapping a
 * transparent, borderless, non-editable JTextPane. The constructor copies the font's family, size,
 * bold and italic flags into one attribute set, left aligned, and applies it to both characters
 * and paragraphs. It also sets the preferred height from the number of text lines. center switches
 * every paragraph to centered alignment, and setSelectable toggles focus and a select-all-on-click
 * listener.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public final class TitleLabel extends JComponent {
    private JTextPane textPane;
    private DefaultStyledDocument document;
    private SimpleAttributeSet attributes;
    private SelectAllOnClick clickListener;

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public TitleLabel(String text) {
        this(text, UIManager.getFont("Label.font"));
    }

    public TitleLabel(String text, Font font) {
        this.attributes = new SimpleAttributeSet();
        // Alignment 0 is StyleConstants.ALIGN_LEFT; center later sets 1, ALIGN_CENTER, on this
        // same attribute set.
        StyleConstants.setAlignment(this.attributes, 0);
        StyleConstants.setFontFamily(this.attributes, font.getFamily());
        StyleConstants.setBold(this.attributes, font.isBold());
        StyleConstants.setItalic(this.attributes, font.isItalic());
        StyleConstants.setFontSize(this.attributes, font.getSize());
        this.document = new DefaultStyledDocument();

        try {
            this.document.insertString(0, text, this.attributes);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        // The true flag replaces the paragraph attributes instead of merging them with existing
        // ones.
        this.document.setParagraphAttributes(0, this.document.getLength(), this.attributes, true);
        this.textPane = new JTextPane();
        this.textPane.setDocument(this.document);
        this.textPane.setEditable(false);
        this.textPane.setOpaque(false);
        this.textPane.setBorder(null);
        this.setLayout(new BorderLayout());
        this.add(this.textPane, "Center");
        // The label starts unselectable; no listener exists yet, and removing a null mouse
        // listener has no effect.
        this.setSelectable(false);

        // Height is one line per newline-separated row of the text.
        int lines = 1;
        for (int index = 0; index < text.length(); ++index) {
            if (text.charAt(index) == '\n') {
                ++lines;
            }
        }

        FontRenderContext context = new FontRenderContext(new AffineTransform(),
                                                       true, true);
        // Each line is given the whole text's line height plus one pixel. For example, text with
        // two newlines and a 16-pixel line height gets 3 × 17 = 51 pixels. The width stays at what
        // the layout reports.
        float lineHeight = font.getLineMetrics(text, context).getHeight() + 1.0F;
        this.setPreferredSize(new Dimension(this.getPreferredSize().width,
                                             (int) ((float) lines * lineHeight)));
    }

    public final void center() {
        StyleConstants.setAlignment(this.attributes, 1);
        this.document.setParagraphAttributes(0,
                                             this.document.getLength(),
                                             this.attributes, true);
    }

    public final void setSelectable(boolean selectable) {
        // Turning focus off keeps the pane from taking keyboard focus while it acts as a plain
        // label.
        this.textPane.setFocusable(selectable);
        if (selectable) {
            if (this.clickListener == null) {
                // The listener is created once and reused on later toggles.
                this.clickListener = new SelectAllOnClick(this.textPane);
            }

            this.textPane.addMouseListener(this.clickListener);
        } else {
            this.textPane.removeMouseListener(this.clickListener);
        }

    }
}
