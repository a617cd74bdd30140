package syvidor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A set of orbital elements corresponding to objects of a particular class.
 */
public class ObjectDataSet implements BinaryStreamable, Iterable
{
  /**
   * The orbital elements.
   */
  public List elements = new ArrayList();

  /**
   * The class of the orbital elements that this set contains. This can be,
   * for example, the <code>CometElements</code> class.
   */
  private Class elementClass;

  /**
   * Creates an empty set of orbital elements.
   */
  public ObjectDataSet(Class clazz)
  {
    elementClass = clazz;
  }

  /**
   * Creates a set of orbital elements from a file containing serial data. 
   * If the file is empty, the set remains empty.
   */
  public ObjectDataSet(Class clazz, File file) throws IOException
  {
    this(clazz);

    load(file);
  }

  /**
   * Called by the garbage collector on an object when garbage collection
   * determines that there are no more references to the object.
   */
  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  // Object overrides.

  /**
   * Returns a string representation of the object.
   */
  @Override
  public String toString()
  {
    return getClass().getName();
  }

  // Iterable interface.

  @Override
  public Iterator iterator()
  {
    return elements.iterator();
  }

  // BinaryStreamable interface.

  @Override
  public final void readFrom(DataInput in) throws IOException
  {
    // The stream holds one format byte and then the elements back to back with no count, so
    // reading stops only on an IOException.
    byte objectType = in.readByte();
    if (objectType != 1)
      throw new UnknownFormatException(objectType);

    // The set is cleared only after the format byte is read, so an empty file leaves earlier
    // contents in place.
    clear();

    // ends only when an element constructor throws an IOException,
    // such as at the end of the stream
    while (true)
    {
      try
      {
        // elementClass must declare a constructor taking DataInput, and each call reads one
        // element from the shared stream.
        Constructor method = elementClass.getDeclaredConstructor(new Class[]
        {
          DataInput.class
        });
        add((OrbitalElements)method.newInstance(new Object[]
        {
          in
        }));
      }

      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }

      catch (InstantiationException e)
      {
        e.printStackTrace();
      }

      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }

      catch (InvocationTargetException e)
      {
        // Reflection wraps constructor exceptions. IOExceptions, including EOFException at the end
        // of the stream, are rethrown to end the loop.
        Throwable t = e.getTargetException();
        if (t instanceof IOException)
          throw (IOException)t;
        else
          e.printStackTrace();
      }
    }
  }

  @Override
  public final void writeTo(DataOutput out) throws IOException
  {
    // No count or terminator is written. Nothing else may follow the set in the same stream, since
    // readFrom consumes to the end.
    out.writeByte(1); // object type
    for (int i = 0; i < elements.size(); i++)
    {
      OrbitalElements thisElement = (OrbitalElements)elements.get(i);
      thisElement.writeTo(out);
    }
  }

  // Other routines.

  /**
   * Returns the number of elements.
   */
  public final int size()
  {
    return elements.size();
  }

  /**
   * Returns the element with the specified number.
   */
  public final OrbitalElements get(int i)
  {
    assert i >= 0 && i < size() : i;
    return (OrbitalElements)elements.get(i);
  }

  /**
   * Removes all the elements.
   */
  public final void clear()
  {
    elements.clear();
  }

  /**
   * Adds this orbital elements structure to the data set.
   */
  public final void add(OrbitalElements newElements)
  {
    assert newElements != null;

    elements.add(newElements);
  }

  /**
   * Loads all the elements from file.
   */
  public final void load(File file) throws IOException
  {
    // End of file is the normal end of the set. An element cut short also ends in EOFException, so
    // it is dropped and the earlier elements are kept.
    try
    {
      FileInputStream fis = new FileInputStream(file);
      BufferedInputStream bis = new BufferedInputStream(fis);
      DataInputStream in = new DataInputStream(bis);

      try
      {
        readFrom(in);
      }

      finally
      {
        // Closing the outermost stream also closes the file stream beneath it.
        in.close();
      }
    }

    catch (EOFException ex)
    {
      // nothing to be done
    }
  }

  /**
   * Saves all the elements to file.
   */
  public final void save(File file) throws IOException
  {
    FileOutputStream fos = new FileOutputStream(file);
    BufferedOutputStream bos = new BufferedOutputStream(fos);
    DataOutputStream out = new DataOutputStream(bos);
    writeTo(out);
    out.flush();
    out.close();
  }
}
