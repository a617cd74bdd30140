/*
 * Writes tab-separated text tables of bodies: a time line, a blank line, a row of column names, a
 * row of unit labels, then one row per body. writeElements writes a row for each family of the
 * simulation's particles, writeObjects one for each body in the frame's current selection. Each
 * row is built by appending every cell followed by a tab, then cutting the last tab and adding the
 * line separator, so headers and cells line up column for column.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Iterator;

public final class TableWriter
{
    /**
     * Platform line ending from the line.separator property; it ends every row.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Formats the red, green, blue colour cell; because it is per instance, objectRow and
     * appendVector are not static.
     */
    private VectorFormatter vectorFormatter;
    
    public TableWriter()
    {
        vectorFormatter = new VectorFormatter();
    }
    
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    /**
     * Output is only written to; it is neither flushed nor closed here, so the caller must do
     * both.
     */
    public final void writeElements(MainFrame context, BufferedWriter output) throws IOException
    {
        Settings settings = context.document.settings;
        
        output.write(header(context));
        output.write(LINE_SEPARATOR);
        output.write(columnHeaders());
        output.write(propertyHeaders(settings));
        
        for (int index = 0; index < context.document.file.particles.families.size(); index++)
            output.write(objectRow(context.document.file.particles.getFamily(index), settings));
    }
    
    public final void writeObjects(MainFrame context, BufferedWriter output) throws IOException
    {
        Settings settings = context.document.settings;
        
        output.write(header(context));
        output.write(LINE_SEPARATOR);
        output.write(columnHeaders());
        output.write(propertyHeaders(settings));
        
        // The iterator is raw, so each element is cast to Body, and any other element type throws
        // ClassCastException.
        Iterator iterator = context.selectionIterator();
        
        while (iterator.hasNext())
            output.write(objectRow((Body)iterator.next(), settings));
    }
    
    /**
     * One line made of the localized time label, or the date label for converted files, then the
     * particles' time formatted by the unit from context.getSettings(), then that unit's label.
     */
    private static String header(MainFrame context)
    {
        StringBuilder header = new StringBuilder(30);
        
        String label = context.document.file.convertedFlag ? "Date+10" : "Time+10";
        
        appendLabel(header, label);
        appendScaled(header, context.document.file.particles.time, context.getSettings());
        appendValue(header, context.getSettings());
        
        header.setLength(header.length() - 1);
        header.append(LINE_SEPARATOR);
        
        return header.toString();
    }
    
    /**
     * Twelve localized column names, in the same order as the cells objectRow writes.
     */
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
    
    /**
     * Looks up key in the Element bundle and appends the text and a tab.
     */
    private static void appendLabel(StringBuilder row, String key)
    {
        row.append(AppUtils.getBundleString("Resources/Bundles/Element/Element", key)).append("\t");
    }
    
    /**
     * Unit labels that line up under the column names: empty for name, type and colour, then the
     * selected unit for each numeric column, with the three positions sharing the distance unit
     * and the three velocities sharing the velocity unit.
     */
    private static String propertyHeaders(Settings settings)
    {
        StringBuilder headers = new StringBuilder(500);
        
        appendValue(headers, null);
        appendValue(headers, null);
        appendValue(headers, null);
        appendValue(headers, settings.getSelection(ParameterKind.STELLAR_LUMINOSITY));
        appendValue(headers, settings.getSelection(ParameterKind.STELLAR_MASS));
        appendValue(headers, settings.getSelection(ParameterKind.STELLAR_RADIUS));
        appendValue(headers, settings.getSelection(ParameterKind.STELLAR_DISTANCE));
        appendValue(headers, settings.getSelection(ParameterKind.STELLAR_DISTANCE));
        appendValue(headers, settings.getSelection(ParameterKind.STELLAR_DISTANCE));
        appendValue(headers, settings.getSelection(ParameterKind.STELLAR_VELOCITY));
        appendValue(headers, settings.getSelection(ParameterKind.STELLAR_VELOCITY));
        appendValue(headers, settings.getSelection(ParameterKind.STELLAR_VELOCITY));
        
        headers.setLength(headers.length() - 1);
        headers.append(LINE_SEPARATOR);
        
        return headers.toString();
    }
    
    /**
     * A null unit gives an empty cell; otherwise the cell is the unit's label5 text.
     */
    private static void appendValue(StringBuilder row, ColumnUnit unit)
    {
        row.append(unit == null ? "" : unit.label5).append("\t");
    }
    
    /**
     * One data row from the body's Star state, with each number formatted by the same unit
     * selection that propertyHeaders puts above it.
     */
    private String objectRow(Body body, Settings settings)
    {
        StringBuilder objectRow = new StringBuilder(600);
        Star state = body.state;
        
        appendText(objectRow, state.getName());
        // The spectral type code is written as its BodyType name.
        appendText(objectRow, BodyType.fromCode(state.spectralType).toString());
        appendVector(objectRow, state.getRed(), state.getGreen(), state.getBlue());
        appendScaled(objectRow, state.getLuminosity(), settings.getSelection(ParameterKind.STELLAR_LUMINOSITY));
        appendScaled(objectRow, state.getMass(), settings.getSelection(ParameterKind.STELLAR_MASS));
        appendScaled(objectRow, state.getBodyRadius(), settings.getSelection(ParameterKind.STELLAR_RADIUS));
        appendScaled(objectRow, state.getPosition().getX(), settings.getSelection(ParameterKind.STELLAR_DISTANCE));
        appendScaled(objectRow, state.getPosition().getY(), settings.getSelection(ParameterKind.STELLAR_DISTANCE));
        appendScaled(objectRow, state.getPosition().getZ(), settings.getSelection(ParameterKind.STELLAR_DISTANCE));
        appendScaled(objectRow, state.getVelocity().getX(), settings.getSelection(ParameterKind.STELLAR_VELOCITY));
        appendScaled(objectRow, state.getVelocity().getY(), settings.getSelection(ParameterKind.STELLAR_VELOCITY));
        appendScaled(objectRow, state.getVelocity().getZ(), settings.getSelection(ParameterKind.STELLAR_VELOCITY));
        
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
     * The cell text comes from unit.format(value); unlike appendValue, a null unit is not allowed
     * here.
     */
    private static void appendScaled(StringBuilder row, double value, ColumnUnit unit)
    {
        appendText(row, unit.format(value));
    }
}
