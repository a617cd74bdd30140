package syvidor;

// Representation of a flexible array of Sphere instances.
final class SphereList
{
    // Internally grows only.
    Sphere[] items;
    // Number of elements in use.
    int count = 0;
    
    // Initializes this object.
    public SphereList()
    {
        this.items = new Sphere[16];
        this.count = 0;
    }
    
    // Invoked by JVM after this object becomes garbage.
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    // Returns this object's String representation.
    public final String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append(count).append(" spheres: ");
        for (int i = 0; i < count; ++i)
        {
            if (i > 0)
            {
                b.append(" : ");
            }
            b.append(items[i]);
        }
        return b.toString();
    }

    // Returns true if this object contains no elements, i.e., count == 0.
    public final boolean isEmpty()
    {
        return (this.count == 0);
    }

    // Appends c to this list.
    public final void add(Sphere c)
    {
        if (this.items.length == this.count)
        {
            // Capacity doubles when full, so appending costs amortized constant time.
            this.ensureCapacity(2 * this.items.length);
        }
        this.items[this.count++] = c;
    }
    
    // Copies the first size elements of s into this object.
    public final void copyFrom(SphereList s, int size)
    {
        // Grows to at least size; elements past size from an earlier, larger fill stay in the
        // array but lie beyond count.
        ensureCapacity(size);
        System.arraycopy(s.items, 0, items, 0, size);
        count = size;
    }
    
    // Allocates and installs a new array with greater length if specified length
    // is greater than items.length.
    public final void ensureCapacity(int n)
    {
        Sphere[] a;
        if (this.items.length < n)
        {
            a = this.items;
            this.items = new Sphere[n];
            // Copies the whole old array, so items past count are kept as well.
            System.arraycopy(a, 0, this.items, 0, a.length);
        }
    }
}
