package syvidor;

/**
 * Provides a mutable object for building strings in HTML form for display in labels.
 */
final class HtmlLabelBuilder
{
    private StringBuilder buffer;

    /**
     * Constructs a string builder with the given capacity (in characters).
     */
    public HtmlLabelBuilder(int capacity)
    {
        buffer = new StringBuilder(capacity);
    }

    /**
     * Finalizes this object.
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Converts this object to string form, including the closing HTML tag.
     */
    @Override
    public String toString()
    {
        // The closing tag is appended only for the returned copy and then removed, so the builder
        // can go on adding rows and be converted again.
        buffer.append("</html>");
        String result = buffer.toString();
        // Seven is the length of the "</html>" tag appended above.
        buffer.setLength(buffer.length() - 7);
        return result;
    }

    /**
     * Appends the specified line (value) to this builder.
     */
    public void addLine(String key,
                        String value)
    {
        appendRow(AppUtils.getBundleString("Resources/Bundles/Label/Label", key), value, null);
    }

    /**
     * Appends the specified value to this builder.
     */
    public void addValueLine(String key,
                                      ColumnUnit unit,
                                      double value,
                                      int digits)
    {
        appendRow(AppUtils.getBundleString("Resources/Bundles/Label/Label", key), unit.formatDigits(value, digits), unit.label5);
    }

    /**
     * Appends an HTML row to this builder.
     * @param name   the row's label.
     * @param value  the text to display, or null.
     * @param suffix the text after the value, or null.
     */
    private void appendRow(String name,
                                     String value,
                                     String suffix)
    {
        // The first row opens the html tag and every later row is separated by a line break, so an
        // empty builder gives a string that is just "</html>".
        buffer.append((buffer.length() == 0) ? "<html>" : "<br>");
        buffer.append("&nbsp;").append(name);
        // With a null value only the name is shown, and any suffix is dropped along with it.
        if (value != null) {
            buffer.append(": ").append(value);
            if (suffix != null) {
                buffer.append(" ").append(suffix);
            }
        }
    }
}
