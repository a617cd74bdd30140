/*
 * Formats angles given in radians as text of up to three numeric fields (for degrees: degrees,
 * arcminutes, arcseconds) and parses such text back into radians. A pattern, either built by
 * buildPattern or supplied by the caller, is compiled by compilePattern into a prefix, separators,
 * a suffix, a digit count for each field and a decimal precision, while setUnit supplies the
 * factors that turn radians into each field. formatTo splits the magnitude into fields, rounds the
 * last shown field and carries any overflow upward, then writes each field through one reused
 * DecimalFormat; parseAt reads the same layout back and recombines the fields. Latitude and
 * longitude show a hemisphere letter instead of a sign, and azimuth values close to a cardinal
 * direction are written and read as compass labels. Each instance keeps a scratch buffer, a field
 * position and a number format that every call reuses, so calls on one instance must not overlap.
 */
package syvidor;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * 夹角文本格式化类.<br>
 */
public final class AngleText extends Format {
	//  默认角单位
	private static AngleUnit defaultUnit = AngleUnit.DEGREES;
	//  默认格式
	private static String defaultPattern = buildPattern(defaultUnit, 3, 1);
	//  默认舍入方式
	private static RoundingMode defaultRounding = RoundingMode.HALF_EVEN;
	//  角的单位	
	public AngleUnit unit;
	//  格式模式
	public String pattern;
	//  舍入方式
	private RoundingMode rounding;
	//  一级数字位数
	private int primaryDigits;
	//  二级数字位数
	private int secondaryDigits;
	//  三级数字位数
	private int tertiaryDigits;
	//  小数精确位数
	private int precision;
	//  前缀
	private String prefix;
	//  一级分隔符
	private String separator1;
	//  二级分隔符
	private String separator2;
	//  后缀
	private String suffix;
	//  一级单位数
	private double primaryFactor;
	//  二级单位数
	private double secondaryFactor;
	//  三级单位数
	private double tertiaryFactor;
	//  数字格式
	private DecimalFormat numberFormat;
	//  北
	private String northLabel;
	//  南
	private String southLabel;
	//  东
	private String eastLabel;
	//  西
	private String westLabel;
	//  临时字符串缓冲区
	private StringBuffer buffer = new StringBuffer(32);
	//  字段位置
	private FieldPosition fieldPosition = new FieldPosition(-1);

	/**
	 * 构造一个使用默认单位、默认模式、默认地理方位、默认舍入规则的夹角文本格式化对象.<br>
	 */
	public AngleText() {
		// defaultPattern is buildPattern(DEGREES, 3, 1): three fields with one decimal on the last
		// one; the locale used is the current default.
		this(defaultUnit);
	}

	/**
	 * 构造一个使用默认模式、默认舍入规则的夹角文本格式化对象.<br>
	 * 
	 * @param unit Angle unit.
	 */
	private AngleText(AngleUnit unit) {
		this(unit, defaultPattern);
	}

	/**
	 * 构造一个使用三段六位小数模式、默认舍入规则的夹角文本格式化对象.<br>
	 * 
	 * @param unit Angle unit.
	 * @param max Unused marker parameter.
	 */
	public AngleText(AngleUnit unit, byte max) {
		// The value of max is never read; only its byte type picks this overload, which asks for
		// three fields with six decimals on the last.
		this(unit, buildPattern(unit, 3, 6));
	}

	/**
	 * 构造一个使用默认舍入规则的夹角文本格式化对象.<br>
	 * 
	 * @param unit Angle unit.
	 * @param pattern Pattern.
	 */
	private AngleText(AngleUnit unit, String pattern) {
		// Passing the current default locale makes the locale switch in the main constructor a
		// no-op.
		this(unit, pattern, Locale.getDefault());
	}

	/**
	 * 构造一个使用默认舍入规则、默认地理方位说明标签的夹角文本格式化对象.<br>
	 *
	 * @param unit Angle unit.
	 * @param major Number of fields (0 to 3).
	 * @param minor Number of fraction digits.
	 */
	public AngleText(AngleUnit unit, int major, int minor) {
		// buildPattern throws IllegalArgumentException for major outside 0 to 3 or for a negative
		// minor, before anything is set.
		this(unit, buildPattern(unit, major, minor), Locale.getDefault());
	}

