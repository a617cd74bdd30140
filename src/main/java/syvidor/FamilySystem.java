/*
 * Holds a list of families kept in ascending order of their star codes, so that codes can be found
 * by binary search, and a particle list that rebuild and the creator thread use to refill those
 * families. The visitor methods, add, remove and touch throw LockedException while the system is
 * locked, while rebuild, refresh and the setters do not check the lock. Most changes end by
 * resetting the index object and then firing a numbered event to two listener lists. The event
 * kinds are 0 for structure or state changes, 1 for changes to the index settings, 2 for time, 3
 * for the sample count and 4 for the lock. A copy is made by writing the whole system to bytes and
 * reading it back, which also gives readFrom and writeTo a single shared layout.
 */
package syvidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;

/**
 * A system of body families.
 */
public final class FamilySystem implements BinaryStreamable, ExtendedVisitor, Cloneable
{
    /**
     * All families of the system, kept sorted by the code of their star.
     */
    public ArrayList families;
    /**
     * The particles used when the families are rebuilt.
     */
    public ArrayList bodies;
    /**
     * The thread started by {@link #startCreator}.
     */
    public Thread creatorThread;
    /**
     * Holds the selection, two flags and a level; every setter below changes it and then resets
     * it, and so do add, remove, loading, refresh and touch.
     */
    private DisplayOptions index;
    /**
     * The current time of the simulation.
     */
    public double time;
    /**
     * The sample count given to the satellites of every family.
     */
    public int sampleCount;
    /**
     * While set, changes to the structure throw a LockedException.
     */
    public boolean locked;
    /**
     * The last code handed out to a star that had no valid code.
     */
    private int nextId;
    
    /**
     * Runs BodySync over the particle list during rebuild; rebuild sets its time before each run.
     */
    private BodySync bodyCache = new BodySync(this);
    public BodyUpdater tracker = new BodyUpdater(this);
    private BodyListenerList listeners = new BodyListenerList();
    private ChangeListenerList otherListeners = new ChangeListenerList();
    /**
     * Holds one switch for each event kind from 0 to 4, and fireEvent skips any kind whose switch
     * is off; both constructors turn every switch on.
     */
    public boolean[] eventEnabled = new boolean[5];
    
    public FamilySystem()
    {
        // Delegates to the private constructor; that constructor never reads its byte argument,
        // which keeps its signature apart from this public one.
        this((byte) 0);
    }
    private FamilySystem(byte ignored)
    {
        int k = eventEnabled.length;
        while (--k >= 0) eventEnabled[k] = true;
        
        families = new ArrayList(10);
        bodies = new ArrayList(10);
        index = new DefaultIndex(this);
        
        time = 0.0;
        sampleCount = 50;
        locked = false;
        // With nextId at 999999999 and no larger code in use, the first code nextFreeId hands out
        // is 1000000000.
        nextId = 999999999;
    }
    /**
     * Called only by copy; fields that the stream does not fill start at their Java defaults, so
     * sampleCount is 0 when readFrom runs.
     */
    private FamilySystem(DataInput in) throws IOException
    {
        int k = eventEnabled.length;
        while (--k >= 0) eventEnabled[k] = true;
        
        families = new ArrayList();
        bodies = new ArrayList();
        index = new DefaultIndex(this);
        
        readFrom(in);
    }
    
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    @Override
    public final String toString()
    {
        // Two families whose names are A and B give "2 families: A, B".
        StringBuilder builder = new StringBuilder();
        final int size = families.size();
        builder.append(size + " families: ");
        for (int i = 0; i < size; ++i)
        {
            if (i != 0) builder.append(", ");
            builder.append(getFamily(i).getName());
        }
        return builder.toString();
    }
    
