/*
 * Keeps an ordered, growable array of Massive children and forwards each visit call to them from
 * last to first. size counts the live entries, and these methods only touch slots below it. Copies
 * go through copyDeep, which clones the array and calls copy on each live child.
 */
package syvidor;

import java.util.Arrays;
import java.util.Comparator;

public final class FamilyList extends Cluster {
	// Fields
	private Massive[] items;
	public int size;

	// Constants
	private static boolean assertionsDisabled = !FamilyList.class.desiredAssertionStatus();

	// Constructors
	public FamilyList() {
		this(10);
	}
	
	public FamilyList(int count) {
		items = new Massive[count];
		size = 0;
	}
	
	// Methods
	private FamilyList copyDeep() {
		FamilyList list = (FamilyList) super.copy2();
		list.items = list.items.clone();
		int i = list.size;
		while (--i >= 0) list.items[i] = (Massive) list.items[i].copy();
		return list;
	}

	public final void visitMatrix(Frame2 frame) {
		int i = size;
		while (--i >= 0) items[i].visitMatrix(frame);
	}

	public final void visitVector(Vector33 vector) {
		int i = size;
		while (--i >= 0) items[i].visitVector(vector);
	}

	public final void visitTransformable(Pose matrix) {
		int i = size;
		while (--i >= 0) items[i].visitTransformable(matrix);
	}

	public final void visitScalar(Scalar scalar) {
		int i = size;
		while (--i >= 0) items[i].visitScalar(scalar);
	}

	public final void visitPoint(Point3 point) {
		int i = size;
		while (--i >= 0) items[i].visitPoint(point);
	}
	
	public final int childCount() {
		return size;
	}

	public final boolean isLeaf() {
		return size == 0; 
	}

	public final Massive childAt(int index) {
		// The range check runs only when assertions are enabled.
		if (!assertionsDisabled && (index < 0 || index >= size)) throw new AssertionError(index);
		return items[index];
	}

	public final void add(Massive massive) {
		// A full array grows to twice the size, or 10 at least: a full 10 becomes 20, and a list
		// made with capacity 0 grows to 10 on its first add.
		if (size == items.length && Math.max(size << 1, 10) > items.length) {
			Massive[] massiveArray = items;
			items = new Massive[Math.max(size << 1, 10)];
			System.arraycopy(massiveArray, 0, items, 0, size);
		}
		items[size++] = massive;
	}
	
	public final void removeRange(int fromIndex, int toIndex) {
		if (!assertionsDisabled && (fromIndex < 0 || fromIndex > toIndex || toIndex > size)) throw new AssertionError(fromIndex + ", " + toIndex);
		// Shifts the tail left over the removed range: removing [1,3) from five items moves items
		// 3 and 4 into slots 1 and 2, leaving size 3.
		System.arraycopy(items, toIndex, items, fromIndex, size - toIndex);
		size -= toIndex - fromIndex;
	}
	
	public final void sort(Comparator comparator) {
		Arrays.sort(items, 0, size, comparator);
	}

	public final Cluster copy2() {
		return copyDeep();
	}

	public final Body4 copy() {
		return copyDeep();
	}

	public final Object clone() {
		return copyDeep();
	}
}
