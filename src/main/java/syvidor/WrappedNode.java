/*
 * Formats and parses time values for a date column, taking seconds on the scale toDate converts.
 * The kind fixed at construction picks the path: the three kinds for which loadLabels is true
 * delegate to an ExponentUnit, while fractional-day, universal and local time go through a
 * java.text Format on a Date. refresh builds the formatter and runs from the constructor, and
 * ensurePattern reapplies the current application date pattern before each date format or parse.
 */
package syvidor;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class WrappedNode extends ColumnUnit {
    /**
     * One of the TimeScale constants, read by every method to choose a path.
     */
    private int kind;
    /**
     * Built by refresh only for the three numeric kinds; stays null for the others.
     */
    public ExponentUnit numericFormat;
    /**
     * Built only for the date kinds; null for the numeric ones.
     */
    private Format dateFormat;

    public WrappedNode(String name, FormatOptions options, int type)
    {
        super(name, options, CellValueType.DATE);
        kind = type;
        refresh();
    }

    private boolean loadLabels()
    {
        // True for the kinds handled by numericFormat rather than dateFormat.
        return (kind == TimeScale.JULIAN_DAY ||
                kind == TimeScale.MODIFIED_JULIAN_DAY ||
                kind == TimeScale.JULIAN_EPOCH);
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Each call builds a fresh formatter, picking up the default locale and the application
        // date pattern current at that moment.
        Locale locale = Locale.getDefault();
        if (kind == TimeScale.JULIAN_DAY)
        {
            numericFormat = new ExponentUnit(
                "JulianDay", FormatOptions.ASTRONOMICAL, CellValueType.DATE,
                86400);
        }
        else if (kind == TimeScale.MODIFIED_JULIAN_DAY)
        {
            numericFormat = new ExponentUnit(
                "ModifiedJulianDay", FormatOptions.ASTRONOMICAL, CellValueType.DATE,
                86400, 2400000.5);
        }
        else if (kind == TimeScale.JULIAN_EPOCH)
        {
            numericFormat = new ExponentUnit(
                "JulianEpoch", FormatOptions.ASTRONOMICAL, CellValueType.DATE,
                365.25 * 86400, 4711.964407939768);
        }
        else if (kind == TimeScale.FRACTIONAL_DAY)
        { dateFormat = new DateFractionFormat(locale); }
        else
        {
            assert kind == TimeScale.UNIVERSAL_TIME ||
                kind == TimeScale.LOCAL_TIME;
            dateFormat = new SimpleDateFormat(
                AppSettings.getDatePattern() + ", HH:mm:ss", locale);
            // Only universal time gets the Universal zone; local time keeps the formatter's
            // default zone.
            if (kind == TimeScale.UNIVERSAL_TIME)
            {
                ((DateFormat) dateFormat).setTimeZone(
                    TimeZone.getTimeZone("Universal"));
            }
        }
    }

    @Override
    public final String format(double roundedValue)
    {
        if (loadLabels()) return numericFormat.format(roundedValue);
        assert kind == TimeScale.FRACTIONAL_DAY ||
            kind == TimeScale.UNIVERSAL_TIME ||
            kind == TimeScale.LOCAL_TIME;
        ensurePattern();
        Date date;
        // A value outside the range toDate can convert gives the localized TooBig label instead.
        if ((date = toDate(roundedValue)) == null)
        {
            return AppUtils.getBundleString(
                "Resources/Bundles/Label/Label", "TooBig");
        }
        return dateFormat.format(date);
    }

    @Override
    public final String formatDigits(double roundedValue, int digits)
    {
        if (loadLabels()) return numericFormat.formatDigits(roundedValue, digits);
        assert kind == TimeScale.FRACTIONAL_DAY ||
            kind == TimeScale.UNIVERSAL_TIME ||
            kind == TimeScale.LOCAL_TIME;
        String result = format(roundedValue);

        // The result may need truncating to fit the requested digit count
        if (digits >= result.length()) return result;
        // Number of characters that must go.
        int lopLimit = result.length() - digits;
        // For fraction formats the fraction precision is first lowered by that many digits, not
        // below zero, the text rebuilt, and the old precision restored.
        if (dateFormat instanceof DateFractionFormat)
        {
            int maximumFractionDigits; // save original
            DateFractionFormat fracFormat = ((DateFractionFormat) dateFormat);
            fracFormat.setPrecision(
                Math.max((maximumFractionDigits = fracFormat.fractionFormat
                    .getMaximumFractionDigits()) - lopLimit, 0));
            result = fracFormat.formatWithFraction(
                toDate(roundedValue), new StringBuffer(), null).toString();
            fracFormat.setPrecision(maximumFractionDigits);
            lopLimit = result.length() - digits;
        }
        // If more must go than exist, digits becomes 0 so a failed search below yields an empty
        // string.
        if (lopLimit > result.length()) { lopLimit = result.length(); digits = 0; }
        // For text abc def, ghi with 5 digits, the scan starts at index 5 inside def, backs up to
        // the space at 3, then to c at 2, leaving abc.
        if (lopLimit > 0)
        {
            // Cut at a field boundary at or before the digit limit
            int x = digits + 1;

            // Back up past the letters and digits of the cut field
            while (--x >= 0 && Character.isLetterOrDigit(result.charAt(x))) {}

            // Then back up past the separators to the previous letter or digit
            while (--x >= 0 && !Character.isLetterOrDigit(result.charAt(x))) {}
            result = result.substring(0, x >= 0 ? x + 1 : digits);
        }
        return result;
    }

    @Override
    public final String formatLimited(double roundedValue, int digits)
    {
        if (loadLabels()) return numericFormat.formatLimited(roundedValue, digits);
        assert kind == TimeScale.FRACTIONAL_DAY ||
            kind == TimeScale.UNIVERSAL_TIME ||
            kind == TimeScale.LOCAL_TIME;
        return formatDigits(roundedValue, digits);
    }

    @Override
    public final double parse(String s) throws ParseException
    {
        // Leading and trailing spaces are removed and runs of spaces collapsed before either path.
        s = TextUtil.collapseSpaces(TextUtil.stripTrailing(
            TextUtil.stripLeading(s), ' '));
        if (loadLabels()) return numericFormat.parse(s);
        assert kind == TimeScale.FRACTIONAL_DAY ||
               kind == TimeScale.UNIVERSAL_TIME ||
               kind == TimeScale.LOCAL_TIME;
        Date date = null;
        if (kind == TimeScale.FRACTIONAL_DAY)
        {
            if ((date = parseDate(s)) != null)
            {
                return fromDate(date);
            }
        }
        else
        {
            assert kind == TimeScale.UNIVERSAL_TIME ||
                kind == TimeScale.LOCAL_TIME;
            final String filler = ", 00:00:00";
            // try the text as is, then with ever longer tails of the filler
            int fillStart = filler.length() + 1;
            // The first try appends nothing and the last the whole filler, so text ending in an
            // hour matches once :00:00 is added.
            while (--fillStart >= 0)
            {
                if ((date = parseDate(
                    TextUtil.collapseSpaces(s + filler.substring(fillStart))
                    )) != null)
                {
                    return fromDate(date);
                }
            }
        }
        // After a failed parse the text is parsed once more only to get an error index for the
        // exception.
        ParsePosition p2;
        dateFormat.parseObject(s, p2 = new ParsePosition(0));
        throw new ParseException(s, p2.getErrorIndex());
    }

    @Override
    public final boolean isLinear() {
        if (loadLabels()) return true;
        assert kind == TimeScale.FRACTIONAL_DAY ||
            kind == TimeScale.UNIVERSAL_TIME ||
            kind == TimeScale.LOCAL_TIME;
        return false;
    }

    // 2.1086676E11 is the Unix epoch expressed in seconds of Julian days
    public static Date toDate(double juSeconds)
    {
        // Half a millisecond is added before the cast truncates; values outside the long range,
        // and NaN, give null. 1.5 seconds past the offset gives 1500 ms.
        double msEpoch = 1000 * (juSeconds - 2.1086676E11) + 0.5;
        if (Long.MIN_VALUE <= msEpoch && msEpoch <= Long.MAX_VALUE)
            return new Date((long) msEpoch);
        return null;
    }

    private static double fromDate(Date dateStamp)
    {
        // Inverse of toDate at millisecond precision; null gives NaN.
        return (dateStamp == null) ? Double.NaN :
               dateStamp.getTime() * 0.001 + 2.1086676E11;
    }

    private void ensurePattern()
    {
        SimpleDateFormat dateFormat;
        // Only a SimpleDateFormat is changed, and only when its pattern no longer starts with the
        // current setting.
        if (this.dateFormat instanceof SimpleDateFormat &&
            !(dateFormat = (SimpleDateFormat) this.dateFormat)
                .toPattern().startsWith(AppSettings.getDatePattern()))
        {
            dateFormat.applyPattern(
                AppSettings.getDatePattern() + ", HH:mm:ss");
        }
    }

    private Date parseDate(String dateStamp)
    {
        ensurePattern();
        ParsePosition pos = new ParsePosition(0);
        Date result = (Date) dateFormat.parseObject(dateStamp, pos);
        // Any unread text makes the result null, so trailing characters are rejected rather than
        // ignored.
        return pos.getIndex() == dateStamp.length() ? result : null;
    }

}
