package syvidor;

import java.text.ParsePosition;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for FamilySizeField's text box that rejects any edit leaving text its owner's integer
 * format cannot parse completely.
 */
final class NumericFilterDocument extends PlainDocument {
    private FamilySizeField owner;

    public NumericFilterDocument(FamilySizeField owner)
    {
        super();

        // Perform initialization
        this.owner = owner;
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final void insertString(int offset, String string, AttributeSet attribs) throws BadLocationException
    {
        // Collect the future text and only apply the mutation if it's valid
        String text = this.getText(0, this.getLength());
        // The candidate text is built before the mutation is applied, so a rejected insert never
        // touches the document and no listener sees an intermediate state.
        if (this.isValid(text.substring(0, offset) + string + text.substring(offset)))
        {
            super.insertString(offset, string, attribs);
        }
        else
        {
            // Warn the user to try another key
            UIManager.getLookAndFeel().provideErrorFeedback(this.owner.field);
        }
    }

    public final void remove(int offset, int length) throws BadLocationException
    {
        // Collect the future text and only apply the mutation if it's valid
        String text = this.getText(0, this.getLength());
        // An empty result is checked like any other text, so clearing the box is refused when the
        // format does not parse an empty string.
        if (this.isValid(text.substring(0, offset) + text.substring(offset + length)))
        {
            super.remove(offset, length);
        }
        else
        {
            // Warn the user to try another key
            UIManager.getLookAndFeel().provideErrorFeedback(this.owner.field);
        }
    }

    private boolean isValid(String text)
    {
        // Valid only if the whole text parses as a number
        ParsePosition parse = new ParsePosition(0);
        this.owner.format.parse(text, parse);
        // Parsing stops at the first character it cannot use; only consuming every character
        // counts as valid, so "12a" stops at 2 of 3 and fails.
        boolean valid = (parse.getIndex() == text.length());

        return valid;
    }
}
