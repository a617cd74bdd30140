package syvidor;

/**
 * A media format: a name such as "jpeg" and the Java type its data comes in. A null name or type
 * is unset, and isCompatibleWith lets an unset value match anything.
 */
public class Format {
	/**
	 * Encoded frames travel as byte arrays.
	 */
	public static final Class DEFAULT_TYPE = byte[].class;

	protected String name;
	/**
	 * The type defaults to byte[] even when the name is null.
	 */
	protected Class type = DEFAULT_TYPE;

	public Format(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Copies the attributes other than the name.
	 */
	public void copyFrom(Format format) {
		type = format.type;
	}

	/**
	 * Names are compared ignoring case.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof Format)) return false;
		Format other = (Format) object;
		// Class objects are compared by identity, which for the same loader is their equality.
		return (name == null ? other.name == null : name.equalsIgnoreCase(other.name)) && type == other.type;
	}

	public int hashCode() {
		// Lowercasing matches the case-insensitive equals, so "JPEG" and "jpeg" hash alike.
		return (name == null ? 0 : name.toLowerCase().hashCode()) * 31 + (type == null ? 0 : type.hashCode());
	}

	public boolean isCompatibleWith(Format format) {
		if (format == null) return false;
		if (name != null && format.name != null && !name.equalsIgnoreCase(format.name)) return false;
		// A null argument never matches, but a null name or type on either side matches anything:
		// Format(null) accepts "jpeg".
		return type == null || format.type == null || type == format.type;
	}
}
