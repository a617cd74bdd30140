/*
 * An undo step that keeps the alternate state of a BinaryStreamable object in a temporary file. At
 * construction, the object's current bytes are saved to the file. Each undo or redo captures the
 * present state in memory, loads the object from the file, then writes the captured bytes back, so
 * the file always holds the state to switch to next. Undo and redo therefore perform the same
 * swap, after AbstractUndoableEdit's own checks pass. I/O failures only print their message to
 * standard error.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.undo.AbstractUndoableEdit;

public final class UndoableStateEdit extends AbstractUndoableEdit
{
    private BinaryStreamable state;
    private String presentationName;
    private File tempFile;
    
    public UndoableStateEdit(BinaryStreamable state, String presentationName)
    {
        this.state = state;
        this.presentationName = presentationName;
        
        try
        {
            // The file is marked for deletion when the JVM exits normally.
            tempFile = File.createTempFile("ast", null);
            tempFile.deleteOnExit();
            writeTempFile(snapshot());
        }
        catch (IOException exception)
        {
            System.err.println(exception.getMessage());
        }
    }
    
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    @Override
    public final String toString()
    {
        return getClass().getName();
    }
    
    @Override public final void redo()
    {
        super.redo();
        
        try
        {
            applyState();
        }
        catch (IOException exception)
        {
            System.err.println(exception.getMessage());
        }
    }
    
    @Override public final void undo()
    {
        super.undo();
        
        try
        {
            applyState();
        }
        catch (IOException exception)
        {
            System.err.println(exception.getMessage());
        }
    }
    
    @Override public final String getPresentationName()
    {
        return presentationName;
    }
    
    /**
     * The current state must be captured before readFrom replaces it; otherwise the bytes written
     * back would already be the restored ones.
     */
    private void applyState() throws IOException
    {
        byte[] snapshot = snapshot();
        readTempFile();
        writeTempFile(snapshot);
    }
    
    /**
     * Closing the data stream also closes the buffered and file streams beneath it.
     */
    private void readTempFile() throws IOException
    {
        FileInputStream file = new FileInputStream(tempFile);
        BufferedInputStream buffer = new BufferedInputStream(file);
        DataInputStream stream = new DataInputStream(buffer);
        state.readFrom(stream);
        stream.close();
    }
    
    /**
     * Serializes the state into a byte array through writeTo.
     */
    private byte[] snapshot() throws IOException
    {
        ByteArrayOutputStream memory = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(memory);
        
        state.writeTo(stream);
        stream.flush();
        stream.close();
        
        return memory.toByteArray();
    }
    
    private void writeTempFile(byte[] snapshot) throws IOException
    {
        FileOutputStream file = new FileOutputStream(tempFile);
        BufferedOutputStream buffer = new BufferedOutputStream(file);
        DataOutputStream stream = new DataOutputStream(buffer);
        
        stream.write(snapshot);
        stream.flush();
        stream.close();
    }
}
