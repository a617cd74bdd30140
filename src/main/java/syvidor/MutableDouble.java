/*
 * Holds one double that callers change in place through the Adjustable operations, and compares
 * and hashes instances by that value. A new instance starts at 0, reset puts it back there, and
 * clone gives a separate holder with the same value.
 */
package syvidor;

/**
 * A mutable double value.
 */
public final class MutableDouble implements Adjustable, Cloneable, Comparable {
	private double value = 0;
	/** @see java.lang.Object.finalize() */
	@Override
	protected final void finalize() throws Throwable{
		super.finalize();
	}
	/** @see java.lang.Object.equals()	 */
	@Override
	public final boolean equals( Object s){
		if( s == this) return true;
		if( !( s instanceof MutableDouble)) return false;
		MutableDouble that = (MutableDouble) s;
		if( this.value == that.value) return true;
		return false;
	}
	/** @see java.lang.Object.hashCode() */
	@Override
	public final int hashCode(){
		long x = Double.doubleToLongBits( value);
		// Folds the 64-bit pattern into an int and adds 527 (17 * 31). For example, a value of 0
		// has bits 0 and hashes to 527.
		return 17 * 31 + (int) ( x ^ ( x >>> 32));
	}
	/** @see java.lang.Object.toString() */
	@Override
	public final String toString(){
		return Double.toString( value);
	}

	private MutableDouble cloneCopy(){
		try {
			return (MutableDouble) super.clone();
		} catch( CloneNotSupportedException e){
			// Cannot be reached, because the class implements Cloneable.
			throw new InternalError();
	}}
	@Override
	public final double getValue(){
		return value;
	}
	@Override
	public final void setValue( double value){
		this.value = value;
	}
	@Override
	public final void reset(){
		this.value = 0;
	}
	@Override
	public final void setScale( double scale){
		this.value = this.value + scale;
	}
	@Override
	public final void setOffset( double offset){
		this.value = this.value - offset;
	}
	@Override
	public final void setRange( double range){
		this.value = this.value * range;
	}
	@Override
	public final void copyFrom( Adjustable that){
		setScale( ((MutableDouble)that).value);
	}
	@Override
	public final Object clone(){ return cloneCopy(); }

	@Override
	public final Object apply( Object s){
		MutableDouble that = this;
		MutableDouble other = (MutableDouble) s;
		that.value = other.value;
		return that;
	}

	@Override
	public final int compareTo( Object s){
		MutableDouble that = this;
		MutableDouble other = (MutableDouble) s;
		return Double.compare( that.value, other.value);
}}