    /**
     * Returns a deep copy of the whole FamilySystem.
     */
    private FamilySystem copy()
    {
        assert isConsistent();
        
        try
        {
            // Round trip: writeTo fills a byte array in the version-8 layout, and the reading
            // constructor builds new Star objects from it.
            ByteArrayOutputStream boStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(boStream);
            writeTo(out);
            ByteArrayInputStream biStream = new ByteArrayInputStream(boStream.toByteArray());
            DataInputStream in = new DataInputStream(biStream);
            FamilySystem clone = new FamilySystem(in);
            // listeners are not copied
            clone.listeners = new BodyListenerList();
            clone.otherListeners = new ChangeListenerList();
            assert clone.isConsistent();
            return clone;
        }
        catch (IOException e) { throw new RuntimeException("'IOException' while cloning!"); }
    }
    
    @Override
    public final void visitMatrix(Frame2 matrix)
    {
        if (locked) throw new LockedException();
        assert isConsistent();
        
        final int size = families.size();
        // Only families whose isRoot is true are handed the visitor; event 0 follows, and a locked
        // system throws before anything is visited. The next three visit methods follow the same
        // pattern.
        for (int i = 0; i < size; ++i) { Body c; if ((c = getFamily(i)).isRoot()) c.visitMatrix(matrix); }
        
        assert isConsistent();
        fireEvent(0);
    }
    
    @Override
    public final void visitVector(Vector33 vector)
    {
        if (locked) throw new LockedException();
        assert isConsistent();
        
        final int size = families.size();
        for (int i = 0; i < size; ++i) { Body c; if ((c = getFamily(i)).isRoot()) c.visitVector(vector); }
        
        assert isConsistent();
        fireEvent(0);
    }
    
    @Override
    public final void visitTransformable(Pose transformable)
    {
        if (locked) throw new LockedException();
        assert isConsistent();
        
        final int size = families.size();
        for (int i = 0; i < size; ++i) { Body c; if ((c = getFamily(i)).isRoot()) c.visitTransformable(transformable); }
        
        assert isConsistent();
        fireEvent(0);
    }
    
    @Override
    public final void visitScalar(Scalar scalar)
    {
        if (locked) throw new LockedException();
        assert isConsistent();
        
        final int size = families.size();
        for (int i = 0; i < size; ++i) { Body c; if ((c = getFamily(i)).isRoot()) c.visitScalar(scalar); }
        // After the families are visited, the system time advances by the same scalar value, and
        // event 2 is fired instead of event 0.
        time += scalar.value;
        
        assert isConsistent();
        fireEvent(2);
    }
    
    @Override
    public final void visitPoint(Point3 point)
    {
        if (locked) throw new LockedException();
        assert isConsistent();
        
        final int size = families.size();
        for (int i = 0; i < size; ++i) { Body c; if ((c = getFamily(i)).isRoot()) c.visitPoint(point); }
        
        assert isConsistent();
        fireEvent(0);
    }
    
