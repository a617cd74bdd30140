/*
 * Declares an adjustable value with scale, offset and range settings on top of Mapper, plus a
 * reflective factory.
 */
package syvidor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public interface Adjustable extends Mapper 
{

  public double getValue();

  public void setValue(double value);

  public void reset();

  public void setScale(double adjustableScale);

  public void setOffset(double offset);

  public void setRange(double range);

  public void copyFrom(Adjustable other);

  /**
   * Creates an instance of the given class through its public no-argument constructor.
   */
  public static Adjustable newInstance2(Class type) 
  {
    try 
    {
      Constructor constructor = type.getConstructor();
      // Reflection failures are printed and then reach the IllegalArgumentException below; a class
      // that is not an Adjustable throws an uncaught ClassCastException.
      return (Adjustable) constructor.newInstance();
    } 
    
    catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException x) 
    {
      x.printStackTrace();
    }
    throw new IllegalArgumentException(type.toString());
  }
}
