package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/*
 * A named value that can be written to and read from a binary stream.
 */
public final class ConfigValue implements BinaryStreamable, Cloneable {
	//the name of the object:
	public String name;
	//listener lists:
	private BodyListenerList stateA;
	private ChangeListenerList children;
	
	//the visibility flags:
	private boolean[] flags;
	
	/*
	 * Create a new entry with an empty name.
	 */
	public ConfigValue() {
		this.stateA = new BodyListenerList();
		this.children = new ChangeListenerList();
		this.flags = new boolean[1];
		// Every visibility flag starts set.
		for (int idx = this.flags.length; --idx >= 0; ) {
			this.flags[idx] = true;
		}
		
		this.name = "";
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	/*
	 * A string with the class name.
	 */
	@Override
	public final String toString() {
		return getClass().getName();
	}
	
	/*
	 * Create a copy with its own listener lists.
	 */
	private ConfigValue copy() {
		ConfigValue clone;
		try {
			clone = (ConfigValue)super.clone();
			// Clones get fresh listener lists, so listeners of the original are not notified of
			// changes to the copy.
			clone.stateA = new BodyListenerList();
			clone.children = new ChangeListenerList();
			return clone;
		} catch (CloneNotSupportedException exception) {
			throw new InternalError();
		}
	}
	
	/*
	 * Read the name from the given input; only format 2 is supported.
	 */
	@Override
	public final void readFrom(DataInput input) throws IOException {
		byte format;
		// Only format byte 2 is accepted; the trailing boolean is read and ignored so the stream
		// stays aligned with writeTo.
		if ((format = input.readByte()) != 2) {
			throw new UnknownFormatException(format);
		}
		setName(input.readUTF());
		input.readBoolean();
	}
	
	/*
	 * Write the name to the given output.
	 */
	@Override
	public final void writeTo(DataOutput output) throws IOException {
		output.writeByte(2);
		output.writeUTF(this.name);
		output.writeBoolean(false);
	}
	
	/*
	 * Set the name attribute to this object.
	 */
	public final void setName(String name) {
		// Assigning an equal name raises no event; a null argument makes equals return false and
		// is stored.
		if (!this.name.equals(name)) {
			this.name = name;
			refresh();
		}
	}
	
	/*
	 * Create a change event and walk both listener lists.
	 */
	private void refresh() {
		// The event object is created but not passed to the listener lists.
		new ChangeEvent2(this);
		while (this.stateA.nextListener() != null) {
			
		}
		
		while (this.children.nextListener() != null) {
			
		}
	}
	
	@Override
	public final Object clone() {
		return copy();
	}
}