    @Override
    public final void readFrom(DataInput in) throws IOException
    {
        final double oldTime = time;
        byte byteIn;
        // Two stream layouts are read: 8, as written by writeTo, and 7, which has no enabled flag
        // and no sample count and does not set any satellite capacity; any other first byte throws
        // UnknownFormatException.
        if ((byteIn = in.readByte()) == 8)
        {
            int size;
            families.clear();
            families.ensureCapacity(size = in.readInt());
            for (int i = 0; i < size; ++i)
            {
                Star state = new Star(in);
                // Capacity first takes the current sampleCount, which is 0 when called from the
                // reading constructor; setSampleCount below resizes every star if the stored count
                // differs, so a stored 50 over a current 0 resizes all stars to 50.
                state.satellites.setCapacity(sampleCount);
                families.add(new Body(state));
            }
            // Stars may come from the stream out of code order, so the list is sorted before any
            // lookup by code.
            sortIfNeeded();
            
            setEnabled(in.readBoolean());
            time = in.readDouble();
            int num;
            // A stored count below 3 falls back to 50; setSampleCount then clamps larger values to
            // 1000.
            if ((num = in.readInt()) < 3) num = 50;
            setSampleCount(num);
            // Reads the placeholder int that writeTo writes as 0.
            in.readInt(); // ignored
            setLocked(in.readBoolean());
            // Reads the placeholder boolean that writeTo writes as false.
            in.readBoolean(); // ignored
            nextId = in.readInt();
        }
        else if (byteIn == 7)
        {
            int size;
            families.clear();
            families.ensureCapacity(size = in.readInt());
            for (int i = 0; i < size; ++i)
            {
                Star state = new Star(in);
                families.add(new Body(state));
            }
            sortIfNeeded();
            
            time = in.readDouble();
            in.readInt(); // ignored
            in.readInt(); // ignored
            setLocked(in.readBoolean());
            in.readBoolean(); // ignored
            nextId = in.readInt();
        }
        else throw new UnknownFormatException();
        
        // Each star loaded with an empty sample list is given one sample at the loaded time and
        // its current position; stars that already have samples are skipped.
        int i = families.size();
        while (--i >= 0)
        {
            Star s = getFamily(i).state;
            if (!s.satellites.isEmpty()) continue;
            s.addParticle(time, s.getPosition());
        }
        
        index.reset();
        fireEvent(0);
        // The time is read without setTime, so its listeners hear of a new time here.
        if (time != oldTime) fireEvent(2);
    }
    
    @Override
    public final void writeTo(DataOutput out) throws IOException
    {
        // Writes version byte 8; the fields below must stay in exactly the order that the
        // version-8 branch of readFrom reads them.
        out.writeByte(8);
        
        final int size = families.size();
        out.writeInt(size);
        for (int i = 0; i < size; ++i) getFamily(i).state.writeTo(out);
        
        out.writeBoolean(isFlagged());
        out.writeDouble(time);
        out.writeInt(sampleCount);
        out.writeInt(0);
        out.writeBoolean(locked);
        out.writeBoolean(false);
        out.writeInt(nextId);
    }
    
    public final FamilyList collectBodies()
    {
        // Stars are added in the families' code order.
        FamilyList children = new FamilyList(families.size());
        final int size = families.size();
        for (int i = 0; i < size; ++i) children.add(getFamily(i).state);
        return children;
    }
    
    public final Body getFamily(int index)
    {
        assert index >= 0 && index < families.size() : index;
        return (Body) families.get(index);
    }
    
    public final Body getSelected()
    {
        return index.getChoice();
    }
    
    public final Cluster getSelectedOrRoot()
    {
        // With nothing selected, the caller gets a list of every star instead of a single family.
        Body c = getSelected();
        if (c == null) return collectBodies();
        return c;
    }
    
    public final boolean isFlagged()
    {
        return index.isFlagA();
    }
    
    public final boolean isPrimaryVisible()
    {
        Body c;
        // With no families, a new Body gives the answer; otherwise the selected family does, or
        // the first family when nothing is selected.
        if (families.isEmpty()) c = new Body();
        else if ((c = getSelected()) == null) c = getFamily(0);
        return c.parentLink.tracking;
    }
    
    public final double getTime()
    {
        return time;
    }
    
    public final void setEnabled(boolean enabled)
    {
        // Event 1 fires before the index reset and event 0 after it; nothing fires when the flag
        // already holds the requested value. setAux and setScale keep the same order.
        if (index.isFlagA() != enabled)
        {
            index.setFlagA(enabled);
            fireEvent(1);
            index.reset();
            fireEvent(0);
        }
    }
    
    public final void setAllEnabled(boolean enabled)
    {
        // Only the reference family from isPrimaryVisible is compared, so if it already matches,
        // no family changes even when others differ.
        if (isPrimaryVisible() == enabled) return;
        
        final int size = families.size();
        for (int i = 0; i < size; ++i) getFamily(i).parentLink.setTracking(enabled);
        
        fireEvent(1);
        index.reset();
        fireEvent(0);
    }
    
