/*
 * Wraps a BigDecimal as a mutable number that fits the Adjustable interface, and builds copying,
 * comparison and hashing on the wrapped value. Every mutator replaces the field with a new
 * BigDecimal. A clone therefore starts out sharing its value with the original, but later changes
 * to either one never show in the other.
 */
package syvidor;

import java.math.BigDecimal;

public final class Decimal implements Adjustable, Cloneable, Comparable {

    /**
     * Starts at zero. new BigDecimal(double) keeps the exact binary value of its argument, so
     * setValue(0.1) stores a long binary expansion rather than 0.1.
     */
    private BigDecimal value = new BigDecimal(0.0);

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final boolean equals(Object aThat) {
        if (aThat == this) {
            return true;
        } else if (!(aThat instanceof Decimal)) {
            return false;
        }
        Decimal that = (Decimal) aThat;
        // BigDecimal.equals also compares scale, so values 2.0 and 2.00 are unequal here, while
        // compareTo returns 0 for them.
        if (!this.value.equals(that.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 17;
        // Built from the same field that equals uses, so equal Decimals get equal hashes.
        result = 31 * result + this.value.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return value.toString();
    }

    private Decimal copy() {
        Decimal obj;
        try {
            obj = (Decimal) super.clone();
        } catch (CloneNotSupportedException anException) {
            // Cannot happen, because the class implements Cloneable.
            throw new InternalError();
        }
        return obj;
    }

    @Override
    public final double getValue() {
        return value.doubleValue();
    }

    @Override
    public final void setValue(double aValue) {
        value = new BigDecimal(aValue);
    }

    @Override
    public final void reset() {
        value = new BigDecimal(0.0);
    }

    // setScale() adds, setOffset() subtracts and setRange() multiplies by the given value
    @Override
    public final void setScale(double aScale) {
        value = value.add(new BigDecimal(aScale));
    }

    @Override
    public final void setOffset(double anOffset) {
        value = value.subtract(new BigDecimal(anOffset));
    }

    @Override
    public final void setRange(double anOffset) {
        value = value.multiply(new BigDecimal(anOffset));
    }

    // Adding the value of another Decimal
    @Override
    public final void copyFrom(Adjustable that) {
        // Any Adjustable that is not a Decimal raises ClassCastException here.
        BigDecimal lThat = ((Decimal) that).value;
        this.value = this.value.add(lThat);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    // Copy value from another Decimal object
    @Override
    public final Object apply(Object anObject) {
        Decimal that = (Decimal) anObject;
        // This object is changed in place and returned; no new Decimal is made.
        Decimal result = this;
        result.value = that.value;
        return result;
    }

    @Override
    public final int compareTo(Object anObject) {
        Decimal that = (Decimal) anObject;
        return this.value.compareTo(that.value);
    }
}
