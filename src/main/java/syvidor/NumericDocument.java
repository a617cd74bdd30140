/*
 * Text model for a ValueEditor's field that vetoes edits leaving text the editor's model cannot
 * parse. insertString and remove each build the text as it would be after the edit, test it with
 * acceptsText, and either apply the edit or trigger the look and feel's error feedback on the
 * owner's text field, leaving the text unchanged. Under a non-linear unit an edit is accepted even
 * when parsing fails.
 */
package syvidor;

import java.text.ParseException;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

//S W I N G --------------------------------------------------------------------------------------+
//  N U M E R I C    D O C U M E N T                                                                |
//------------------------------------------------------------------------------------------------+

final class NumericDocument
extends PlainDocument
{
  public NumericDocument(ValueEditor owner)
  {
    this.owner = owner;
  }

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

//----------------------------------------------------------------------

  public final void insertString(int loc, String str, AttributeSet atset) throws BadLocationException
  {
    String      inserted = this.getText(0, this.getLength());
    StringBuffer buf     = new StringBuffer(inserted);
    // For the text "12" with "." inserted at 1, the text tested is "1.2".
    buf = (buf.insert(loc, str));

    if (acceptsText(buf.toString()))
    {
      super.insertString(loc, str, atset);
    }
    else
    {
      UIManager.getLookAndFeel().provideErrorFeedback(owner.textField);
    }
  }

//----------------------------------------------------------------------

  public final void remove(int loc, int len) throws BadLocationException
  {
    String deleted = this.getText(0, this.getLength());
    // For the text "1.5" with loc 1 and len 1, the text tested is "15".
    String remaining = deleted.substring(0, loc) + deleted.substring(loc + len);

    // A replace, such as setText over existing text, goes through remove before insertString, so
    // the text left after the removal must pass on its own.
    if (acceptsText(remaining))
    {
      super.remove(loc, len);
    }
    else
    {
      UIManager.getLookAndFeel().provideErrorFeedback(owner.textField);
    }
  }

//----------------------------------------------------------------------

  private boolean acceptsText(String str)
  {
    try
    {
      // Only whether a ParseException is thrown matters; the parsed value is discarded.
      owner.model.parse(str);
      return true;
    }
    catch (ParseException x)
    {
      // Equivalent to returning !isLinear(): a linear unit rejects unparsable text, another unit
      // lets it through.
      return (!owner.model.unit.isLinear() ? true : false);
    }
  }

  //--- Private Definitions -----------------------------------------------------------------------

  private ValueEditor owner;
}