    public final void setAux(boolean condition)
    {
        if (index.isFlagB() != condition)
        {
            index.setFlagB(condition);
            fireEvent(1);
            index.reset();
            fireEvent(0);
        }
    }
    
    public final void setScale(double value)
    {
        if (index.getLevel() != value)
        {
            index.setLevel(value);
            fireEvent(1);
            index.reset();
            fireEvent(0);
        }
    }
    
    public final void setTime(double newTime)
    {
        // For example, moving from time 10 to 15 visits with Scalar(5); the movement, the time
        // update and the events all go through visitScalar, so this throws when locked.
        if (time != newTime) visitScalar(new Scalar(newTime - time));
    }
    
    public final void setSampleCount(int count)
    {
        // For example, 2 becomes 3 and 5000 becomes 1000; an unchanged count returns before any
        // star is resized or an event is fired.
        count = MathUtil.clamp(3, count, 1000);
        if (sampleCount == count) return;
        sampleCount = count;
        
        int i = families.size();
        while (--i >= 0) ((Body) families.get(i)).state.satellites.setCapacity(count);
        fireEvent(3);
    }
    
    public final void setLocked(boolean state)
    {
        // Event 4 fires only when the lock actually changes.
        if (locked == state) return;
        locked = state;
        fireEvent(4);
    }
    
    /**
     * Adds the given subfamily.
     */
    public final void add(Body subfamily)
    {
        // Wraps the single family in a one-element list so that it takes the same checks, code
        // assignment, time shift and event as addAll.
        addAll(Arrays.asList(new Body[] {subfamily}));
    }
    
    /**
     * Adds all the given subfamilies.
     */
    public final void addAll(List subfamilies)
    {
        if (locked) throw new LockedException();
        
        for (int i = 0; i < subfamilies.size(); ++i)
        {
            Body child = (Body) subfamilies.get(i);
            Star state = child.state;
            // Codes at or below 0 and at or above 1000000000 are replaced through nextFreeId; the
            // appended families stay unsorted until the loop ends.
            if (state.code <= 0 || state.code >= 1000000000) state.code = nextFreeId();
            
            // shift the family to the current time of the system
            final Scalar n = new Scalar(time - state.getTime());
            // A star at time 3 added to a system at time 8 is visited with Scalar(5).
            child.visitScalar(n);
            state.satellites.setCapacity(sampleCount);
            
            families.add(child);
        }
        // One sort after the loop orders every appended family.
        sortIfNeeded();
        
        index.reset();
        fireEvent(0);
    }
    
    /**
     * Removes all the given subfamilies.
     */
    public final void removeAll(List subfamilies)
    {
        if (locked) throw new LockedException();
        
        for (int i = 0; i < subfamilies.size(); ++i)
        {
            Body child = (Body) subfamilies.get(i);
            // Detaches each family's children before the family leaves the list; the list removes
            // by equals, and a family that is not in it only has its children detached.
            child.removeAllChildren();
            families.remove(child);
        }
        
        index.reset();
        fireEvent(0);
    }
    
    /**
     * Returns the index of the family of the star with the given code, or -1.
     */
    public final int indexOfId(int code)
    {
        assert isSorted();
        
        // Binary search over sorted codes: with codes [10, 20, 30], looking up 25 gives m=1
        // (20<25, so a=2), then m=2 (30>25, so b=1), and the loop ends with -1.
        int a = 0;
        int b = families.size() - 1;
        while (a <= b)
        {
            // An unsigned shift halves the sum without giving a negative index, even when a + b
            // overflows an int.
            int m = (a + b) >>> 1;
            int cmp = getFamily(m).state.code;
            if (cmp < code) a = m + 1;
            else if (cmp > code) b = m - 1;
            else return m;
        }
        return -1;
    }
    
