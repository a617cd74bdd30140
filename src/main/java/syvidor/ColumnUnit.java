/*
 * Base type for a display unit: it turns internal values into text and back through the abstract
 * format, formatDigits, formatLimited and parse methods, and carries a name, a unit system and a
 * dimension. The name also builds resource keys for four labels of different widths, which are
 * loaded at construction and again on refresh. Equality and hashing use only the name, system and
 * dimension, never the labels.
 */
package syvidor;

import java.text.ParseException;

public abstract class ColumnUnit {
	/**
	 * 2^53 is where doubles stop representing every integer exactly; its log10 is about 15.95, the
	 * cast truncates that to 15, and adding one gives 16, the cap that formatLimited applies.
	 */
	public static final int maxDigits = (int) Math.log10(9007199254740992.0D) + 1;
	public String name;
	public FormatOptions system;
	public CellValueType dimension;
	public String label5;
	public String label10;
	public String label20;
	public String label50;

	public ColumnUnit(String name, FormatOptions group, CellValueType dimension) {
		this.name = name;
		this.system = group;
		this.dimension = dimension;

		// Calls the private loadLabels rather than refresh, so an overriding refresh in a subclass
		// does not run before that subclass's own fields are set.
		loadLabels();
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ColumnUnit)) {
			return false;
		}

		ColumnUnit rvalue = (ColumnUnit) obj;
		if ((!this.name.equals(rvalue.name)) ||
		    (!this.system.equals(rvalue.system)) ||
		    (!this.dimension.equals(rvalue.dimension))) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		int result = 17;
		result = result * 31 + this.name.hashCode();
		result = result * 31 + this.system.hashCode();
		result = result * 31 + this.dimension.hashCode();
		return result;
	}

	public String toString() {
		return this.label20;
	}

	public void refresh() {
		loadLabels();
	}

	public final String getLabel5() {
		return this.label5;
	}

	public abstract String format(double value);

	public abstract String formatDigits(double value, int digits);

	public abstract String formatLimited(double value, int digits);

	public abstract double parse(String text) throws ParseException;

	public abstract boolean isLinear();

	private void loadLabels() {
		// Each key is the unit name plus a width suffix, so a unit named Degree reads Degree+5
		// through Degree+50.
		this.label5 = AppUtils.getBundleString("Resources/Bundles/Unit/Unit", this.name + "+5", new Object[0]);
		this.label10 = AppUtils.getBundleString("Resources/Bundles/Unit/Unit", this.name + "+10", new Object[0]);
		this.label20 = AppUtils.getBundleString("Resources/Bundles/Unit/Unit", this.name + "+20", new Object[0]);
		this.label50 = AppUtils.getBundleString("Resources/Bundles/Unit/Unit", this.name + "+50", new Object[0]);
	}
}
