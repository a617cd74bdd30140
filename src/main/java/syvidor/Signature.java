/*
 * Holds a sequence of ints, the first length entries of digits, plus minus and plus flags, and
 * prints it as slash-separated numbers followed by a sign mark. Equality covers capacity, digits
 * and flags, while ordering compares the digits only.
 */
package syvidor;

import java.util.Arrays;

public class Signature
implements Mapper, Cloneable, Comparable {
	public Signature(){
		this(4);
	}

	public Signature(int c) {
		capacity = c;
		digits = new int[capacity];
		length = 0;
	} /*Signature*/

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}


	/**
	 *  Equality predicate.  */
	@Override
	public final boolean equals(Object ptr) {
		if (ptr == this)  return true;
		if (! (ptr instanceof Signature))
			return false;
		Signature v = (Signature)ptr;
		if (capacity != v.capacity)  return false;
		if (length != v.length)  return false;
		for (int i = length; -- i >= 0; )
			if (digits[i] != v.digits[i])  return false;
		if (hasMinus != v.hasMinus)  return false;
		if (hasPlus != v.hasPlus)  return false;
		return true;
	} /*equals*/


	/**
	 *  Hash code.  */
	@Override
	public int hashCode() {
		// Capacity, length and both flags feed the hash; equal signatures share all of these, so
		// their hashes agree with equals.
		int h = 17;
		h = 31 * h + capacity;
		Arrays.hashCode(digits);
		h = 31 * h + length;
		h = 31 * h + (hasMinus ?1 :0);
		h = 31 * h + (hasPlus ?1 :0);
		return h;
	} /*hashCode*/


	/**
	 *  String conversion.  */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(5 * length);

		for (int i = 0; i < length; i ++) {
			if (i > 0)  builder.append('/');
			builder.append(digits[i]);
		}

		// Both flags print as a single '*'; digits 3 and 1 with only hasPlus give "3/1+".
		if (hasMinus && hasPlus) {
			builder.append('*');
		}
		else {
			if (hasMinus)  builder.append('-');
			if (hasPlus)  builder.append('+');
		}
		return builder.toString();
	} /*toString*/


	/**
	 *  Copy operation.  */
	public final Signature copy() {
		try {
			Signature v = (Signature)super.clone();
			// The array is cloned so that the copy's digits change independently.
			v.digits = v.digits.clone();
			return v;
		}
		catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	} /*copy*/


	/**
	 *  Lexicographic comparison.  */
	public final int compare(Signature v) {
		// A shorter prefix sorts first, so 1/2 comes before 1/2/0; flags and capacity are ignored,
		// so this can return 0 when equals is false.
		int len = Math.min(length, v.length);

		for (int i = 0; i < len; i ++) {
			if (digits[i] < v.digits[i])  return -1;
			if (digits[i] > v.digits[i])  return 1;
		}
		if (length < v.length)  return -1;
		if (length > v.length)  return 1;
		return 0;
	} /*compare*/


	public final Signature assign(Signature v) {
		this.capacity = v.capacity;
		// The new array matches v's full size, but only v's first length entries are copied; the
		// rest stay zero.
		this.digits = new int[v.digits.length];
		for (int i = v.length; --i >= 0; )
			this.digits[i] = v.digits[i];
		this.length = v.length;
		this.hasMinus = v.hasMinus;
		this.hasPlus = v.hasPlus;
		return this;
	} /*assign*/


  @Override
  public Object clone() {
    return copy();
  } /*clone*/


  @Override
  public int compareTo(Object ptr) {
    return compare((Signature)ptr);
  } /*compareTo*/


  @Override
  public final Object apply(Object ptr) {
    return assign((Signature)ptr);
  } /*apply*/


	int capacity;
	int[] digits;
	public int length;
	boolean hasMinus, hasPlus;

}