    /**
     * Whether a family with the given code exists.
     */
    public final boolean containsId(int code)
    {
        return indexOfId(code) >= 0;
    }
    
    /**
     * Returns the family with the code of the given star, or <code>null</code> if the code is not found.
     */
    public final Body find(Star state)
    {
        int i = indexOfId(state.code);
        if (i >= 0) return getFamily(i);
        return null;
    }
    
    /**
     * Returns the family with the given code, or <code>null</code> if the code is not found.
     */
    public final Body findById(int code)
    {
        int i = indexOfId(code);
        if (i >= 0) return getFamily(i);
        return null;
    }
    
    /**
     * Returns the first family whose star has the given name, case-insensitive, or <code>null</code> if the
     * name is not found.
     */
    public final Body findByName(String name)
    {
        // Linear scan that keeps the first match in code order.
        int index = -1;
        for (int i = 0, count = families.size(); i < count; ++i)
        {
            if (getFamily(i).state.name.equalsIgnoreCase(name))
            {
                index = i;
                break;
            }
        }
        if (index >= 0) return getFamily(index);
        return null;
    }
    
    /**
     * Returns the first family whose star has the code 10, or <code>null</code>.
     */
    public final Body findRootFamily()
    {
        final int size = families.size();
        for (int i = 0; i < size; ++i)
        {
            // Linear scan that returns the first family with code 10 in list order.
            if (getFamily(i).state.code == 10) return getFamily(i);
        }
        return null;
    }
    
    /**
     * Returns the first family whose star is a sun, or <code>null</code> if none are found.
     */
    public final Body findOpen()
    {
        final int size = families.size();
        for (int i = 0; i < size; ++i) if (getFamily(i).state.isSun()) return getFamily(i);
        return null;
    }
    
    /**
     * Rebuilds the families from the particles of the given cluster at the given time.  Families that receive no
     * particle are removed.
     */
    public final void rebuild(Cluster2 s, double time)
    {
        // The cluster is ungrouped before its particle list is walked.
        s.ungroup();
        bodies.clear();
        // Walks the cluster's linked list from the node after head, casting each node to Particle.
        for (Context node = s.head.next; node != null; node = node.next)
        {
            Particle b = (Particle) node;
            bodies.add(b);
        }
        
        int i = families.size();
        while (--i >= 0)
        {
            // Clearing the names marks every family as unfilled; BodySync then sets the name of
            // each family that receives a particle and creates any family whose code is missing.
            getFamily(i).removeAllChildren();
            getFamily(i).state.name = null;
        }
        bodyCache.time = time;
        // Processes one index per particle; see BodySync.process.
        bodyCache.runSteps(bodyCache.owner.bodies.size());
        
        // Families still named null received no particle, or received one whose name was null, and
        // are removed; walking backwards keeps the indexes not yet visited valid.
        i = families.size();
        while (--i >= 0) if (getFamily(i).state.name == null) families.remove(i);
        
        // Sets the time directly, so no event 2 fires here, unlike setTime.
        this.time = time;
    }
    
    public final void refresh()
    {
        // Fires events 0 and 2 without checking the lock, unlike touch.
        index.reset();
        fireEvent(0);
        fireEvent(2);
    }
    
    public final void touch()
    {
        if (locked) throw new LockedException();
        index.reset();
        fireEvent(0);
    }
    
    public final void startCreator(Model matrix)
    {
        // Each call starts a new minimum-priority thread and overwrites creatorThread; the task
        // clears the particle list and adds one new particle for each family.
        Runnable task = new BodyCreatorTask(this, matrix);
        creatorThread = new Thread(task);
        creatorThread.setName("BodyCreator");
        creatorThread.setPriority(Thread.MIN_PRIORITY);
        creatorThread.start();
    }
    
