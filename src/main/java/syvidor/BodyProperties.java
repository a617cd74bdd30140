/*
 * Holds one body pattern: a size, a name, a type code, and, for color and for each physical and
 * orbital quantity, a start value, an end value, a bias and a random flag. save writes these as
 * indented one-line <key>value</key> entries inside an XML-like wrapper, with comment and blank
 * lines between groups. load reads the stream back through parseElements, which keeps only lines
 * of that one-line shape, then converts each entry to its field type; colors round-trip as "r/g/b"
 * text through parseColor. toString prints the same groups in the same order for reading.
 */
package syvidor;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Properties;

public final class BodyProperties {
	int size;
	String name;
	/**
	 * Kept as a raw byte code by save and load; only toString turns it into a BodyType through
	 * fromCode.
	 */
	byte type;
	/**
	 * Both colors must be non-null when save runs, since it reads their red, green and blue parts
	 * directly.
	 */
	Color color, colorTo;
	int colorBias;
	boolean colorRandom;

	/**
	 * Each quantity from here on repeats the color pattern of value, To value, Bias and Random
	 * flag, and save, load and toString all walk them in the same order.
	 */
	double luminosity, luminosityTo;
	int luminosityBias;
	boolean luminosityRandom;
	double mass, massTo;
	int massBias;
	boolean massRandom;
	double radius, radiusTo;
	int radiusBias;
	boolean radiusRandom;
	double semiMajor, semiMajorTo;
	int semiMajorBias;
	boolean semiMajorRandom;
	double eccentricity, eccentricityTo;
	int eccentricityBias;
	boolean eccentricityRandom;
	double inclination, inclinationTo;
	int inclinationBias;
	boolean inclinationRandom;
	double ascNode, ascNodeTo;
	int ascNodeBias;
	boolean ascNodeRandom;
	double periLong, periLongTo;
	int periLongBias;
	boolean periLongRandom;
	double trueLong, trueLongTo;
	int trueLongBias;
	boolean trueLongRandom;

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	/**
	* Constructs a string representation of the pattern of which
	* the current object is an instance.
	*/
	@Override
	public final String toString() {
		StringBuilder pattern = new StringBuilder();

		// Each grouped quantity prints as value / To / Bias / Random on one line, for example
		// "mass: 1.0 / 2.0 / 50 / false".
		pattern.append("size: " + this.size).append("\n");
		pattern.append("name: " + this.name).append("\n");
		pattern.append("type: " + BodyType.fromCode(this.type)).append("\n");
		pattern.append("color: ").append(this.color).append(" / ").append(this.colorTo).append(" / ").append(this.colorBias).append(" / ").append(this.colorRandom).append("\n");
		pattern.append("luminosity: ").append(this.luminosity).append(" / ").append(this.luminosityTo).append(" / ").append(this.luminosityBias).append(" / ").append(this.luminosityRandom).append("\n");
		pattern.append("mass: ").append(this.mass).append(" / ").append(this.massTo).append(" / ").append(this.massBias).append(" / ").append(this.massRandom).append("\n");
		pattern.append("radius: ").append(this.radius).append(" / ").append(this.radiusTo).append(" / ").append(this.radiusBias).append(" / ").append(this.radiusRandom).append("\n");
		pattern.append("semiMajor: ").append(this.semiMajor).append(" / ").append(this.semiMajorTo).append(" / ").append(this.semiMajorBias).append(" / ").append(this.semiMajorRandom).append("\n");
		pattern.append("eccentricity: ").append(this.eccentricity).append(" / ").append(this.eccentricityTo).append(" / ").append(this.eccentricityBias).append(" / ").append(this.eccentricityRandom).append("\n");
		pattern.append("inclination: ").append(this.inclination).append(" / ").append(this.inclinationTo).append(" / ").append(this.inclinationBias).append(" / ").append(this.inclinationRandom).append("\n");
		pattern.append("ascNode: ").append(this.ascNode).append(" / ").append(this.ascNodeTo).append(" / ").append(this.ascNodeBias).append(" / ").append(this.ascNodeRandom).append("\n");
		pattern.append("periLong: ").append(this.periLong).append(" / ").append(this.periLongTo).append(" / ").append(this.periLongBias).append(" / ").append(this.periLongRandom).append("\n");
		pattern.append("trueLong: ").append(this.trueLong).append(" / ").append(this.trueLongTo).append(" / ").append(this.trueLongBias).append(" / ").append(this.trueLongRandom).append("\n");

		return pattern.toString();
	}

