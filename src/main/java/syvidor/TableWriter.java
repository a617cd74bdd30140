package syvidor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Iterator;

/**
 * Writes a tab-separated text table: a time header line, a line of column labels, a line of unit
 * symbols, then one line per body.
 */
public final class TableWriter
{
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private ColorFormatter vectorFormatter;
    
    public TableWriter()
    {
        vectorFormatter = new ColorFormatter();
    }
    
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    /**
     * Rows follow the particle list order, by index.
     */
    public final void writeElements(ActionContext context, BufferedWriter output) throws IOException
    {
        Settings settings = context.project.settings;
        
        output.write(header(context));
        output.write(LINE_SEPARATOR);
        output.write(columnHeaders());
        output.write(propertyHeaders(settings));
        
        for (int index = 0; index < context.project.file.particles.elements.size(); index++)
            output.write(objectRow(context.project.file.particles.elementAt(index), settings));
    }
    
    public final void writeObjects(ActionContext context, BufferedWriter output) throws IOException
    {
        Settings settings = context.project.settings;
        
        output.write(header(context));
        output.write(LINE_SEPARATOR);
        output.write(columnHeaders());
        output.write(propertyHeaders(settings));
        
        // Rows follow the context's body iterator instead of the particle list; the column layout
        // matches writeElements.
        Iterator iterator = context.bodyIterator();
        
        while (iterator.hasNext())
            output.write(objectRow((Body)iterator.next(), settings));
    }
    
    private static String header(ActionContext context)
    {
        StringBuilder header = new StringBuilder(30);
        
        // The header label depends on whether the file holds converted dates or plain times.
        String label = context.project.file.convertedFlag ? "Date+10" : "Time+10";
        
        appendLabel(header, label);
        // The time field is formatted by the same unit whose symbol follows it.
        appendScaled(header, context.project.file.particles.time, context.timeUnit());
        appendValue(header, context.timeUnit());
        
        // Every append adds a trailing tab, so the last one is dropped before the line break; each
        // builder must hold at least one field or this cuts real text.
        header.setLength(header.length() - 1);
        header.append(LINE_SEPARATOR);
        
        return header.toString();
    }
    
    private static String columnHeaders()
    {
        StringBuilder headers = new StringBuilder(400);
        
        appendLabel(headers, "?Name+10");
        appendLabel(headers, "?Type+10");
        appendLabel(headers, "?Color+10");
        appendLabel(headers, "?Luminosity+10");
        appendLabel(headers, "?Mass+10");
        appendLabel(headers, "?Radius+10");
        appendLabel(headers, "?AbsPosX+10");
        appendLabel(headers, "?AbsPosY+10");
        appendLabel(headers, "?AbsPosZ+10");
        appendLabel(headers, "?AbsVelX+10");
        appendLabel(headers, "?AbsVelY+10");
        appendLabel(headers, "?AbsVelZ+10");
        
        headers.setLength(headers.length() - 1);
        headers.append(LINE_SEPARATOR);
        
        return headers.toString();
    }
    
    private static void appendLabel(StringBuilder row, String key)
    {
        row.append(AppUtils.getBundleString("Resources/Bundles/Element/Element", key)).append("\t");
    }
    
    private static String propertyHeaders(Settings settings)
    {
        StringBuilder headers = new StringBuilder(500);
        
        // Name, type and color have no unit, so their cells stay empty to keep the unit line
        // aligned with the twelve column labels.
        appendValue(headers, null);
        appendValue(headers, null);
        appendValue(headers, null);
        appendValue(headers, settings.unitFor(Quantity.LUMINOSITY));
        appendValue(headers, settings.unitFor(Quantity.MASS));
        appendValue(headers, settings.unitFor(Quantity.RADIUS));
        appendValue(headers, settings.unitFor(Quantity.POSITION));
        appendValue(headers, settings.unitFor(Quantity.POSITION));
        appendValue(headers, settings.unitFor(Quantity.POSITION));
        appendValue(headers, settings.unitFor(Quantity.VELOCITY));
        appendValue(headers, settings.unitFor(Quantity.VELOCITY));
        appendValue(headers, settings.unitFor(Quantity.VELOCITY));
        
        headers.setLength(headers.length() - 1);
        headers.append(LINE_SEPARATOR);
        
        return headers.toString();
    }
    
    private static void appendValue(StringBuilder row, Unit unit)
    {
        row.append(unit == null ? "" : unit.symbol).append("\t");
    }
    
    /**
     * The fields must stay in the same order as columnHeaders and propertyHeaders, or values land
     * under the wrong label.
     */
    private String objectRow(Body body, Settings settings)
    {
        StringBuilder objectRow = new StringBuilder(600);
        Star state = body.state;
        
        appendText(objectRow, state.getName());
        // The spectral type code is turned into a body type name for display.
        appendText(objectRow, BodyType.fromCode(state.spectralType).toString());
        appendVector(objectRow, state.rgbRed(), state.rgbGreen(), state.rgbBlue());
        appendScaled(objectRow, state.getLuminosity(), settings.unitFor(Quantity.LUMINOSITY));
        appendScaled(objectRow, state.getMass2(), settings.unitFor(Quantity.MASS));
        appendScaled(objectRow, state.getRadius2(), settings.unitFor(Quantity.RADIUS));
        appendScaled(objectRow, state.getPosition().getX(), settings.unitFor(Quantity.POSITION));
        appendScaled(objectRow, state.getPosition().getY(), settings.unitFor(Quantity.POSITION));
        appendScaled(objectRow, state.getPosition().getZ(), settings.unitFor(Quantity.POSITION));
        appendScaled(objectRow, state.getVelocity().getX(), settings.unitFor(Quantity.VELOCITY));
        appendScaled(objectRow, state.getVelocity().getY(), settings.unitFor(Quantity.VELOCITY));
        appendScaled(objectRow, state.getVelocity().getZ(), settings.unitFor(Quantity.VELOCITY));
        
        objectRow.setLength(objectRow.length() - 1);
        objectRow.append(LINE_SEPARATOR);
        
        return objectRow.toString();
    }
    
    private static void appendText(StringBuilder row, String text)
    {
        row.append(text).append("\t");
    }
    
    private void appendVector(StringBuilder row, int red, int green, int blue)
    {
        int[] vector = {red, green, blue};
        row.append(vectorFormatter.format(vector)).append("\t");
    }
    
    /**
     * Requires a non-null unit; only the header rows accept null.
     */
    private static void appendScaled(StringBuilder row, double value, Unit unit)
    {
        appendText(row, unit.format(value));
    }
}
