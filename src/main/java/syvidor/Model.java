/*
 * Declares a typed, named numeric value with an element count and class, observer and handler
 * registration, clearing and updating.
 */
package syvidor;

public interface Model
{
    public byte getType();
    
    public String getName4();
    
    public int getCount();
    
    public Class getElementClass();
    
    public double getValue();
    
    public void setValue(double newValue);
    
    public void addObserver(SimulationConfig observer);
    
    public void addHandler(Cluster2 p1);
    
    public void clear();
    
    public void update();
}