	/**
	* Initializes the current configuration from the tagged lines
	* written by {@link #save(BufferedWriter)}.
	*/
	public final void load(BufferedReader reader) throws IOException {
		// The whole stream is read before any field is set, so the order of entries in the file
		// does not matter, and a key that appears twice keeps its later value because setProperty
		// overwrites.
		Properties elements = parseElements(reader);

		// A missing numeric key reaches parseInt, parseByte or parseDouble as null and throws, as
		// does malformed text; the catch below turns all of these into an IOException. Fields
		// assigned before the failing one keep their new values.
		try {
			this.size = Integer.parseInt(elements.getProperty("size"));
			// A missing name does not fail; the field is simply set to null.
			this.name = elements.getProperty("name");
			this.type = Byte.parseByte(elements.getProperty("type"));
			this.color = parseColor(elements.getProperty("color"));
			this.colorTo = parseColor(elements.getProperty("colorTo"));
			this.colorBias = Integer.parseInt(elements.getProperty("colorBias"));
			// Boolean.valueOf returns true only for the text "true" in any letter case, so a
			// missing or malformed flag becomes false and never causes a failure.
			this.colorRandom = Boolean.valueOf(elements.getProperty("colorRandom")).booleanValue();
			this.luminosity = Double.parseDouble(elements.getProperty("luminosity"));
			this.luminosityTo = Double.parseDouble(elements.getProperty("luminosityTo"));
			this.luminosityBias = Integer.parseInt(elements.getProperty("luminosityBias"));
			this.luminosityRandom = Boolean.valueOf(elements.getProperty("luminosityRandom")).booleanValue();
			this.mass = Double.parseDouble(elements.getProperty("mass"));
			this.massTo = Double.parseDouble(elements.getProperty("massTo"));
			this.massBias = Integer.parseInt(elements.getProperty("massBias"));
			this.massRandom = Boolean.valueOf(elements.getProperty("massRandom")).booleanValue();
			this.radius = Double.parseDouble(elements.getProperty("radius"));
			this.radiusTo = Double.parseDouble(elements.getProperty("radiusTo"));
			this.radiusBias = Integer.parseInt(elements.getProperty("radiusBias"));
			this.radiusRandom = Boolean.valueOf(elements.getProperty("radiusRandom")).booleanValue();
			this.semiMajor = Double.parseDouble(elements.getProperty("semiMajor"));
			this.semiMajorTo = Double.parseDouble(elements.getProperty("semiMajorTo"));
			this.semiMajorBias = Integer.parseInt(elements.getProperty("semiMajorBias"));
			this.semiMajorRandom = Boolean.valueOf(elements.getProperty("semiMajorRandom")).booleanValue();
			this.eccentricity = Double.parseDouble(elements.getProperty("eccentricity"));
			this.eccentricityTo = Double.parseDouble(elements.getProperty("eccentricityTo"));
			this.eccentricityBias = Integer.parseInt(elements.getProperty("eccentricityBias"));
			this.eccentricityRandom = Boolean.valueOf(elements.getProperty("eccentricityRandom")).booleanValue();
			this.inclination = Double.parseDouble(elements.getProperty("inclination"));
			this.inclinationTo = Double.parseDouble(elements.getProperty("inclinationTo"));
			this.inclinationBias = Integer.parseInt(elements.getProperty("inclinationBias"));
			this.inclinationRandom = Boolean.valueOf(elements.getProperty("inclinationRandom")).booleanValue();
			this.ascNode = Double.parseDouble(elements.getProperty("ascNode"));
			this.ascNodeTo = Double.parseDouble(elements.getProperty("ascNodeTo"));
			this.ascNodeBias = Integer.parseInt(elements.getProperty("ascNodeBias"));
			this.ascNodeRandom = Boolean.valueOf(elements.getProperty("ascNodeRandom")).booleanValue();
			this.periLong = Double.parseDouble(elements.getProperty("periLong"));
			this.periLongTo = Double.parseDouble(elements.getProperty("periLongTo"));
			this.periLongBias = Integer.parseInt(elements.getProperty("periLongBias"));
			this.periLongRandom = Boolean.valueOf(elements.getProperty("periLongRandom")).booleanValue();
			this.trueLong = Double.parseDouble(elements.getProperty("trueLong"));
			this.trueLongTo = Double.parseDouble(elements.getProperty("trueLongTo"));
			this.trueLongBias = Integer.parseInt(elements.getProperty("trueLongBias"));
			this.trueLongRandom = Boolean.valueOf(elements.getProperty("trueLongRandom")).booleanValue();
		} catch (Exception e) {
			// Only the message text is carried into the IOException; the caught exception's type
			// and stack trace are not attached.
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * The declaration, the contents tags and the comment lines are written only for layout and are
	 * skipped by parseElements on load, because none of them has a matching closing tag on the
	 * same line.
	 */
	public final void save(BufferedWriter writer) throws IOException {
		writeLine(writer, "<?xml version=\"1.0\"?>");
		writeLine(writer, "<contents>");
		writeIndentedLine(writer, "");
		writeIndentedLine(writer, "<!--Size-->");
		writeField(writer, "size", this.size);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--PHYSICAL ELEMENTS-->");
		writeIndentedLine(writer, "");
		writeIndentedLine(writer, "<!--Name-->");
		// The name is written as is, with no escaping; load gets it back unchanged only if it
		// stays on one line and does not contain the text </name>.
		writeField(writer, "name", this.name);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--Type-->");
		writeField(writer, "type", this.type);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--Color-->");
		// Colors are written as decimal red/green/blue separated by '/', the form parseColor
		// splits; alpha is not stored, so a reloaded color is always opaque.
		writeField(writer, "color", this.color.getRed() + "/" + this.color.getGreen() + "/" + this.color.getBlue());
		writeField(writer, "colorTo", this.colorTo.getRed() + "/" + this.colorTo.getGreen() + "/" + this.colorTo.getBlue());
		writeField(writer, "colorBias", this.colorBias);
		writeField(writer, "colorRandom", this.colorRandom);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--Luminosity-->");
		// Doubles are written with String.valueOf, whose output Double.parseDouble reads back to
		// the same value, including exponent forms such as 1.0E10.
		writeField(writer, "luminosity", this.luminosity);
		writeField(writer, "luminosityTo", this.luminosityTo);
		writeField(writer, "luminosityBias", this.luminosityBias);
		writeField(writer, "luminosityRandom", this.luminosityRandom);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--Mass-->");
		writeField(writer, "mass", this.mass);
		writeField(writer, "massTo", this.massTo);
		writeField(writer, "massBias", this.massBias);
		writeField(writer, "massRandom", this.massRandom);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--Radius-->");
		writeField(writer, "radius", this.radius);
		writeField(writer, "radiusTo", this.radiusTo);
		writeField(writer, "radiusBias", this.radiusBias);
		writeField(writer, "radiusRandom", this.radiusRandom);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--ORBITAL ELEMENTS-->");
		writeIndentedLine(writer, "");
		writeIndentedLine(writer, "<!--Semi-Major Axis-->");
		writeField(writer, "semiMajor", this.semiMajor);
		writeField(writer, "semiMajorTo", this.semiMajorTo);
		writeField(writer, "semiMajorBias", this.semiMajorBias);
		writeField(writer, "semiMajorRandom", this.semiMajorRandom);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--Orbital Eccentricity-->");
		writeField(writer, "eccentricity", this.eccentricity);
		writeField(writer, "eccentricityTo", this.eccentricityTo);
		writeField(writer, "eccentricityBias", this.eccentricityBias);
		writeField(writer, "eccentricityRandom", this.eccentricityRandom);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--Orbital Inclination-->");
		writeField(writer, "inclination", this.inclination);
		writeField(writer, "inclinationTo", this.inclinationTo);
		writeField(writer, "inclinationBias", this.inclinationBias);
		writeField(writer, "inclinationRandom", this.inclinationRandom);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--Asc Node Longitude-->");
		writeField(writer, "ascNode", this.ascNode);
		writeField(writer, "ascNodeTo", this.ascNodeTo);
		writeField(writer, "ascNodeBias", this.ascNodeBias);
		writeField(writer, "ascNodeRandom", this.ascNodeRandom);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--Peri Longitude-->");
		writeField(writer, "periLong", this.periLong);
		writeField(writer, "periLongTo", this.periLongTo);
		writeField(writer, "periLongBias", this.periLongBias);
		writeField(writer, "periLongRandom", this.periLongRandom);
		writeIndentedLine(writer, "");

		writeIndentedLine(writer, "<!--True Longitude-->");
		writeField(writer, "trueLong", this.trueLong);
		writeField(writer, "trueLongTo", this.trueLongTo);
		writeField(writer, "trueLongBias", this.trueLongBias);
		writeField(writer, "trueLongRandom", this.trueLongRandom);
		writeIndentedLine(writer, "");

		writeLine(writer, "</contents>");
	}

	/**
	 * For each line, the key is the text between the first '<' and the first '>', and the value
	 * runs from after that '>' to the first matching closing tag. For example, "
	 * <mass>2.5</mass>" gives key "mass" and value "2.5". The line "<contents>" yields key
	 * "contents" but has no "</contents>" on the same line, so it is skipped.
	 */
	private static Properties parseElements(BufferedReader reader) throws IOException {
		Properties elements = new Properties();

		String line;
		while ((line = reader.readLine()) != null) {
			int startKey = line.indexOf('<');
			int endKey = line.indexOf('>');
			// Rejects lines with no '<', lines with no '>' (endKey is -1), and lines whose first
			// '>' comes before their first '<'.
			if ((startKey >= 0) && (startKey < endKey)) {
				String key = line.substring(startKey + 1, endKey);
				int startValue = endKey + 1;
				int endValue = line.indexOf("</" + key + ">");
				// Allows an empty value such as <name></name> (start equals end) and rejects lines
				// where the closing tag is missing (-1).
				if (startValue <= endValue)
					elements.setProperty(key, line.substring(startValue, endValue));
			}
		}
		// Keys absent from the stream are simply missing, and getProperty then returns null for
		// them in load.
		return elements;
	}

	/**
	 * Expects at least three '/'-separated integers and ignores any extras, so "255/128/0" gives
	 * Color(255,128,0). Fewer parts, non-numeric parts, components outside 0 to 255, or a null
	 * value all throw, and load reports each of these as an IOException.
	 */
	private static Color parseColor(String elementValue) {
		String[] rgb = elementValue.split("/");
		int r = Integer.parseInt(rgb[0]);
		int g = Integer.parseInt(rgb[1]);
		int b = Integer.parseInt(rgb[2]);

		return new Color(r, g, b);
	}

	/**
	 * Each typed overload converts its value with String.valueOf and passes it to the String
	 * version, so every field is written in the same line format.
	 */
	private static void writeField(BufferedWriter writer, String key, boolean value) throws IOException { writeField(writer, key, String.valueOf(value)); }
	private static void writeField(BufferedWriter writer, String key, int value) throws IOException { writeField(writer, key, String.valueOf(value)); }
	private static void writeField(BufferedWriter writer, String key, double value) throws IOException { writeField(writer, key, String.valueOf(value)); }

	private static void writeField(BufferedWriter writer, String key, String value) throws IOException {
		// Produces one indented line such as "    <size>10</size>", with the opening and closing
		// tags on the same line as parseElements requires.
		writeIndentedLine(writer, "<" + key + ">" + value + "</" + key + ">");
	}

	private static void writeIndentedLine(BufferedWriter writer, String in) throws IOException {
		// The four-space indent is harmless on load because parseElements searches for '<'
		// anywhere in the line; newLine writes the platform line separator, and readLine accepts
		// any standard line ending.
		writer.write("    " + in);
		writer.newLine();
	}

	private static void writeLine(BufferedWriter writer, String in) throws IOException {
		// Used only for the unindented declaration and contents tags.
		writer.write(in);
		writer.newLine();
	}
}