    /**
     * Checks the internal consistency of the families, printing the first problem found.
     */
    public final boolean isConsistent()
    {
        final int size = families.size();
        for (int i = 0; i < size; ++i)
        {
            Body child = getFamily(i);
            child.state.satellites.peekValue();
            Body2 hub = child.parentLink;
            Body parent = child.parentLink.parent;
            // A top-level family needs a leaf hub; a nested family must be found among its
            // parent's children from index 1 to childCount - 1, its hub count must not exceed that
            // childCount, and it must not be its own ancestor.
            if (parent == null)
            {
                if (!hub.isLeaf())
                {
                    System.out.println("The hub of " + child.state.name + " is non-empty!");
                    return false;
                }
            }
            else
            {
                if (parent.childCount <= 1)
                {
                    System.out.println("The family of " + child.state.name
                            + " is not present in the family of its parent, " + parent.state.name
                            + ", which has no subfamilies!");
                    return false;
                }
                int index = 1;
                while (child != parent.getChildAt(index))
                {
                    if (++index == parent.childCount)
                    {
                        System.out.println("The family of " + child.state.name
                                + " is not present in the family of its parent, " + parent.state.name + "!");
                        return false;
                    }
                }
                if (hub.count > parent.childCount)
                {
                    System.out.println("The size of the hub of " + child.state.name + " is " + hub.count
                            + ", which is greater than the size of the family of its parent, " + parent.state.name + "!");
                    return false;
                }
                if (child.isAncestorOf(child))
                {
                    System.out.println(child.state.name + " is an ancestor of itself!");
                    return false;
                }
            }
        }
        return true;
    }
    
    private int nextFreeId()
    {
        assert isSorted();
        // stay above the codes already in use
        if (nextId < 999999999) nextId = 999999999;
        if (families.size() > 0)
        {
            // The last family has the greatest code because the list is sorted.
            int greatestId = getFamily(families.size() - 1).state.code;
            if (nextId < greatestId) nextId = greatestId;
        }
        // With nextId at 999999999 and a greatest code of 1000000005, this returns 1000000006;
        // with no larger codes, successive calls return 1000000000, 1000000001 and so on.
        return ++nextId;
    }
    
    private boolean isSorted()
    {
        final int size = families.size();
        for (int i = 1; i < size; ++i)
        {
            Body s0 = getFamily(i - 1);
            Body s1 = getFamily(i);
            if (s0.state.code > s1.state.code) return false;
        }
        return true;
    }
    
    final void sortIfNeeded()
    {
        // Sorts by the elements' natural ordering, and only when some code is found out of order.
        if (!isSorted()) Collections.sort(families);
    }
    
    public final void addListener(BodyListener ls)
    {
        // The two listener lists are independent; fireEvent notifies this list first and then the
        // other list.
        listeners.addListener(ls);
    }
    
    public final void removeListener(BodyListener ls)
    {
        listeners.removeListener(ls);
    }
    
    public final void addOtherListener(BodyListener ls)
    {
        otherListeners.addListener(ls);
    }
    
    public final void removeOtherListener(BodyListener ls)
    {
        otherListeners.removeListener(ls);
    }
    
    public final void setEventEnabled(int event, boolean enabled)
    {
        if (eventEnabled[event] == enabled) return;
        // Turning a kind back on fires that event at once; turning it off fires nothing.
        eventEnabled[event] = enabled;
        if (enabled) fireEvent(event);
    }
    
    private void fireEvent(int event)
    {
        // Each list is drained through nextListener until it returns null, and every listener gets
        // the same event object.
        if (eventEnabled[event])
        {
            FamilyEvent evt = new FamilyEvent(this, event);
            EventListener ls;
            while ((ls = listeners.nextListener()) != null) ((BodyListener) ls).onEvent(evt);
            while ((ls = otherListeners.nextListener()) != null) ((BodyListener) ls).onEvent(evt);
        }
    }
    
    @Override
    public final Object clone()
    {
        // Returns the serialized deep copy from copy, which has new empty listener lists.
        return copy();
    }
}