	/**
	 * 构造一个夹角文本格式化对象.<br>
	 * 
	 * @param unit Angle unit.
	 * @param pattern Pattern.
	 * @param locale Locale.
	 */
	public AngleText(AngleUnit unit, String pattern, Locale locale) {
		// setUnit throws for a unit it has no factors for, and setPattern throws for a pattern
		// that compilePattern rejects, so construction fails before any label is loaded.
		setUnit(unit);
		setPattern(pattern);
		rounding = defaultRounding;
		// The default locale is switched to the requested one only while the DecimalFormat and the
		// four labels are created, so their symbols and texts follow that locale, and then it is
		// switched back.
		Locale current = Locale.getDefault();
		boolean restore = !(current.equals(locale));
		if (restore)
			Locale.setDefault(locale);
		// "#0" gives at least one integer digit and no grouping; formatField later resets the
		// digit counts for each field, and parseAt takes its minus sign from this format's
		// symbols.
		numberFormat = new DecimalFormat("#0");
		// formatTo writes only the first character of a hemisphere label and parseAt compares only
		// that first character, while azimuth uses whole labels, so every label must be non-empty.
		northLabel = AppUtils.getBundleString("Resources/Bundles/Label/Label", "North");
		southLabel = AppUtils.getBundleString("Resources/Bundles/Label/Label", "South");
		eastLabel = AppUtils.getBundleString("Resources/Bundles/Label/Label", "East");
		westLabel = AppUtils.getBundleString("Resources/Bundles/Label/Label", "West");
		if (restore)
			Locale.setDefault(current);
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof AngleText))
			return false;
		AngleText that = (AngleText)other;
		// Every configuration field takes part, including the DecimalFormat through its own
		// equals; the scratch buffer and fieldPosition are left out.
		if (unit.equals(that.unit) && pattern.equals(that.pattern) && rounding.equals(that.rounding) && primaryDigits == that.primaryDigits && secondaryDigits == that.secondaryDigits && tertiaryDigits == that.tertiaryDigits && precision == that.precision && prefix.equals(that.prefix) && separator1.equals(that.separator1) && separator2.equals(that.separator2) && suffix.equals(that.suffix) && primaryFactor == that.primaryFactor && secondaryFactor == that.secondaryFactor && tertiaryFactor == that.tertiaryFactor && numberFormat.equals(that.numberFormat) && northLabel.equals(that.northLabel) && southLabel.equals(that.southLabel) && eastLabel.equals(that.eastLabel) && westLabel.equals(that.westLabel))
			return true;
		return false;
	}

	public final int hashCode() {
		// Mixes the same fields as equals with the usual multiply-by-31 scheme; each double is
		// folded from its 64 bits the way Double.hashCode does.
		int result = 17;
		result = 31 * result + unit.hashCode();
		result = 31 * result + pattern.hashCode();
		result = 31 * result + rounding.hashCode();
		result = 31 * result + primaryDigits;
		result = 31 * result + secondaryDigits;
		result = 31 * result + tertiaryDigits;
		result = 31 * result + precision;
		result = 31 * result + prefix.hashCode();
		result = 31 * result + separator1.hashCode();
		result = 31 * result + separator2.hashCode();
		result = 31 * result + suffix.hashCode();
		long bits = Double.doubleToLongBits(primaryFactor);
		result = 31 * result + (int)(bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(secondaryFactor);
		result = 31 * result + (int)(bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(tertiaryFactor);
		result = 31 * result + (int)(bits ^ (bits >>> 32));
		result = 31 * result + numberFormat.hashCode();
		result = 31 * result + northLabel.hashCode();
		result = 31 * result + southLabel.hashCode();
		result = 31 * result + eastLabel.hashCode();
		result = 31 * result + westLabel.hashCode();
		return result;
	}

	public final String toString() {
		// Only the pattern is shown, in brackets.
		return "[" + pattern + "]";
	}

	/**
	 * 设置角单位.<br>
	 *
	 * @param unit Angle unit.
	 */
	public final void setUnit(AngleUnit unit) {
		// primaryFactor turns radians into the first field's unit, and the other two factors give
		// how many lower units make one higher unit. For degrees and 1 rad: 1 × 57.2958 =
		// 57.2958°, then 0.2958 × 60 = 17.747′, then 0.747 × 60 = 44.81″. The pattern is not
		// rebuilt here, so unit labels already in the pattern stay as they were.
		this.unit = unit;
		switch (unit) {
			case RADIANS: {
				primaryFactor = 1.0;
				secondaryFactor = 100;
				tertiaryFactor = 100;
				break;
			}
			case GRADS: {
				primaryFactor = 200 / Math.PI;
				secondaryFactor = 100;
				tertiaryFactor = 100;
				break;
			}
			case DEGREES: {
				primaryFactor = 180 / Math.PI;
				secondaryFactor = 60;
				tertiaryFactor = 60;
				break;
			}
			case HOURS: {
				primaryFactor = 12 / Math.PI;
				secondaryFactor = 60;
				tertiaryFactor = 60;
				break;
			}
			case REVOLUTIONS: {
				primaryFactor = 1 / (2 * Math.PI);
				secondaryFactor = 100;
				tertiaryFactor = 100;
				break;
			}
			case LONGITUDE:
			case LATITUDE:
			case AZIMUTH: {
				primaryFactor = 180 / Math.PI;
				secondaryFactor = 60;
				tertiaryFactor = 60;
				break;
			}
			default:
				// A null unit fails earlier, with a NullPointerException from the switch itself.
				throw new IllegalArgumentException(String.valueOf(unit));
		}
	}

	/**
	 * 设置格式模式.<p>
	 * 模式首段补角字符串、第二段补分字符串、第三段补秒字符串.<br>
	 *
	 * @param pattern Pattern.
	 */
	public final void setPattern(String pattern) {
		this.pattern = pattern;
		// compilePattern returns false for a null-free but malformed pattern; a null pattern
		// throws NullPointerException inside it.
		if (!(compilePattern(pattern)))
			throw new IllegalArgumentException(pattern);
	}

	/**
	 * 格式化一个实数.<br>
	 * 
	 * @param x Angle.
	 * @return 文本.
	 */
	public final String formatDouble(double x) {
		// The shared buffer is cleared before each use, and the null position makes formatTo
		// record into the internal fieldPosition, whose field id of -1 matches no field.
		buffer.setLength(0); // reset the buffer
		return formatTo(x, buffer, null).toString();
	}

	/**
	 * 格式化一个实数.<br>
	 * 
	 * @param x Angle.
	 * @param buffer Output text.
	 * @param pos Alignment and output format.
	 * @return 文本.
	 */
	private StringBuffer formatTo(double x, StringBuffer buffer, FieldPosition pos) {
		// NaN and infinities become a single underscore, without prefix or suffix.
		if (Double.isNaN(x) || Double.isInfinite(x))
			return buffer.append('_');
		// A caller's position is reset to an empty span at 0, so it stays empty when its field is
		// not written. Field ids: 1 is the first field or an azimuth label, 2 the second, 3 the
		// third, 4 the hemisphere letter.
		if (pos == null)
			pos = fieldPosition;
		else {
			pos.setBeginIndex(0);
			pos.setEndIndex(0);
		}
		if (unit == AngleUnit.AZIMUTH) { // full angle
			// maximum is 2 times the factors of the shown fields times 10 to the precision, and
			// its inverse is about half of one unit in the last shown digit, in radians. For the
			// default degree pattern: 2 × 57.2958 × 60 × 60 × 10 ≈ 4,125,296, so the tolerance is
			// about 2.42e-7 rad, that is 0.05″.
			double maximum = 2; // maximum value
			if (primaryDigits != 0)
				maximum *= primaryFactor;
			if (secondaryDigits != 0)
				maximum *= secondaryFactor;
			if (tertiaryDigits != 0)
				maximum *= tertiaryFactor;
			for (int index = precision; --index >= 0;)
				maximum *= 10;
			double tolerance = 1 / maximum;
			// A value within the tolerance of 0 or of 2π is labelled north, of π/2 west, of π
			// south and of 3π/2 east.
			double normalized = MathUtil.normalizeAngle(x);
			String label = null;
			if (-tolerance <= normalized && normalized <= tolerance)
				label = northLabel;
			else if ((Math.PI / 2 - tolerance) <= normalized && normalized <= (Math.PI / 2 + tolerance))
				label = westLabel;
			else if ((Math.PI - tolerance) <= normalized && normalized <= (Math.PI + tolerance))
				label = southLabel;
			else if ((3 * Math.PI / 2 - tolerance) <= normalized && normalized <= (3 * Math.PI / 2 + tolerance))
				label = eastLabel;
			else if ((2 * Math.PI - tolerance) <= normalized && normalized <= (2 * Math.PI + tolerance))
				label = northLabel;
			// A matched label replaces all numeric output, prefix and suffix included, and counts
			// as field 1.
			if (label != null) { // chars
				int start = buffer.length();
				buffer.append(label);
				if (pos.getField() == 1) {
					pos.setBeginIndex(start);
					pos.setEndIndex(buffer.length());
				}
				return buffer;
			}
		}
		String symbol = null; // hemisphere label
		// sign is true for zero and positive values. Latitude and longitude always print the
		// magnitude and move the sign into the hemisphere letter, while azimuth inverts it, so a
		// positive azimuth prints with a minus sign.
		boolean sign = (x >= 0);
		if (unit == AngleUnit.LATITUDE) {
			symbol = (sign) ? northLabel : southLabel;
			sign = true;
		}
		else if (unit == AngleUnit.LONGITUDE) {
			symbol = (sign) ? eastLabel : westLabel;
			sign = true;
		}
		else if (unit == AngleUnit.AZIMUTH)
			sign = (!(sign));
		double angle = Math.abs(x);
		double primary = 0;
		// When a lower field is shown, a higher field takes only the integer part and hands on the
		// remainder; the last shown field keeps its fraction. If the first field is hidden, the
		// whole value flows into the second field: 1 rad shown in arcminutes alone becomes
		// 3437.75.
		angle *= primaryFactor;
		if (primaryDigits != 0) {
			primary = (secondaryDigits == 0) ? angle : (int)angle;
			angle -= primary;
		}
		double secondary = 0;
		angle *= secondaryFactor;
		if (secondaryDigits != 0) {
			secondary = (tertiaryDigits == 0) ? angle : (int)angle;
			angle -= secondary;
		}
		double tertiary = 0;
		angle *= tertiaryFactor;
		if (tertiaryDigits != 0)
			tertiary = angle;
		// If the third field would round up to a whole lower unit, such as 59.96″ at one decimal
		// becoming 60.0, it is set to 0 and the second field is raised by one.
		if (tertiaryDigits != 0 && secondaryDigits != 0 && roundTo(tertiary, precision) == tertiaryFactor) { // round and carry out
			tertiary = 0;
			secondary++;
		}
		// The second field is rounded to 0 decimals when a third field follows, otherwise to the
		// precision, so a carry passes on upward: 10°59′59.96″ at one decimal ends up as
		// 11°00′00.0″.
		if (secondaryDigits != 0 && primaryDigits != 0 && roundTo(secondary, tertiaryDigits == 0 ? precision : 0) == secondaryFactor) { // round and carry out
			secondary = 0;
			primary++;
		}
		// Separators are always written; compilePattern leaves them empty when the fields around
		// them are absent.
		buffer.append(prefix);
		if (primaryDigits != 0) {
			int start = buffer.length();
			// Only the first shown field carries the minus sign; setting sign to true afterwards
			// keeps the later fields positive, so -1 rad prints as -57, 17, 44.8. The last flag is
			// true only for the last shown field, which is the one rounded to the precision.
			formatField((sign) ? primary : -primary, buffer, primaryDigits, secondaryDigits == 0);
			if (pos.getField() == 1) {
				pos.setBeginIndex(start);
				pos.setEndIndex(buffer.length());
			}
			sign = true;
		}
		buffer.append(separator1);
		if (secondaryDigits != 0) {
			int start = buffer.length();
			formatField((sign) ? secondary : -secondary, buffer, secondaryDigits, tertiaryDigits == 0);
			if (pos.getField() == 2) {
				pos.setBeginIndex(start);
				pos.setEndIndex(buffer.length());
			}
			sign = true;
		}
		buffer.append(separator2);
		if (tertiaryDigits != 0) {
			int start = buffer.length();
			formatField((sign) ? tertiary : -tertiary, buffer, tertiaryDigits, true);
			if (pos.getField() == 3) {
				pos.setBeginIndex(start);
				pos.setEndIndex(buffer.length());
			}
		}
		buffer.append(suffix);
		if (symbol != null) {
			int start = buffer.length();
			// Only the first character of the north, south, east or west label is written, and it
			// forms field 4.
			buffer.append(symbol.charAt(0));
			if (pos.getField() == 4) {
				pos.setBeginIndex(start);
				pos.setEndIndex(buffer.length());
			}
		}
		return buffer;
	}

	/**
	 * 格式化一个实数.<br>
	 * 
	 * @param obj Number.
	 * @param buffer Output text.
	 * @param pos Alignment and format.
	 * @return 文本.
	 */
	public final StringBuffer format(Object obj, StringBuffer buffer, FieldPosition pos) {
		// A null argument also ends here, but with a NullPointerException from obj.toString().
		if (!(obj instanceof Number))
			throw new IllegalArgumentException(obj.toString());
		return formatTo(((Number)obj).doubleValue(), buffer, pos);
	}

	/**
	 * 解析角度对象.<br>
	 * 
	 * @param text 文本.
	 * @return Angle object.
	 * @throws ParseException Illegal text.
	 */
	public final Number parse(String text) throws ParseException {
		ParsePosition pos = new ParsePosition(0);
		Number value = parseAt(text, pos);
		// A failed parse throws at the error index that parseAt recorded; text after the parsed
		// part may only be whitespace, otherwise the exception points at where parsing stopped.
		if (pos.getErrorIndex() >= 0)
			throw new ParseException(text, pos.getErrorIndex());
		int length = text.length();
		for (int index = pos.getIndex(); index < length; index++) {
			if (!Character.isWhitespace(text.charAt(index)))
				throw new ParseException(text, pos.getIndex());
		}
		return value;
	}

	/**
	 * 剖析一个角度对象.<br>
	 * 
	 * @param text 文本.
	 * @param pos Position.
	 * @return Angle object.
	 */
	private Number parseAt(String text, ParsePosition pos) {
		int off = pos.getIndex();
		// The loop runs at most once: each break leads to the shared failure exit below, and each
		// success returns from inside the loop.
		while (true) {
			// matchAffix skips leading whitespace and the trimmed prefix if it is present; the
			// prefix is optional.
			int start = matchAffix(prefix, text, pos.getIndex());
			if (start < 0)
				break; // loop for single pass
			pos.setIndex(start);
			// Text that holds only whitespace and a prefix fails.
			if (pos.getIndex() >= text.length())
				break;
			// Azimuth labels are matched in full and without regard to case, in the order north,
			// west, south, east, and give exact angles of 0, π/2, π and 3π/2.
			if (unit == AngleUnit.AZIMUTH) { // full angle
				String label = null;
				String upper; // with uppercase
				double angle = 0; // radian
				if ((upper = text.substring(pos.getIndex()).toUpperCase()).startsWith(northLabel.toUpperCase())) {
					label = northLabel;
					angle = 0;
				}
				else if (upper.startsWith(westLabel.toUpperCase())) {
					label = westLabel;
					angle = Math.PI / 2;
				}
				else if (upper.startsWith(southLabel.toUpperCase())) {
					label = southLabel;
					angle = Math.PI;
				}
				else if (upper.startsWith(eastLabel.toUpperCase())) {
					label = eastLabel;
					angle = 3 * Math.PI / 2;
				}
				if (label != null) {
					pos.setIndex(pos.getIndex() + label.length());
					return angle;
				}
			}
			// An optional '+' or the locale's minus sign comes before the digits; azimuth then
			// inverts the sign, mirroring formatTo.
			boolean sign = true;
			char symbol = text.charAt(pos.getIndex());
			if (symbol == '+')
				pos.setIndex(pos.getIndex() + 1);
			else if (symbol == numberFormat.getDecimalFormatSymbols().getMinusSign()) {
				pos.setIndex(pos.getIndex() + 1);
				sign = false;
			}
			if (unit == AngleUnit.AZIMUTH)
				sign = (!(sign));
			Number number; // 数字
			boolean flag; // 标志
			double primary = 0; // 一级角
			// A field followed by another field is read as an integer and must be followed by at
			// least whitespace or its separator, otherwise parsing fails; the last field may hold
			// a fraction unless the precision is 0. A negative number read here fails, so a
			// doubled minus sign is rejected.
			if (primaryDigits > 0) {
				if (secondaryDigits > 0)
					flag = true;
				else
					flag = false;
				numberFormat.setParseIntegerOnly(flag || precision == 0);
				number = numberFormat.parse(text, pos);
				if (number == null || (primary = number.doubleValue()) < 0)
					break; // loop for single pass
				start = matchAffix(separator1, text, pos.getIndex());
				if (pos.getIndex() < start)
					pos.setIndex(start);
				else if (flag)
					break; // loop for single pass
			}
			double secondary = 0; // 二级角
			if (secondaryDigits > 0) {
				if (tertiaryDigits > 0)
					flag = true;
				else
					flag = false;
				numberFormat.setParseIntegerOnly(flag || precision == 0);
				number = numberFormat.parse(text, pos);
				if (number == null || (secondary = number.doubleValue()) < 0)
					break; // loop for single pass
				start = matchAffix(separator2, text, pos.getIndex());
				if (pos.getIndex() < start)
					pos.setIndex(start);
				else if (flag)
					break; // loop for single pass
			}
			double tertiary = 0; // 三级角
			if (tertiaryDigits > 0) {
				// The third field is always the last one: it may hold a fraction when the
				// precision is above 0, and its suffix is optional.
				numberFormat.setParseIntegerOnly(precision == 0);
				number = numberFormat.parse(text, pos);
				if (number == null || (tertiary = number.doubleValue()) < 0)
					break; // loop for single pass
				start = matchAffix(suffix, text, pos.getIndex());
				if (pos.getIndex() < start)
					pos.setIndex(start);
			}
			// The next character, upper-cased, is compared with the first character of the
			// hemisphere labels; at the end of the text a space stands in, which matches no label.
			char first = (pos.getIndex() < text.length()) ? Character.toUpperCase(text.charAt(pos.getIndex())) : ' ';
			double angle = 0;
			// South or west negates the value, so "10 S" gives a negative result and "-10 S" a
			// positive one; for these two units a missing hemisphere letter makes the parse fail.
			if (unit == AngleUnit.LATITUDE) {
				if (first == southLabel.charAt(0)) {
					sign = (!(sign));
					pos.setIndex(pos.getIndex() + 1);
					angle = (primary + (secondary + (tertiary / tertiaryFactor)) / secondaryFactor) / primaryFactor;
					if (sign)
						return angle;
					else
						return -angle;
				}
				else if (first == northLabel.charAt(0)) {
					pos.setIndex(pos.getIndex() + 1);
					angle = (primary + (secondary + (tertiary / tertiaryFactor)) / secondaryFactor) / primaryFactor;
					if (sign)
						return angle;
					else
						return -angle;
				}
				break; // missing hemisphere label
			}
			else if (unit == AngleUnit.LONGITUDE) {
				if (first == westLabel.charAt(0)) {
					sign = (!(sign));
					pos.setIndex(pos.getIndex() + 1);
					angle = (primary + (secondary + (tertiary / tertiaryFactor)) / secondaryFactor) / primaryFactor;
					if (sign)
						return angle;
					else
						return -angle;
				}
				else if (first == eastLabel.charAt(0)) {
					pos.setIndex(pos.getIndex() + 1);
					angle = (primary + (secondary + (tertiary / tertiaryFactor)) / secondaryFactor) / primaryFactor;
					if (sign)
						return angle;
					else
						return -angle;
				}
				break; // missing hemisphere label
			}
			// The fields are recombined from the lowest upward and divided back into radians: (57
			// + (17 + 44.8 / 60) / 60) / 57.2958 ≈ 1.0. Hidden fields stay 0, which matches how
			// formatTo fills the remaining fields.
			angle = (primary + (secondary + (tertiary / tertiaryFactor)) / secondaryFactor) / primaryFactor;
			if (sign)
				return angle;
			else
				return -angle;
		}
		// As the Format contract requires, a failure records where it stopped as the error index,
		// restores the starting index and returns null.
		pos.setErrorIndex(pos.getIndex());
		pos.setIndex(off);
		return null;
	}

	/**
	 * 解析实数对象.<br>
	 * 
	 * @param text 文本.
	 * @param pos Position.
	 * @return 格式化对象.
	 */
	public final Object parseObject(String text, ParsePosition pos) {
		// Returns null and sets the error index on failure, and does not check for trailing text
		// the way parse does.
		return parseAt(text, pos);
	}

	/**
	 * 生成夹角格式模式.<br>
	 * 
	 * @param unit Angle unit.
	 * @param major 字段段数 (0 到 3).
	 * @param minor 小数位数.
	 * @return 格式模式.
	 */
	public static String buildPattern(AngleUnit unit, int major, int minor) {
		String primary, secondary, tertiary;
		// Radians and revolutions use a single unit name for all three fields; the names are
		// resource keys with "+5" appended, looked up in the unit bundle.
		switch (unit) {
			case RADIANS: {
				primary = "Radian";
				secondary = "Radian";
				tertiary = "Radian";
				break;
			}
			case GRADS: {
				primary = "Grad";
				secondary = "Centigrad";
				tertiary = "Myriograd";
				break;
			}
			case DEGREES: {
				primary = "Degree";
				secondary = "Arcminute";
				tertiary = "Arcsecond";
				break;
			}
			case HOURS: {
				primary = "Hour";
				secondary = "Minute";
				tertiary = "Second";
				break;
			}
			case REVOLUTIONS: {
				primary = "Revolution";
				secondary = "Revolution";
				tertiary = "Revolution";
				break;
			}
			case LONGITUDE:
			case LATITUDE:
			case AZIMUTH: {
				primary = "Degree";
				secondary = "Arcminute";
				tertiary = "Arcsecond";
				break;
			}
			default:
				throw new IllegalArgumentException(String.valueOf(unit));
		}
		if (primary.length() > 0)
			primary = AppUtils.getBundleString("Resources/Bundles/Unit/Unit", primary + "+5");
		if (secondary.length() > 0)
			secondary = AppUtils.getBundleString("Resources/Bundles/Unit/Unit", secondary + "+5");
		if (tertiary.length() > 0)
			tertiary = AppUtils.getBundleString("Resources/Bundles/Unit/Unit", tertiary + "+5");
		if (major < 0 || major > 3)
			throw new IllegalArgumentException(String.valueOf(major));
		if (minor < 0)
			throw new IllegalArgumentException(String.valueOf(minor));
		StringBuilder builder = new StringBuilder(32);
		// Digit 1, 2 or 3 marks the first, second or third field, and the count of a digit is its
		// minimum integer width. With major 3 and minor 1 the result is "1", the first label, a
		// space, "22", the second label, a space, "33.3", and the third label. Major 0 gives a
		// single unlabelled field.
		if (major == 0) {
			builder.append("1");
			if (minor > 0)
				builder.append(".");
			while (minor-- > 0)
				builder.append("1");
		}
		else if (major == 1) {
			builder.append("1"); // a
			if (minor > 0)
				builder.append("."); // a.aaa
			while (minor-- > 0)
				builder.append("1"); // a.aaa
			builder.append(primary); // °
		}
		else if (major == 2) {
			builder.append("1").append(primary).append(" "); // °
			builder.append("22"); // aa
			if (minor > 0)
				builder.append("."); // aa.aa
			while (minor-- > 0)
				builder.append("2"); // aa.aa
			builder.append(secondary); // '
		}
		else {
			builder.append("1").append(primary).append(" "); // °
			builder.append("22").append(secondary).append(" "); // aa'
			builder.append("33"); // aa
			if (minor > 0)
				builder.append("."); // aa.aa
			while (minor-- > 0)
				builder.append("3"); // aa.aa
			builder.append(tertiary); // "
		}
		// The trailing space becomes part of the last separator or the suffix, so the hemisphere
		// letter is written after a space.
		if (unit == AngleUnit.LATITUDE || unit == AngleUnit.LONGITUDE)
			builder.append(" "); // °'" N
		return builder.toString();
	}

	/**
	 * 编译夹角格式模式.<br>
	 * 
	 * @param pattern 格式模式.
	 * @return 成功标志.
	 */
	private boolean compilePattern(String pattern) {
		// An empty pattern is rejected; a null one throws NullPointerException.
		int length = pattern.length();
		if (length <= 0)
			return false;
		int minorIndex = -1;
		// At most one '.' is allowed, not at either end, and it must sit between two copies of the
		// same field digit: "22.2" passes, while "2.3" and "1." fail.
		for (int index = 0; index < length; index++) {
			if (pattern.charAt(index) == '.') { // '.'
				if (index == 0 || index == (length - 1) || minorIndex >= 0)
					return false; // flaw pattern
				char ch = pattern.charAt(index + 1);
				if (ch != pattern.charAt(index - 1)) // '1.'
					return false; // flaw pattern
				if (ch != '1' && ch != '2' && ch != '3')
					return false; // flaw pattern
				minorIndex = index; // '.'
			}
		}
		// [start, end)
		int majorStart1 = -1, majorEnd1 = -1; // 主前缀
		int majorStart2 = -1, majorEnd2 = -1; // 主中缀
		int majorStart3 = -1, majorEnd3 = -1; // 主后缀
		// Records, for each field digit, the half-open span from its first to its last occurrence.
		for (int index = 0; index < length; index++) {
			char ch = pattern.charAt(index);
			if (ch == '1') { // 主前缀
				if (majorStart1 < 0)
					majorStart1 = index;
				majorEnd1 = index + 1;
			}
			else if (ch == '2') { // 主中缀
				if (majorStart2 < 0)
					majorStart2 = index;
				majorEnd2 = index + 1;
			}
			else if (ch == '3') { // 主后缀
				if (majorStart3 < 0)
					majorStart3 = index;
				majorEnd3 = index + 1;
			}
		}
		// Each span may contain only its own digit and the '.', so "1x1" is rejected.
		for (int index = majorStart1; index < majorEnd1; index++) {
			if (pattern.charAt(index) != '1' && index != minorIndex)
				return false; // flaw pattern
		}
		for (int index = majorStart2; index < majorEnd2; index++) {
			if (pattern.charAt(index) != '2' && index != minorIndex)
				return false; // flaw pattern
		}
		for (int index = majorStart3; index < majorEnd3; index++) {
			if (pattern.charAt(index) != '3' && index != minorIndex)
				return false; // flaw pattern
		}
		// Only the last field present may carry the '.', since only that field is formatted with
		// decimals.
		if (minorIndex >= 0) { // '.'
			if (majorStart3 >= 0) {
				if (majorStart3 >= minorIndex || minorIndex >= majorEnd3)
					return false; // flaw pattern
			}
			else if (majorStart2 >= 0) {
				if (majorStart2 >= minorIndex || minorIndex >= majorEnd2)
					return false; // flaw pattern
			}
			else if (majorStart1 >= 0) {
				if (majorStart1 >= minorIndex || minorIndex >= majorEnd1)
					return false; // flaw pattern
			}
		}
		boolean single = (majorStart1 < 0);
		boolean interval = (majorStart2 < 0);
		boolean tertiary = (majorStart3 < 0);
		// The fields must appear in order and without gaps: 1, 1-2, 1-2-3, 2, 2-3 or 3, while for
		// example 1 and 3 alone fail. Text after the last field goes into the separator or suffix
		// that follows it. Every rejection happens before any field is assigned, so a rejected
		// pattern leaves the compiled parts as they were.
		if (majorStart1 >= 0 && interval && tertiary) { // [prefix primary separator1]
			prefix = pattern.substring(0, majorStart1);
			primaryDigits = majorEnd1 - majorStart1;
			separator1 = pattern.substring(majorEnd1);
			secondaryDigits = 0;
			separator2 = "";
			tertiaryDigits = 0;
			suffix = "";
		}
		else if (majorStart1 >= 0 && majorEnd1 < majorStart2 && tertiary) { // [prefix primary separator1 secondary separator2]
			prefix = pattern.substring(0, majorStart1);
			primaryDigits = majorEnd1 - majorStart1;
			separator1 = pattern.substring(majorEnd1, majorStart2);
			secondaryDigits = majorEnd2 - majorStart2;
			separator2 = pattern.substring(majorEnd2);
			tertiaryDigits = 0;
			suffix = "";
		}
		else if (majorStart1 >= 0 && majorEnd1 < majorStart2 && majorEnd2 < majorStart3) { // [prefix primary separator1 secondary separator2 tertiary suffix]
			prefix = pattern.substring(0, majorStart1);
			primaryDigits = majorEnd1 - majorStart1;
			separator1 = pattern.substring(majorEnd1, majorStart2);
			secondaryDigits = majorEnd2 - majorStart2;
			separator2 = pattern.substring(majorEnd2, majorStart3);
			tertiaryDigits = majorEnd3 - majorStart3;
			suffix = pattern.substring(majorEnd3);
		}
		else if (single && !(interval) && tertiary) { // [prefix secondary separator2]
			prefix = pattern.substring(0, majorStart2);
			primaryDigits = 0;
			separator1 = "";
			secondaryDigits = majorEnd2 - majorStart2;
			separator2 = pattern.substring(majorEnd2);
			tertiaryDigits = 0;
			suffix = "";
		}
		else if (single && !(interval) && majorEnd2 < majorStart3) { // [prefix secondary separator2 tertiary suffix]
			prefix = pattern.substring(0, majorStart2);
			primaryDigits = 0;
			separator1 = "";
			secondaryDigits = majorEnd2 - majorStart2;
			separator2 = pattern.substring(majorEnd2, majorStart3);
			tertiaryDigits = majorEnd3 - majorStart3;
			suffix = pattern.substring(majorEnd3);
		}
		else if (single && interval && !(tertiary)) { // [prefix tertiary suffix]
			prefix = pattern.substring(0, majorStart3);
			primaryDigits = 0;
			separator1 = "";
			secondaryDigits = 0;
			separator2 = "";
			tertiaryDigits = majorEnd3 - majorStart3;
			suffix = pattern.substring(majorEnd3);
		}
		else
			return false; // flaw pattern
		// The '.' splits the last field's span into integer digits and decimals. For "1d22m33.3s"
		// the third span is 5 to 9 with the dot at 7, so tertiaryDigits is 2 and the precision is
		// 1.
		if (minorIndex >= 0) { // '.'
			if (majorStart1 < minorIndex && minorIndex < majorEnd1) {
				primaryDigits = minorIndex - majorStart1;
				precision = majorEnd1 - (minorIndex + 1);
			}
			if (majorStart2 < minorIndex && minorIndex < majorEnd2) {
				secondaryDigits = minorIndex - majorStart2;
				precision = majorEnd2 - (minorIndex + 1);
			}
			if (majorStart3 < minorIndex && minorIndex < majorEnd3) {
				tertiaryDigits = minorIndex - majorStart3;
				precision = majorEnd3 - (minorIndex + 1);
			}
			assert precision > 0 : precision;
		}
		else
			precision = 0;
		return true;
	}

	/**
	 * 格式化字段.<br>
	 * 
	 * @param number Field value.
	 * @param buffer Output text.
	 * @param majorDigits Number of major digits of the field.
	 * @param intOnly Whether the field is rounded and carries the fraction digits.
	 * @return 字段文本.
	 */
	private StringBuffer formatField(double number, StringBuffer buffer, int majorDigits, boolean intOnly) {
		// The last field is rounded by roundTo with the instance rounding mode and printed with
		// exactly the precision's decimals; other fields already hold whole numbers and print with
		// none. The minimum integer digits pad with zeros, so 5 becomes "05" for a two-digit
		// field.
		if (intOnly) { // rounded with fraction digits
			number = roundTo(number, precision);
			numberFormat.setMinimumIntegerDigits(majorDigits);
			numberFormat.setMinimumFractionDigits(precision);
			numberFormat.setMaximumFractionDigits(precision);
		}
		else { // integer field
			numberFormat.setMinimumIntegerDigits(majorDigits);
			numberFormat.setMaximumFractionDigits(0);
		}
		// The internal fieldPosition is passed here, not the caller's; formatTo sets the caller's
		// span itself.
		return numberFormat.format(number, buffer, fieldPosition);
	}

	/**
	 * 舍入小数.<br>
	 * 
	 * @param x Decimal.
	 * @param precision Decimal places.
	 * @return Rounded value.
	 */
	private double roundTo(double x, int precision) {
		// Scales by 10 to the precision, rounds to a long with the chosen mode, then scales back.
		double factor = MathUtil.powerOfTen(precision); // 10.0^precision
		double number = factor * x;
		// Values of 2^63 or more, and NaN, fail this test and are returned unrounded, since the
		// cast to long would clamp them.
		if (!(number < 9223372036854775808.0))
			return x; // beyond long range
		long shrunk; // 数目结果
		switch (rounding) {
			case HALF_UP: {
				shrunk = (long)(number + 0.5 * Math.signum(number));
				break;
			}
			// Adds a half away from zero and truncates, then steps back toward zero on an exact
			// tie: 2.5 becomes 3, then 2.
			case HALF_DOWN: {
				shrunk = (long)(number + 0.5 * Math.signum(number));
				if (shrunk - number == 0.5 * Math.signum(number))
					shrunk -= Math.signum(number);
				break;
			}
			// On an exact tie it steps back only when the result is odd: 2.5 gives 3, which is
			// odd, so 2; 3.5 gives 4, which is even, so it stays.
			case HALF_EVEN: {
				shrunk = (long)(number + 0.5 * Math.signum(number));
				if (shrunk - number == 0.5 * Math.signum(number) && !(MathUtil.isEven(shrunk)))
					shrunk -= Math.signum(number);
				break;
			}
			// Truncation toward zero, plus one step away from zero when anything was cut off.
			case UP: {
				shrunk = (long)number;
				if (shrunk != number)
					shrunk += Math.signum(number);
				break;
			}
			case DOWN: {
				shrunk = (long)number;
				break;
			}
			case CEILING: {
				shrunk = (long)Math.ceil(number);
				break;
			}
			case FLOOR: {
				shrunk = (long)Math.floor(number);
				break;
			}
			// Returns the input unchanged when it is already whole at this precision, otherwise
			// throws ArithmeticException.
			case UNNECESSARY: {
				if ((long)number == number)
					return x;
				throw new ArithmeticException();
			}
			default:
				throw new AssertionError();
		}
		return shrunk / factor; // 10.0^precision
	}

	/**
	 * 匹配1个缀字符串，并去除1间的空格.<br>
	 * 
	 * @param affix Affix string.
	 * @param text Test string.
	 * @param offset Offset.
	 * @return Offset after the skipped spaces and the matched affix.
	 */
	private static int matchAffix(String affix, String text, int offset) {
		// An empty or whitespace-only affix trims to an empty string, which matches at any index,
		// so only whitespace is skipped. An affix that is absent still lets leading whitespace be
		// skipped, and the result is never below offset.
		int index = offset;
		index = skipWhitespace(text, index);
		if (index < text.length()) {
			affix = affix.trim();
			if (text.indexOf(affix, index) == index)
				index = skipWhitespace(text, index + affix.length());
		}
		return index;
	}

	/**
	 * 移动到第一个非空格位.<br>
	 * 
	 * @param text Test string.
	 * @param offset Offset.
	 * @return New offset.
	 */
	private static int skipWhitespace(String text, int offset) {
		// Uses Character.isWhitespace and returns the text length when nothing but whitespace
		// remains.
		int length = text.length();
		while (offset < length) {
			char ch = text.charAt(offset);
			if (!(Character.isWhitespace(ch)))
				break;
			offset++;
		}
		return offset;
	}

	/**
	 * Clone object.<br>
	 * 
	 * @return the clone.
	 */
	public final Object clone() { // shallow copy + numberFormat
		// Format.clone copies fields shallowly; the DecimalFormat is copied because formatField
		// changes its digit settings, while the scratch buffer and fieldPosition stay shared with
		// the original.
		AngleText that = (AngleText)super.clone();
		that.numberFormat = (DecimalFormat)numberFormat.clone();
		return that;
	}
}
