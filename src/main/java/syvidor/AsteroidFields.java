package syvidor;

/**
 * Constant units grouped by quantity. The number is the size of one unit in the unit of the same
 * type that has none: 1 Kilometer = 1000 Meter. No number means 1.
 */
public interface AsteroidFields
{
	// Monads.
	public static final NamedNode One = new NamedNode("One", FormatOptions.COMMON, CellValueType.DIMENSIONLESS);
	/**
	 * 1 Percent = 0.01 One.
	 */
	public static final NamedNode Percent = new NamedNode("Percent", FormatOptions.COMMON, CellValueType.DIMENSIONLESS, 0.01);
	// MathUtil.
	public static final AngleFormat Radian = new AngleFormat("Radian", FormatOptions.INTERNATIONAL, AngleUnit.RADIANS);
	public static final AngleFormat Revolution = new AngleFormat("Revolution", FormatOptions.INTERNATIONAL, AngleUnit.REVOLUTIONS);
	public static final AngleFormat AstronomicalHour = new AngleFormat("Hour", FormatOptions.ASTRONOMICAL, AngleUnit.HOURS);
	/**
	 * The trailing 2 or 3 matches the number of parts in the name: HourMinute has two,
	 * HourMinuteSecond three.
	 */
	public static final AngleFormat HourMinute = new AngleFormat("HourMinute", FormatOptions.ASTRONOMICAL, AngleUnit.HOURS, 2);
	public static final AngleFormat HourMinuteSecond = new AngleFormat("HourMinuteSecond", FormatOptions.ASTRONOMICAL, AngleUnit.HOURS, 3);
	public static final AngleFormat Degree = new AngleFormat("Degree", FormatOptions.COMMON, AngleUnit.DEGREES);
	public static final AngleFormat DegreeMinute = new AngleFormat("DegreeMinute", FormatOptions.COMMON, AngleUnit.DEGREES, 2);
	public static final AngleFormat DegreeMinuteSecond = new AngleFormat("DegreeMinuteSecond", FormatOptions.COMMON, AngleUnit.DEGREES, 3);
	public static final AngleFormat Grad = new AngleFormat("Grad", FormatOptions.ALTERNATIVE, AngleUnit.GRADS);
	public static final AngleFormat GradCentigrad = new AngleFormat("GradCentigrad", FormatOptions.ALTERNATIVE, AngleUnit.GRADS, 2);
	public static final AngleFormat GradCentigradMyriograd = new AngleFormat("GradCentigradMyriograd", FormatOptions.ALTERNATIVE, AngleUnit.GRADS, 3);
	// Masses.
	public static final NamedNode Kilogram = new NamedNode("Kilogram", FormatOptions.INTERNATIONAL, CellValueType.MASS);
	public static final NamedNode Tonne = new NamedNode("Tonne", FormatOptions.INTERNATIONAL, CellValueType.MASS, 1000.0);
	public static final NamedNode Pound = new NamedNode("Pound", FormatOptions.BRITISH, CellValueType.MASS, 0.45359237);
	/**
	 * 2240 × 0.45359237 = 1016.0469088 kg.
	 */
	public static final NamedNode Ton = new NamedNode("Ton", FormatOptions.BRITISH, CellValueType.MASS, 1016.0469088000001);
	public static final NamedNode EarthMass = new NamedNode("EarthMass", FormatOptions.ASTRONOMICAL, CellValueType.MASS, 5.97369129037355E24);
	public static final NamedNode JupiterMass = new NamedNode("JupiterMass", FormatOptions.ASTRONOMICAL, CellValueType.MASS, 1.89860868321432E27);
	public static final NamedNode SolarMass = new NamedNode("SolarMass", FormatOptions.ASTRONOMICAL, CellValueType.MASS, 1.98891691208364E30);
	// Lengths.
	public static final NamedNode Meter = new NamedNode("Meter", FormatOptions.INTERNATIONAL, CellValueType.LENGTH);
	public static final NamedNode Kilometer = new NamedNode("Kilometer", FormatOptions.INTERNATIONAL, CellValueType.LENGTH, 1000.0);
	public static final NamedNode Foot = new NamedNode("Foot", FormatOptions.BRITISH, CellValueType.LENGTH, 0.3048);
	/**
	 * 5280 × 0.3048 = 1609.344 m.
	 */
	public static final NamedNode Mile = new NamedNode("Mile", FormatOptions.BRITISH, CellValueType.LENGTH, 1609.344);
	/**
	 * These radii are repeated in the surface-area and volume units below, so change them
	 * together.
	 */
	public static final NamedNode EarthRadius = new NamedNode("EarthRadius", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 6.37101E06);
	public static final NamedNode JupiterRadius = new NamedNode("JupiterRadius", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 6.9911E07);
	public static final NamedNode SolarRadius = new NamedNode("SolarRadius", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 6.96342E08);
	public static final NamedNode LunarDistance = new NamedNode("LunarDistance", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 3.84402E08);
	public static final NamedNode AstronomicalUnit = new NamedNode("AstronomicalUnit", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 1.495978707E11);
	/**
	 * 299792458 m/s × 3.15576E07 s (Year) = 9.4607304725808E15 m.
	 */
	public static final NamedNode LightYear = new NamedNode("LightYear", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 9.4607304725808E15);
	/**
	 * One astronomical unit × 648000 / π ≈ 3.0857E16 m.
	 */
	public static final NamedNode Parsec = new NamedNode("Parsec", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 3.0856775814913668E16);
	// Times.
	public static final NamedNode Second = new NamedNode("Second", FormatOptions.INTERNATIONAL, CellValueType.TIME);
	public static final NamedNode Minute = new NamedNode("Minute", FormatOptions.INTERNATIONAL, CellValueType.TIME, 60.0);
	public static final NamedNode Hour = new NamedNode("Hour", FormatOptions.INTERNATIONAL, CellValueType.TIME, 3600.0);
	public static final NamedNode Day = new NamedNode("Day", FormatOptions.INTERNATIONAL, CellValueType.TIME, 86400.0);
	/**
	 * 365.25 × 86400 = 3.15576E07 s.
	 */
	public static final NamedNode Year = new NamedNode("Year", FormatOptions.INTERNATIONAL, CellValueType.TIME, 3.15576E07);
	public static final WrappedNode JulianDay = new WrappedNode("JulianDay", FormatOptions.ASTRONOMICAL, TimeScale.JULIAN_DAY);
	public static final WrappedNode ModifiedJulianDay = new WrappedNode("ModifiedJulianDay", FormatOptions.ASTRONOMICAL, TimeScale.MODIFIED_JULIAN_DAY);
	public static final WrappedNode JulianEpoch = new WrappedNode("JulianEpoch", FormatOptions.ASTRONOMICAL, TimeScale.JULIAN_EPOCH);
	public static final WrappedNode FractionalDay = new WrappedNode("FractionalDay", FormatOptions.COMMON, TimeScale.FRACTIONAL_DAY);
	public static final WrappedNode UniversalTime = new WrappedNode("UniversalTime", FormatOptions.COMMON, TimeScale.UNIVERSAL_TIME);
	public static final WrappedNode LocalTime = new WrappedNode("LocalTime", FormatOptions.COMMON, TimeScale.LOCAL_TIME);
	// Angular velocities.
	public static final NamedNode RadianPerSecond = new NamedNode("RadianPerSecond", FormatOptions.INTERNATIONAL, CellValueType.ANGULAR_VELOCITY);
	/**
	 * 2π rad per revolution.
	 */
	public static final NamedNode RevolutionPerSecond = new NamedNode("RevolutionPerSecond", FormatOptions.INTERNATIONAL, CellValueType.ANGULAR_VELOCITY, 6.283185307179586);
	/**
	 * π / 180 = 0.017453292519943295. The per-minute, per-hour, per-day and per-year units below
	 * divide it by 60, 3600, 86400 and 3.15576E07.
	 */
	public static final NamedNode DegreePerSecond = new NamedNode("DegreePerSecond", FormatOptions.COMMON, CellValueType.ANGULAR_VELOCITY, 0.017453292519943295);
	public static final NamedNode DegreePerMinute = new NamedNode("DegreePerMinute", FormatOptions.COMMON, CellValueType.ANGULAR_VELOCITY, 0.0002908882086657216);
	public static final NamedNode DegreePerHour = new NamedNode("DegreePerHour", FormatOptions.COMMON, CellValueType.ANGULAR_VELOCITY, 4.84813681109536e-06);
	public static final NamedNode DegreePerDay = new NamedNode("DegreePerDay", FormatOptions.COMMON, CellValueType.ANGULAR_VELOCITY, 2.0200570046230665e-07);
	public static final NamedNode DegreePerYear = new NamedNode("DegreePerYear", FormatOptions.COMMON, CellValueType.ANGULAR_VELOCITY, 5.530614660158978e-10);
	/**
	 * π / 648000 = 4.848136811095361E-06. This is the same rate as DegreePerHour, which differs
	 * only in the last printed digit. The milli and micro per-year units scale ArcsecondPerYear by
	 * 1E-03 and 1E-06.
	 */
	public static final NamedNode ArcsecondPerSecond = new NamedNode("ArcsecondPerSecond", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 4.848136811095361e-06);
	public static final NamedNode ArcsecondPerMinute = new NamedNode("ArcsecondPerMinute", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 8.080228018492268e-08);
	public static final NamedNode ArcsecondPerHour = new NamedNode("ArcsecondPerHour", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 1.3467046697487112e-09);
	public static final NamedNode ArcsecondPerDay = new NamedNode("ArcsecondPerDay", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 5.611269457286297e-11);
	public static final NamedNode ArcsecondPerYear = new NamedNode("ArcsecondPerYear", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 1.5362818500441607e-13);
	public static final NamedNode MilliarcsecondPerYear = new NamedNode("MilliarcsecondPerYear", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 1.5362818500441607e-16);
	public static final NamedNode MicroarcsecondPerYear = new NamedNode("MicroarcsecondPerYear", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 1.5362818500441605e-19);
	/**
	 * π / 200 rad per grad.
	 */
	public static final NamedNode GradPerSecond = new NamedNode("GradPerSecond", FormatOptions.ALTERNATIVE, CellValueType.ANGULAR_VELOCITY, 0.015707963267948963);
	// Areas.
	public static final NamedNode SquareMeter = new NamedNode("SquareMeter", FormatOptions.INTERNATIONAL, CellValueType.AREA);
	/**
	 * Square and cube units raise the matching length factor to that power: SquareKilometer =
	 * 1000² = 1E06 m².
	 */
	public static final NamedNode SquareKilometer = new NamedNode("SquareKilometer", FormatOptions.INTERNATIONAL, CellValueType.AREA, MathUtil.square(1000.0));
	public static final NamedNode SquareFoot = new NamedNode("SquareFoot", FormatOptions.BRITISH, CellValueType.AREA, MathUtil.square(0.3048));
	public static final NamedNode SquareMile = new NamedNode("SquareMile", FormatOptions.BRITISH, CellValueType.AREA, MathUtil.square(1609.344));
	/**
	 * 12.566370614359172 = 4π, so each value is the sphere area 4πr² for the matching radius
	 * above.
	 */
	public static final NamedNode EarthSurfaceArea = new NamedNode("EarthSurfaceArea", FormatOptions.ASTRONOMICAL, CellValueType.AREA, 12.566370614359172 * MathUtil.square(6.37101E06));
	public static final NamedNode JupiterSurfaceArea = new NamedNode("JupiterSurfaceArea", FormatOptions.ASTRONOMICAL, CellValueType.AREA, 12.566370614359172 * MathUtil.square(6.9911E07));
	public static final NamedNode SolarSurfaceArea = new NamedNode("SolarSurfaceArea", FormatOptions.ASTRONOMICAL, CellValueType.AREA, 12.566370614359172 * MathUtil.square(6.96342E08));
	public static final NamedNode SquareLunarDistance = new NamedNode("SquareLunarDistance", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(3.84402E08));
	public static final NamedNode SquareAstronomicalUnit = new NamedNode("SquareAstronomicalUnit", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(1.495978707E11));
	public static final NamedNode SquareLightYear = new NamedNode("SquareLightYear", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(9.4607304725808E15));
	public static final NamedNode SquareParsec = new NamedNode("SquareParsec", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(3.0856775814913668E16));
	// Volumes.
	public static final NamedNode CubicMeter = new NamedNode("CubicMeter", FormatOptions.INTERNATIONAL, CellValueType.VOLUME);
	public static final NamedNode CubicKilometer = new NamedNode("CubicKilometer", FormatOptions.INTERNATIONAL, CellValueType.VOLUME, MathUtil.cube(1000.0));
	public static final NamedNode CubicFoot = new NamedNode("CubicFoot", FormatOptions.BRITISH, CellValueType.VOLUME, MathUtil.cube(0.3048));
	public static final NamedNode CubicMile = new NamedNode("CubicMile", FormatOptions.BRITISH, CellValueType.VOLUME, MathUtil.cube(1609.344));
	/**
	 * Sphere volume 4/3 π r³, using the same radii as the lengths.
	 */
	public static final NamedNode EarthVolume = new NamedNode("EarthVolume", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, 4.0 / 3.0 * 3.141592653589793 * MathUtil.cube(6.37101E06));
	public static final NamedNode JupiterVolume = new NamedNode("JupiterVolume", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, 4.0 / 3.0 * 3.141592653589793 * MathUtil.cube(6.9911E07));
	public static final NamedNode SolarVolume = new NamedNode("SolarVolume", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, 4.0 / 3.0 * 3.141592653589793 * MathUtil.cube(6.96342E08));
	public static final NamedNode CubicLunarDistance = new NamedNode("CubicLunarDistance", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(3.84402E08));
	public static final NamedNode CubicAstronomicalUnit = new NamedNode("CubicAstronomicalUnit", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(1.495978707E11));
	public static final NamedNode CubicLightYear = new NamedNode("CubicLightYear", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(9.4607304725808E15));
	public static final NamedNode CubicParsec = new NamedNode("CubicParsec", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(3.0856775814913668E16));
	// Densities.
	public static final NamedNode KilogramPerCubicMeter = new NamedNode("KilogramPerCubicMeter", FormatOptions.INTERNATIONAL, CellValueType.DENSITY);
	public static final NamedNode TonnePerCubicMeter = new NamedNode("TonnePerCubicMeter", FormatOptions.INTERNATIONAL, CellValueType.DENSITY, 1000.0);
	/**
	 * 1000 / 1000³ = 1E-06 kg/m³.
	 */
	public static final NamedNode TonnePerCubicKilometer = new NamedNode("TonnePerCubicKilometer", FormatOptions.INTERNATIONAL, CellValueType.DENSITY, 1000.0 / MathUtil.cube(1000.0));
	public static final NamedNode PoundPerCubicFoot = new NamedNode("PoundPerCubicFoot", FormatOptions.BRITISH, CellValueType.DENSITY, 0.45359237 / MathUtil.cube(0.3048));
	public static final NamedNode TonPerCubicFoot = new NamedNode("TonPerCubicFoot", FormatOptions.BRITISH, CellValueType.DENSITY, 1016.0469088000001 / MathUtil.cube(0.3048));
	public static final NamedNode TonPerCubicMile = new NamedNode("TonPerCubicMile", FormatOptions.BRITISH, CellValueType.DENSITY, 1016.0469088000001 / MathUtil.cube(1609.344));
	// Velocities.
	public static final NamedNode MeterPerSecond = new NamedNode("MeterPerSecond", FormatOptions.INTERNATIONAL, CellValueType.VELOCITY);
	public static final NamedNode KilometerPerSecond = new NamedNode("KilometerPerSecond", FormatOptions.INTERNATIONAL, CellValueType.VELOCITY, 1000.0);
	/**
	 * 1000 / 3600 = 0.2777…; MilePerHour is 1609.344 / 3600 = 0.44704.
	 */
	public static final NamedNode KilometerPerHour = new NamedNode("KilometerPerHour", FormatOptions.INTERNATIONAL, CellValueType.VELOCITY, 0.2777777777777778);
	public static final NamedNode FootPerSecond = new NamedNode("FootPerSecond", FormatOptions.BRITISH, CellValueType.VELOCITY, 0.3048);
	public static final NamedNode MilePerSecond = new NamedNode("MilePerSecond", FormatOptions.BRITISH, CellValueType.VELOCITY, 1609.344);
	public static final NamedNode MilePerHour = new NamedNode("MilePerHour", FormatOptions.BRITISH, CellValueType.VELOCITY, 0.44704);
	// Accelerations.
	public static final NamedNode MeterPerSecondPerSecond = new NamedNode("MeterPerSecondPerSecond", FormatOptions.INTERNATIONAL, CellValueType.ACCELERATION);
	public static final NamedNode KilometerPerSecondPerSecond = new NamedNode("KilometerPerSecondPerSecond", FormatOptions.INTERNATIONAL, CellValueType.ACCELERATION, 1000.0);
	/**
	 * 1000 / 3600² ≈ 7.716E-05 m/s².
	 */
	public static final NamedNode KilometerPerHourPerHour = new NamedNode("KilometerPerHourPerHour", FormatOptions.INTERNATIONAL, CellValueType.ACCELERATION, 1000.0 / MathUtil.square(3600.0));
	public static final NamedNode FootPerSecondPerSecond = new NamedNode("FootPerSecondPerSecond", FormatOptions.BRITISH, CellValueType.ACCELERATION, 0.3048);
	public static final NamedNode MilePerSecondPerSecond = new NamedNode("MilePerSecondPerSecond", FormatOptions.BRITISH, CellValueType.ACCELERATION, 1609.344);
	public static final NamedNode MilePerHourPerHour = new NamedNode("MilePerHourPerHour", FormatOptions.BRITISH, CellValueType.ACCELERATION, 1609.344 / MathUtil.square(3600.0));
	// Moments.
	public static final NamedNode KilogramMeter = new NamedNode("KilogramMeter", FormatOptions.INTERNATIONAL, CellValueType.MOMENT);
	/**
	 * 0.45359237 × 0.3048 = 0.138254954376, pound times foot. PoundFootPerSecond and Poundal reuse
	 * this factor.
	 */
	public static final NamedNode PoundFoot = new NamedNode("PoundFoot", FormatOptions.BRITISH, CellValueType.MOMENT, 0.13825495437600002);
	// Momenta.
	public static final NamedNode KilogramMeterPerSecond = new NamedNode("KilogramMeterPerSecond", FormatOptions.INTERNATIONAL, CellValueType.MOMENTUM);
	public static final NamedNode PoundFootPerSecond = new NamedNode("PoundFootPerSecond", FormatOptions.BRITISH, CellValueType.MOMENTUM, 0.13825495437600002);
	// Moments of inertia.
	public static final NamedNode KilogramSquareMeter = new NamedNode("KilogramSquareMeter", FormatOptions.INTERNATIONAL, CellValueType.MOMENT_OF_INERTIA);
	/**
	 * 0.45359237 × 0.3048² ≈ 0.04214, pound times square foot.
	 */
	public static final NamedNode PoundSquareFoot = new NamedNode("PoundSquareFoot", FormatOptions.BRITISH, CellValueType.MOMENT_OF_INERTIA, 0.45359237 * MathUtil.square(0.3048));
	// Angular momenta.
	public static final NamedNode KilogramSquareMeterPerSecond = new NamedNode("KilogramSquareMeterPerSecond", FormatOptions.INTERNATIONAL, CellValueType.ANGULAR_MOMENTUM);
	public static final NamedNode PoundSquareFootPerSecond = new NamedNode("PoundSquareFootPerSecond", FormatOptions.BRITISH, CellValueType.ANGULAR_MOMENTUM, 0.45359237 * MathUtil.square(0.3048));
	// Forces.
	public static final NamedNode Newton = new NamedNode("Newton", FormatOptions.INTERNATIONAL, CellValueType.FORCE);
	public static final NamedNode Poundal = new NamedNode("Poundal", FormatOptions.BRITISH, CellValueType.FORCE, 0.13825495437600002);
	// Energies.
	public static final NamedNode Joule = new NamedNode("Joule", FormatOptions.INTERNATIONAL, CellValueType.ENERGY);
	/**
	 * FootPoundal and FootPoundalPerSecond reuse the pound-square-foot factor, since Second counts
	 * as 1.
	 */
	public static final NamedNode FootPoundal = new NamedNode("FootPoundal", FormatOptions.BRITISH, CellValueType.ENERGY, 0.45359237 * MathUtil.square(0.3048));
	// Powers.
	public static final NamedNode Watt = new NamedNode("Watt", FormatOptions.INTERNATIONAL, CellValueType.POWER);
	public static final NamedNode FootPoundalPerSecond = new NamedNode("FootPoundalPerSecond", FormatOptions.BRITISH, CellValueType.POWER, 0.45359237 * MathUtil.square(0.3048));
	/**
	 * 745.7 W per horsepower.
	 */
	public static final NamedNode HorsePower = new NamedNode("HorsePower", FormatOptions.BRITISH, CellValueType.POWER, 745.7);
	public static final NamedNode SolarLuminosity = new NamedNode("SolarLuminosity", FormatOptions.ASTRONOMICAL, CellValueType.POWER, 3.828E26);
	// Frequencies.
	public static final NamedNode Hertz = new NamedNode("Hertz", FormatOptions.INTERNATIONAL, CellValueType.FREQUENCY);
	public static final NamedNode Kilohertz = new NamedNode("Kilohertz", FormatOptions.INTERNATIONAL, CellValueType.FREQUENCY, 1000.0);
	public static final NamedNode Megahertz = new NamedNode("Megahertz", FormatOptions.INTERNATIONAL, CellValueType.FREQUENCY, 1E06);
	public static final NamedNode Gigahertz = new NamedNode("Gigahertz", FormatOptions.INTERNATIONAL, CellValueType.FREQUENCY, 1E09);
	// Temperatures.
	public static final NamedNode Kelvin = new NamedNode("Kelvin", FormatOptions.INTERNATIONAL, CellValueType.TEMPERATURE);
	/**
	 * The string spells the unit differently from the field and is kept as it stands, since saved
	 * selections are matched by name. 0 °C + 273.15 = 273.15 K.
	 */
	public static final NamedNode DegreeCelsius = new NamedNode("DegreeCelcius", FormatOptions.INTERNATIONAL, CellValueType.TEMPERATURE, 1.0, 273.15);
	/**
	 * 5/9 = 0.5555555555555556 K per degree Rankine.
	 */
	public static final NamedNode DegreeRankine = new NamedNode("DegreeRankine", FormatOptions.BRITISH, CellValueType.TEMPERATURE, 0.5555555555555556);
	/**
	 * With factor 5/9 and offset 459.67, 32 °F gives (32 + 459.67) × 5/9 = 273.15 K, which fits
	 * adding the offset before scaling.
	 */
	public static final NamedNode DegreeFahrenheit = new NamedNode("DegreeFahrenheit", FormatOptions.BRITISH, CellValueType.TEMPERATURE, 0.5555555555555556, 459.67);
}
