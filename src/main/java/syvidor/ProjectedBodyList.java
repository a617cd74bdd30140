/*
 * Keeps one ProjectedBody per family and reuses the instances across updates. update resizes the
 * list, refreshes every entry and marks it unsorted; ensureSorted then sorts by depth only when
 * needed.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Collections;

final public class ProjectedBodyList {

    ArrayList items = new ArrayList();
    private boolean sorted;

    public ProjectedBodyList() {
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    final public int count() {
        return items.size();
    }

    public final ProjectedBody get(int pos) {
        return (ProjectedBody) items.get(pos);
    }

    public final void update(FamilySystem val, Scene view) {
        int newSize = val.families.size();
        int oldSize = items.size();
        // Shrinks by dropping the tail or grows with new entries, so existing objects are reused.
        if (newSize < oldSize)
            items.subList(newSize, oldSize).clear();
        else {
            items.ensureCapacity(newSize);
            for (int n = newSize - oldSize; --n >= 0; ) items.add(new ProjectedBody());
        }
        for (int n = items.size(); --n >= 0; ) get(n).update(val.getFamily(n), view);
        sorted = false;
    }

    public final void ensureSorted() {
        if (!sorted) {
            Collections.sort(items);
            sorted = true;
        }
    }
}
