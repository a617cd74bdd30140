/*
 * Holds a named list of units that share one dimension, plus a base unit that must be one of those
 * very objects. Construction checks that the list is non-empty and has a single dimension, copies
 * it, then checks the base by reference. findUnit resolves a unit by name, and iteration walks the
 * copied list.
 */
package syvidor;

import java.util.Arrays;
import java.util.Iterator;

public final class ParameterSpec implements Iterable<ColumnUnit> {
	public String name;
	public ColumnUnit[] units;
	ColumnUnit baseUnit;

	public ParameterSpec(String name, ColumnUnit unit) {
		this(name, new ColumnUnit[]{unit}, unit);
	}

	public ParameterSpec(String name, ColumnUnit[] units, int baseUnit) {
		// An out-of-range index throws ArrayIndexOutOfBoundsException here, before any other check
		// runs.
		this(name, units, units[baseUnit]);
	}

	public ParameterSpec(String name, ColumnUnit[] units, ColumnUnit baseUnit) {
		this.name = name;

		checkUnits(units);

		this.units = Arrays.copyOf(units, units.length);

		if (!contains(baseUnit)) {
			throw new IllegalArgumentException();
		}

		this.baseUnit = baseUnit;
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final String toString() {
		return this.name;
	}

	public final Iterator<ColumnUnit> iterator() {
		return Arrays.asList(this.units).iterator();
	}

	public final CellValueType getDimension() {
		return this.units[0].dimension;
	}

	private boolean contains(ColumnUnit o) {
		for (ColumnUnit unit : this.units) {
			// Compares references: a unit that is equal by ColumnUnit.equals but is a different
			// object is rejected as base.
			if (unit == o) {
				return true;
			}
		}
		return false;
	}

	public final ColumnUnit findUnit(String name) {
		for (ColumnUnit unit : this.units) {
			// Returns the first unit whose name matches, or null when none does.
			if (unit.name.equals(name)) {
				return unit;
			}
		}
		return null;
	}

	private static void checkUnits(ColumnUnit[] collection) {
		if (collection.length == 0) {
			throw new IllegalArgumentException();
		}

		CellValueType dimension = collection[0].dimension;
		for (ColumnUnit unit : collection) {
			if (unit.dimension != dimension) {
				throw new IllegalArgumentException();
			}
		}
	}
}
