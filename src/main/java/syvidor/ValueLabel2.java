/*
 * JLabel for one value that shows '-' for empty text, shortens long text and keeps the full text
 * in its tooltip; setQuantity writes formatted numbers with units.
 */
package syvidor;

import javax.swing.JLabel;

final class ValueLabel2 extends JLabel
{
    private static boolean assertionsDisabled = !(ElementInfoPanel2.class).desiredAssertionStatus();

    public ValueLabel2()
    {
        super();
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final void setText(String value)
    {
        String substring;
        String str;
        // Null and empty text both become '-'. Text over 20 characters keeps its first 17 plus
        // '...', so a 25-character value shows as 20 characters while the tooltip keeps all 25.
        if (value == null || value.length() == 0)
        {
            value = "-";
        }
        str = value;
        if (value.length() > 20)
        {
            substring = value.substring(0, 17);
            str = substring.concat("...");
        }
        super.setText(str);
        setToolTipText(value);
    }

    public final void setQuantity(double value, ColumnUnit unit)
    {
        String text;
        
        if (!assertionsDisabled && unit == null)
        {
            throw new AssertionError();
        }
        // A zero in a POWER-dimension unit is shown as '-'.
        if (value == 0.0 && unit.dimension == CellValueType.POWER)
        {
            setText((String)null);
            return;
        }
        // SuffixedUnit text gets the unit label only when its maxPrecision is 0, and other units
        // always get it; super.setText skips the shortening.
        if (unit instanceof SuffixedUnit)
        {
            text = unit.formatLimited(value, 7);
            if (((SuffixedUnit)unit).maxPrecision == 0)
            {
                text = text + " " + unit.label5;
            }
        }
        else
        {
            text = unit.formatLimited(value, 7) + " " + unit.label5;
        }
        super.setText(text);
        setToolTipText(UiHelper.formatValue(value, unit));
    }
}
