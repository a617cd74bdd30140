/*
 * Defines the program's catalogue of display units as constants, one group per physical quantity,
 * each tagged with a FormatOptions family and a CellValueType. Most entries are ExponentUnit
 * objects whose optional fourth argument is a conversion factor: the first entry of each commented
 * group passes none, and the factors of the others match the unit's size in that first unit, so
 * Kilometer carries 1000.0 metres and Tonne 1000.0 kilograms. The radian, revolution, hour, degree
 * and grad angles are SuffixedUnit objects taking an AngleUnit, and the day and clock scales are
 * WrappedNode objects taking a TimeScale. Compound factors are written as products and quotients
 * of the same base literals, so related units agree only while those literals stay in step.
 */
package syvidor;

/**
 * Holds only constants, so the first read of a field such as AsteroidFields.One, which Settings
 * does for its vacant slots, initializes the interface and builds every unit object here, running
 * each MathUtil.square and MathUtil.cube call once.
 */
public interface AsteroidFields
{
	// Monads.
	public static final ExponentUnit One = new ExponentUnit("One", FormatOptions.COMMON, CellValueType.DIMENSIONLESS);
	/**
	 * A factor of 0.01 makes one Percent 0.01 of the dimensionless unit One, so a value of 0.25
	 * corresponds to 25 Percent.
	 */
	public static final ExponentUnit Percent = new ExponentUnit("Percent", FormatOptions.COMMON, CellValueType.DIMENSIONLESS, 0.01);
	// MathUtil.
	public static final SuffixedUnit Radian = new SuffixedUnit("Radian", FormatOptions.INTERNATIONAL, AngleUnit.RADIANS);
	/**
	 * Revolution and the angle entries below pass an AngleUnit instead of a numeric factor, so
	 * their size in radians is given by that AngleUnit constant.
	 */
	public static final SuffixedUnit Revolution = new SuffixedUnit("Revolution", FormatOptions.INTERNATIONAL, AngleUnit.REVOLUTIONS);
	/**
	 * An angle measured in hours, built on AngleUnit.HOURS; its name string is the same as that of
	 * the time unit Hour further down, while its family and value type differ.
	 */
	public static final SuffixedUnit AstronomicalHour = new SuffixedUnit("Hour", FormatOptions.ASTRONOMICAL, AngleUnit.HOURS);
	/**
	 * Each hour, degree and grad triple shares one AngleUnit and family, and the three entries
	 * differ only in the trailing count: none, 2 or 3.
	 */
	public static final SuffixedUnit HourMinute = new SuffixedUnit("HourMinute", FormatOptions.ASTRONOMICAL, AngleUnit.HOURS, 2);
	public static final SuffixedUnit HourMinuteSecond = new SuffixedUnit("HourMinuteSecond", FormatOptions.ASTRONOMICAL, AngleUnit.HOURS, 3);
	public static final SuffixedUnit Degree = new SuffixedUnit("Degree", FormatOptions.COMMON, AngleUnit.DEGREES);
	public static final SuffixedUnit DegreeMinute = new SuffixedUnit("DegreeMinute", FormatOptions.COMMON, AngleUnit.DEGREES, 2);
	public static final SuffixedUnit DegreeMinuteSecond = new SuffixedUnit("DegreeMinuteSecond", FormatOptions.COMMON, AngleUnit.DEGREES, 3);
	/**
	 * The grad entries, with GradPerSecond below, are the only units in the alternative family.
	 */
	public static final SuffixedUnit Grad = new SuffixedUnit("Grad", FormatOptions.ALTERNATIVE, AngleUnit.GRADS);
	public static final SuffixedUnit GradCentigrad = new SuffixedUnit("GradCentigrad", FormatOptions.ALTERNATIVE, AngleUnit.GRADS, 2);
	public static final SuffixedUnit GradCentigradMyriograd = new SuffixedUnit("GradCentigradMyriograd", FormatOptions.ALTERNATIVE, AngleUnit.GRADS, 3);
	/**
	 * Linear angle units in radians: 1E-03, π / 10800, π / 648000 and π / 648000000.
	 */
	public static final ExponentUnit Milliradian = new ExponentUnit("Milliradian", FormatOptions.INTERNATIONAL, CellValueType.ANGLE, 1E-03);
	/**
	 * The same number appears below as DegreePerMinute, since (π/180)/60 = π/10800.
	 */
	public static final ExponentUnit Arcminute = new ExponentUnit("Arcminute", FormatOptions.ASTRONOMICAL, CellValueType.ANGLE, 2.908882086657216e-04);
	/**
	 * π/648000 ≈ 4.848E-06 rad; DegreePerHour below carries the same value, because (π/180)/3600 =
	 * π/648000.
	 */
	public static final ExponentUnit Arcsecond = new ExponentUnit("Arcsecond", FormatOptions.ASTRONOMICAL, CellValueType.ANGLE, 4.84813681109536e-06);
	/**
	 * One thousandth of the Arcsecond factor.
	 */
	public static final ExponentUnit Milliarcsecond = new ExponentUnit("Milliarcsecond", FormatOptions.ASTRONOMICAL, CellValueType.ANGLE, 4.84813681109536e-09);
	// Masses.
	public static final ExponentUnit Kilogram = new ExponentUnit("Kilogram", FormatOptions.INTERNATIONAL, CellValueType.MASS);
	public static final ExponentUnit Tonne = new ExponentUnit("Tonne", FormatOptions.INTERNATIONAL, CellValueType.MASS, 1000.0);
	/**
	 * 0.45359237 kg is the exact pound; the British mass-based density, moment, momentum, force,
	 * energy and power factors below are built from this literal.
	 */
	public static final ExponentUnit Pound = new ExponentUnit("Pound", FormatOptions.BRITISH, CellValueType.MASS, 0.45359237);
	/**
	 * 2240 × 0.45359237 = 1016.0469088 kg, so one Ton is 2240 Pound.
	 */
	public static final ExponentUnit Ton = new ExponentUnit("Ton", FormatOptions.BRITISH, CellValueType.MASS, 1016.0469088000001);
	/**
	 * Body masses in kilograms; the same three literals are repeated inside the density formulas
	 * further down rather than referenced, so changing one here does not change those.
	 */
	public static final ExponentUnit EarthMass = new ExponentUnit("EarthMass", FormatOptions.ASTRONOMICAL, CellValueType.MASS, 5.97369129037355E24);
	public static final ExponentUnit JupiterMass = new ExponentUnit("JupiterMass", FormatOptions.ASTRONOMICAL, CellValueType.MASS, 1.89860868321432E27);
	public static final ExponentUnit SolarMass = new ExponentUnit("SolarMass", FormatOptions.ASTRONOMICAL, CellValueType.MASS, 1.98891691208364E30);
	// Lengths.
	public static final ExponentUnit Meter = new ExponentUnit("Meter", FormatOptions.INTERNATIONAL, CellValueType.LENGTH);
	public static final ExponentUnit Kilometer = new ExponentUnit("Kilometer", FormatOptions.INTERNATIONAL, CellValueType.LENGTH, 1000.0);
	/**
	 * 0.3048 m is the exact foot; the British area, volume, density, velocity and acceleration
	 * factors reuse this literal.
	 */
	public static final ExponentUnit Foot = new ExponentUnit("Foot", FormatOptions.BRITISH, CellValueType.LENGTH, 0.3048);
	/**
	 * 5280 × 0.3048 = 1609.344 m.
	 */
	public static final ExponentUnit Mile = new ExponentUnit("Mile", FormatOptions.BRITISH, CellValueType.LENGTH, 1609.344);
	/**
	 * Body radii in metres; these literals are repeated in the surface-area, square, cube, volume
	 * and density entries below rather than referenced.
	 */
	public static final ExponentUnit EarthRadius = new ExponentUnit("EarthRadius", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 6.37101E06);
	public static final ExponentUnit JupiterRadius = new ExponentUnit("JupiterRadius", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 6.9911E07);
	public static final ExponentUnit SolarRadius = new ExponentUnit("SolarRadius", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 6.96342E08);
	public static final ExponentUnit LunarDistance = new ExponentUnit("LunarDistance", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 3.84402E08);
	/**
	 * The astronomical unit of 149597870700 m; Parsec and the per-day velocity and acceleration
	 * entries are derived from it.
	 */
	public static final ExponentUnit AstronomicalUnit = new ExponentUnit("AstronomicalUnit", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 1.495978707E11);
	/**
	 * 299792458 m/s × 3.15576E07 s, the Year factor, = 9.4607304725808E15 m.
	 */
	public static final ExponentUnit LightYear = new ExponentUnit("LightYear", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 9.4607304725808E15);
	/**
	 * AU × 648000/π, the distance at which one AU spans one arcsecond: 1.495978707E11 ×
	 * 206264.806… ≈ 3.0857E16 m.
	 */
	public static final ExponentUnit Parsec = new ExponentUnit("Parsec", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 3.0856775814913668E16);
	/**
	 * 1000 × the Parsec factor.
	 */
	public static final ExponentUnit Kiloparsec = new ExponentUnit("Kiloparsec", FormatOptions.ASTRONOMICAL, CellValueType.LENGTH, 3.0856775814913668E19);
	// Times.
	public static final ExponentUnit Second = new ExponentUnit("Second", FormatOptions.INTERNATIONAL, CellValueType.TIME);
	public static final ExponentUnit Minute = new ExponentUnit("Minute", FormatOptions.INTERNATIONAL, CellValueType.TIME, 60.0);
	public static final ExponentUnit Hour = new ExponentUnit("Hour", FormatOptions.INTERNATIONAL, CellValueType.TIME, 3600.0);
	public static final ExponentUnit Day = new ExponentUnit("Day", FormatOptions.INTERNATIONAL, CellValueType.TIME, 86400.0);
	/**
	 * 365.25 days × 86400 s = 31557600 s; the light year and every per-year rate below use this
	 * length.
	 */
	public static final ExponentUnit Year = new ExponentUnit("Year", FormatOptions.INTERNATIONAL, CellValueType.TIME, 3.15576E07);
	/**
	 * These six scales take a TimeScale instead of a numeric factor; the first three use the
	 * astronomical family and the last three the common family.
	 */
	public static final WrappedNode JulianDay = new WrappedNode("JulianDay", FormatOptions.ASTRONOMICAL, TimeScale.JULIAN_DAY);
	public static final WrappedNode ModifiedJulianDay = new WrappedNode("ModifiedJulianDay", FormatOptions.ASTRONOMICAL, TimeScale.MODIFIED_JULIAN_DAY);
	public static final WrappedNode JulianEpoch = new WrappedNode("JulianEpoch", FormatOptions.ASTRONOMICAL, TimeScale.JULIAN_EPOCH);
	public static final WrappedNode FractionalDay = new WrappedNode("FractionalDay", FormatOptions.COMMON, TimeScale.FRACTIONAL_DAY);
	public static final WrappedNode UniversalTime = new WrappedNode("UniversalTime", FormatOptions.COMMON, TimeScale.UNIVERSAL_TIME);
	public static final WrappedNode LocalTime = new WrappedNode("LocalTime", FormatOptions.COMMON, TimeScale.LOCAL_TIME);
	// Angular velocities.
	public static final ExponentUnit RadianPerSecond = new ExponentUnit("RadianPerSecond", FormatOptions.INTERNATIONAL, CellValueType.ANGULAR_VELOCITY);
	/**
	 * 1 rad divided by 60, 3600, 86400 and 3.15576E07 s.
	 */
	public static final ExponentUnit RadianPerMinute = new ExponentUnit("RadianPerMinute", FormatOptions.INTERNATIONAL, CellValueType.ANGULAR_VELOCITY, 1.0 / 60.0);
	public static final ExponentUnit RadianPerHour = new ExponentUnit("RadianPerHour", FormatOptions.INTERNATIONAL, CellValueType.ANGULAR_VELOCITY, 1.0 / 3600.0);
	public static final ExponentUnit RadianPerDay = new ExponentUnit("RadianPerDay", FormatOptions.INTERNATIONAL, CellValueType.ANGULAR_VELOCITY, 1.0 / 86400.0);
	public static final ExponentUnit RadianPerYear = new ExponentUnit("RadianPerYear", FormatOptions.INTERNATIONAL, CellValueType.ANGULAR_VELOCITY, 1.0 / 3.15576E07);
	/**
	 * One revolution is 2π rad, so one revolution per second is about 6.2832 rad/s.
	 */
	public static final ExponentUnit RevolutionPerSecond = new ExponentUnit("RevolutionPerSecond", FormatOptions.INTERNATIONAL, CellValueType.ANGULAR_VELOCITY, 2 * Math.PI);
	/**
	 * π / 180 rad per degree. The per-minute, per-hour, per-day and per-year units below
	 * divide it by 60, 3600, 86400 and 3.15576E07.
	 */
	public static final ExponentUnit DegreePerSecond = new ExponentUnit("DegreePerSecond", FormatOptions.COMMON, CellValueType.ANGULAR_VELOCITY, Math.PI / 180);
	public static final ExponentUnit DegreePerMinute = new ExponentUnit("DegreePerMinute", FormatOptions.COMMON, CellValueType.ANGULAR_VELOCITY, 0.0002908882086657216);
	public static final ExponentUnit DegreePerHour = new ExponentUnit("DegreePerHour", FormatOptions.COMMON, CellValueType.ANGULAR_VELOCITY, 4.84813681109536e-06);
	public static final ExponentUnit DegreePerDay = new ExponentUnit("DegreePerDay", FormatOptions.COMMON, CellValueType.ANGULAR_VELOCITY, 2.0200570046230665e-07);
	/**
	 * Per-year rates divide by the 3.15576E07 s year above, not by a 365-day year.
	 */
	public static final ExponentUnit DegreePerYear = new ExponentUnit("DegreePerYear", FormatOptions.COMMON, CellValueType.ANGULAR_VELOCITY, 5.530614660158978e-10);
	/**
	 * π/648000 rad/s; the next four divide it by 60, 3600, 86400 and 3.15576E07, for example
	 * 4.848136811E-06 / 86400 ≈ 5.611269457E-11.
	 */
	public static final ExponentUnit ArcsecondPerSecond = new ExponentUnit("ArcsecondPerSecond", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 4.848136811095361e-06);
	public static final ExponentUnit ArcsecondPerMinute = new ExponentUnit("ArcsecondPerMinute", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 8.080228018492268e-08);
	public static final ExponentUnit ArcsecondPerHour = new ExponentUnit("ArcsecondPerHour", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 1.3467046697487112e-09);
	public static final ExponentUnit ArcsecondPerDay = new ExponentUnit("ArcsecondPerDay", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 5.611269457286297e-11);
	public static final ExponentUnit ArcsecondPerYear = new ExponentUnit("ArcsecondPerYear", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 1.5362818500441607e-13);
	/**
	 * 1E-03 of the ArcsecondPerYear factor; the microarcsecond entry below is 1E-06 of it.
	 */
	public static final ExponentUnit MilliarcsecondPerYear = new ExponentUnit("MilliarcsecondPerYear", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 1.5362818500441607e-16);
	public static final ExponentUnit MicroarcsecondPerYear = new ExponentUnit("MicroarcsecondPerYear", FormatOptions.ASTRONOMICAL, CellValueType.ANGULAR_VELOCITY, 1.5362818500441605e-19);
	/**
	 * A grad is 1/400 of 2π rad, π/200 ≈ 0.0157079633 rad.
	 */
	public static final ExponentUnit GradPerSecond = new ExponentUnit("GradPerSecond", FormatOptions.ALTERNATIVE, CellValueType.ANGULAR_VELOCITY, 0.015707963267948963);
	// Areas.
	public static final ExponentUnit SquareMeter = new ExponentUnit("SquareMeter", FormatOptions.INTERNATIONAL, CellValueType.AREA);
	/**
	 * 1000² = 1E06 m².
	 */
	public static final ExponentUnit SquareKilometer = new ExponentUnit("SquareKilometer", FormatOptions.INTERNATIONAL, CellValueType.AREA, MathUtil.square(1000.0));
	/**
	 * 0.3048² = 0.09290304 m².
	 */
	public static final ExponentUnit SquareFoot = new ExponentUnit("SquareFoot", FormatOptions.BRITISH, CellValueType.AREA, MathUtil.square(0.3048));
	/**
	 * 1609.344² ≈ 2589988.11 m².
	 */
	public static final ExponentUnit SquareMile = new ExponentUnit("SquareMile", FormatOptions.BRITISH, CellValueType.AREA, MathUtil.square(1609.344));
	/**
	 * Each value is the sphere area 4πr² for the matching radius above.
	 */
	public static final ExponentUnit EarthSurfaceArea = new ExponentUnit("EarthSurfaceArea", FormatOptions.ASTRONOMICAL, CellValueType.AREA, 4 * Math.PI * MathUtil.square(6.37101E06));
	public static final ExponentUnit JupiterSurfaceArea = new ExponentUnit("JupiterSurfaceArea", FormatOptions.ASTRONOMICAL, CellValueType.AREA, 4 * Math.PI * MathUtil.square(6.9911E07));
	public static final ExponentUnit SolarSurfaceArea = new ExponentUnit("SolarSurfaceArea", FormatOptions.ASTRONOMICAL, CellValueType.AREA, 4 * Math.PI * MathUtil.square(6.96342E08));
	/**
	 * Squares of the radii above (r², not the sphere area 4πr²).
	 */
	public static final ExponentUnit SquareEarthRadius = new ExponentUnit("SquareEarthRadius", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(6.37101E06));
	public static final ExponentUnit SquareJupiterRadius = new ExponentUnit("SquareJupiterRadius", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(6.9911E07));
	public static final ExponentUnit SquareSolarRadius = new ExponentUnit("SquareSolarRadius", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(6.96342E08));
	/**
	 * The distance units are squared as well, for example SquareAstronomicalUnit =
	 * (1.495978707E11)² ≈ 2.238E22 m².
	 */
	public static final ExponentUnit SquareLunarDistance = new ExponentUnit("SquareLunarDistance", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(3.84402E08));
	public static final ExponentUnit SquareAstronomicalUnit = new ExponentUnit("SquareAstronomicalUnit", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(1.495978707E11));
	public static final ExponentUnit SquareLightYear = new ExponentUnit("SquareLightYear", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(9.4607304725808E15));
	public static final ExponentUnit SquareParsec = new ExponentUnit("SquareParsec", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(3.0856775814913668E16));
	public static final ExponentUnit SquareKiloparsec = new ExponentUnit("SquareKiloparsec", FormatOptions.ASTRONOMICAL, CellValueType.AREA, MathUtil.square(3.0856775814913668E19));
	// Volumes.
	public static final ExponentUnit CubicMeter = new ExponentUnit("CubicMeter", FormatOptions.INTERNATIONAL, CellValueType.VOLUME);
	/**
	 * 1000³ = 1E09 m³.
	 */
	public static final ExponentUnit CubicKilometer = new ExponentUnit("CubicKilometer", FormatOptions.INTERNATIONAL, CellValueType.VOLUME, MathUtil.cube(1000.0));
	/**
	 * 0.3048³ = 0.028316846592 m³.
	 */
	public static final ExponentUnit CubicFoot = new ExponentUnit("CubicFoot", FormatOptions.BRITISH, CellValueType.VOLUME, MathUtil.cube(0.3048));
	public static final ExponentUnit CubicMile = new ExponentUnit("CubicMile", FormatOptions.BRITISH, CellValueType.VOLUME, MathUtil.cube(1609.344));
	/**
	 * Sphere volumes 4/3 π r³ for the radii above; Earth's comes to about 1.0832E21 m³.
	 */
	public static final ExponentUnit EarthVolume = new ExponentUnit("EarthVolume", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, 4.0 / 3.0 * Math.PI * MathUtil.cube(6.37101E06));
	public static final ExponentUnit JupiterVolume = new ExponentUnit("JupiterVolume", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, 4.0 / 3.0 * Math.PI * MathUtil.cube(6.9911E07));
	public static final ExponentUnit SolarVolume = new ExponentUnit("SolarVolume", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, 4.0 / 3.0 * Math.PI * MathUtil.cube(6.96342E08));
	/**
	 * Cubes of the radii above (r³, not the sphere volume 4/3 π r³).
	 */
	public static final ExponentUnit CubicEarthRadius = new ExponentUnit("CubicEarthRadius", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(6.37101E06));
	public static final ExponentUnit CubicJupiterRadius = new ExponentUnit("CubicJupiterRadius", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(6.9911E07));
	public static final ExponentUnit CubicSolarRadius = new ExponentUnit("CubicSolarRadius", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(6.96342E08));
	public static final ExponentUnit CubicLunarDistance = new ExponentUnit("CubicLunarDistance", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(3.84402E08));
	public static final ExponentUnit CubicAstronomicalUnit = new ExponentUnit("CubicAstronomicalUnit", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(1.495978707E11));
	public static final ExponentUnit CubicLightYear = new ExponentUnit("CubicLightYear", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(9.4607304725808E15));
	public static final ExponentUnit CubicParsec = new ExponentUnit("CubicParsec", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(3.0856775814913668E16));
	public static final ExponentUnit CubicKiloparsec = new ExponentUnit("CubicKiloparsec", FormatOptions.ASTRONOMICAL, CellValueType.VOLUME, MathUtil.cube(3.0856775814913668E19));
	// Densities.
	public static final ExponentUnit KilogramPerCubicMeter = new ExponentUnit("KilogramPerCubicMeter", FormatOptions.INTERNATIONAL, CellValueType.DENSITY);
	public static final ExponentUnit TonnePerCubicMeter = new ExponentUnit("TonnePerCubicMeter", FormatOptions.INTERNATIONAL, CellValueType.DENSITY, 1000.0);
	/**
	 * 1000 kg / 1E09 m³ = 1E-06 kg/m³.
	 */
	public static final ExponentUnit TonnePerCubicKilometer = new ExponentUnit("TonnePerCubicKilometer", FormatOptions.INTERNATIONAL, CellValueType.DENSITY, 1000.0 / MathUtil.cube(1000.0));
	/**
	 * 0.45359237 / 0.028316846592 ≈ 16.0185 kg/m³.
	 */
	public static final ExponentUnit PoundPerCubicFoot = new ExponentUnit("PoundPerCubicFoot", FormatOptions.BRITISH, CellValueType.DENSITY, 0.45359237 / MathUtil.cube(0.3048));
	/**
	 * 1016.0469088 / 0.028316846592 ≈ 35881.4 kg/m³.
	 */
	public static final ExponentUnit TonPerCubicFoot = new ExponentUnit("TonPerCubicFoot", FormatOptions.BRITISH, CellValueType.DENSITY, 1016.0469088000001 / MathUtil.cube(0.3048));
	/**
	 * 1016.0469088 / 1609.344³ ≈ 2.4377E-07 kg/m³.
	 */
	public static final ExponentUnit TonPerCubicMile = new ExponentUnit("TonPerCubicMile", FormatOptions.BRITISH, CellValueType.DENSITY, 1016.0469088000001 / MathUtil.cube(1609.344));
	/**
	 * 1E-03 kg / 1E-06 m³ = 1000 kg/m³.
	 */
	public static final ExponentUnit GramPerCubicCentimeter = new ExponentUnit("GramPerCubicCentimeter", FormatOptions.INTERNATIONAL, CellValueType.DENSITY, 1000.0);
	/**
	 * Mean densities: each mass above over the sphere volume of its radius, about 5515, 1327 and
	 * 1406 kg/m³.
	 */
	public static final ExponentUnit EarthDensity = new ExponentUnit("EarthDensity", FormatOptions.ASTRONOMICAL, CellValueType.DENSITY, 5.97369129037355E24 / (4.0 / 3.0 * Math.PI * MathUtil.cube(6.37101E06)));
	public static final ExponentUnit JupiterDensity = new ExponentUnit("JupiterDensity", FormatOptions.ASTRONOMICAL, CellValueType.DENSITY, 1.89860868321432E27 / (4.0 / 3.0 * Math.PI * MathUtil.cube(6.9911E07)));
	public static final ExponentUnit SolarDensity = new ExponentUnit("SolarDensity", FormatOptions.ASTRONOMICAL, CellValueType.DENSITY, 1.98891691208364E30 / (4.0 / 3.0 * Math.PI * MathUtil.cube(6.96342E08)));
	// Velocities.
	public static final ExponentUnit MeterPerSecond = new ExponentUnit("MeterPerSecond", FormatOptions.INTERNATIONAL, CellValueType.VELOCITY);
	public static final ExponentUnit KilometerPerSecond = new ExponentUnit("KilometerPerSecond", FormatOptions.INTERNATIONAL, CellValueType.VELOCITY, 1000.0);
	/**
	 * 1000 m / 3600 s ≈ 0.2778 m/s.
	 */
	public static final ExponentUnit KilometerPerHour = new ExponentUnit("KilometerPerHour", FormatOptions.INTERNATIONAL, CellValueType.VELOCITY, 0.2777777777777778);
	/**
	 * The per-second British speeds reuse the Foot and Mile lengths unchanged, since the second is
	 * the base time.
	 */
	public static final ExponentUnit FootPerSecond = new ExponentUnit("FootPerSecond", FormatOptions.BRITISH, CellValueType.VELOCITY, 0.3048);
	public static final ExponentUnit MilePerSecond = new ExponentUnit("MilePerSecond", FormatOptions.BRITISH, CellValueType.VELOCITY, 1609.344);
	/**
	 * 1609.344 / 3600 = 0.44704 m/s.
	 */
	public static final ExponentUnit MilePerHour = new ExponentUnit("MilePerHour", FormatOptions.BRITISH, CellValueType.VELOCITY, 0.44704);
	/**
	 * 1.495978707E11 m / 86400 s ≈ 1731456.84 m/s; light moves 299792458 m/s.
	 */
	public static final ExponentUnit AstronomicalUnitPerDay = new ExponentUnit("AstronomicalUnitPerDay", FormatOptions.ASTRONOMICAL, CellValueType.VELOCITY, 1.495978707E11 / 86400.0);
	public static final ExponentUnit SpeedOfLight = new ExponentUnit("SpeedOfLight", FormatOptions.ASTRONOMICAL, CellValueType.VELOCITY, 299792458.0);
	// Accelerations.
	public static final ExponentUnit MeterPerSecondPerSecond = new ExponentUnit("MeterPerSecondPerSecond", FormatOptions.INTERNATIONAL, CellValueType.ACCELERATION);
	public static final ExponentUnit KilometerPerSecondPerSecond = new ExponentUnit("KilometerPerSecondPerSecond", FormatOptions.INTERNATIONAL, CellValueType.ACCELERATION, 1000.0);
	/**
	 * 1000 / 3600² = 1000 / 12960000 ≈ 7.716E-05 m/s².
	 */
	public static final ExponentUnit KilometerPerHourPerHour = new ExponentUnit("KilometerPerHourPerHour", FormatOptions.INTERNATIONAL, CellValueType.ACCELERATION, 1000.0 / MathUtil.square(3600.0));
	/**
	 * Per-second-squared British units keep the plain length factor, as with the per-second
	 * speeds.
	 */
	public static final ExponentUnit FootPerSecondPerSecond = new ExponentUnit("FootPerSecondPerSecond", FormatOptions.BRITISH, CellValueType.ACCELERATION, 0.3048);
	public static final ExponentUnit MilePerSecondPerSecond = new ExponentUnit("MilePerSecondPerSecond", FormatOptions.BRITISH, CellValueType.ACCELERATION, 1609.344);
	/**
	 * 1609.344 / 12960000 ≈ 1.2418E-04 m/s².
	 */
	public static final ExponentUnit MilePerHourPerHour = new ExponentUnit("MilePerHourPerHour", FormatOptions.BRITISH, CellValueType.ACCELERATION, 1609.344 / MathUtil.square(3600.0));
	/**
	 * Standard gravity is 9.80665 m/s² by definition; AU per day per day is 1.495978707E11 / 86400².
	 */
	public static final ExponentUnit StandardGravity = new ExponentUnit("StandardGravity", FormatOptions.COMMON, CellValueType.ACCELERATION, 9.80665);
	public static final ExponentUnit AstronomicalUnitPerDayPerDay = new ExponentUnit("AstronomicalUnitPerDayPerDay", FormatOptions.ASTRONOMICAL, CellValueType.ACCELERATION, 1.495978707E11 / MathUtil.square(86400.0));
	// Moments.
	public static final ExponentUnit KilogramMeter = new ExponentUnit("KilogramMeter", FormatOptions.INTERNATIONAL, CellValueType.MOMENT);
	/**
	 * 0.45359237 × 0.3048 = 0.138254954376, one pound times one foot in kg·m; PoundFootPerSecond
	 * and Poundal reuse it because lb·ft/s and lb·ft/s² scale by the same product.
	 */
	public static final ExponentUnit PoundFoot = new ExponentUnit("PoundFoot", FormatOptions.BRITISH, CellValueType.MOMENT, 0.13825495437600002);
	// Momenta.
	public static final ExponentUnit KilogramMeterPerSecond = new ExponentUnit("KilogramMeterPerSecond", FormatOptions.INTERNATIONAL, CellValueType.MOMENTUM);
	public static final ExponentUnit PoundFootPerSecond = new ExponentUnit("PoundFootPerSecond", FormatOptions.BRITISH, CellValueType.MOMENTUM, 0.13825495437600002);
	// Moments of inertia.
	public static final ExponentUnit KilogramSquareMeter = new ExponentUnit("KilogramSquareMeter", FormatOptions.INTERNATIONAL, CellValueType.MOMENT_OF_INERTIA);
	/**
	 * Pound times square foot: 0.45359237 × 0.09290304 ≈ 0.0421401 kg·m²; the angular momentum,
	 * foot-poundal and foot-poundal-per-second entries use the same product.
	 */
	public static final ExponentUnit PoundSquareFoot = new ExponentUnit("PoundSquareFoot", FormatOptions.BRITISH, CellValueType.MOMENT_OF_INERTIA, 0.45359237 * MathUtil.square(0.3048));
	// Angular momenta.
	public static final ExponentUnit KilogramSquareMeterPerSecond = new ExponentUnit("KilogramSquareMeterPerSecond", FormatOptions.INTERNATIONAL, CellValueType.ANGULAR_MOMENTUM);
	public static final ExponentUnit PoundSquareFootPerSecond = new ExponentUnit("PoundSquareFootPerSecond", FormatOptions.BRITISH, CellValueType.ANGULAR_MOMENTUM, 0.45359237 * MathUtil.square(0.3048));
	// Forces.
	public static final ExponentUnit Newton = new ExponentUnit("Newton", FormatOptions.INTERNATIONAL, CellValueType.FORCE);
	public static final ExponentUnit Poundal = new ExponentUnit("Poundal", FormatOptions.BRITISH, CellValueType.FORCE, 0.13825495437600002);
	// Energies.
	public static final ExponentUnit Joule = new ExponentUnit("Joule", FormatOptions.INTERNATIONAL, CellValueType.ENERGY);
	public static final ExponentUnit FootPoundal = new ExponentUnit("FootPoundal", FormatOptions.BRITISH, CellValueType.ENERGY, 0.45359237 * MathUtil.square(0.3048));
	// Powers.
	public static final ExponentUnit Watt = new ExponentUnit("Watt", FormatOptions.INTERNATIONAL, CellValueType.POWER);
	public static final ExponentUnit Kilowatt = new ExponentUnit("Kilowatt", FormatOptions.INTERNATIONAL, CellValueType.POWER, 1000.0);
	public static final ExponentUnit FootPoundalPerSecond = new ExponentUnit("FootPoundalPerSecond", FormatOptions.BRITISH, CellValueType.POWER, 0.45359237 * MathUtil.square(0.3048));
	/**
	 * 745.7 W per horsepower.
	 */
	public static final ExponentUnit HorsePower = new ExponentUnit("HorsePower", FormatOptions.BRITISH, CellValueType.POWER, 745.7);
	/**
	 * The nominal solar luminosity in watts.
	 */
	public static final ExponentUnit SolarLuminosity = new ExponentUnit("SolarLuminosity", FormatOptions.ASTRONOMICAL, CellValueType.POWER, 3.828E26);
	// Frequencies.
	public static final ExponentUnit Hertz = new ExponentUnit("Hertz", FormatOptions.INTERNATIONAL, CellValueType.FREQUENCY);
	public static final ExponentUnit Kilohertz = new ExponentUnit("Kilohertz", FormatOptions.INTERNATIONAL, CellValueType.FREQUENCY, 1000.0);
	public static final ExponentUnit Megahertz = new ExponentUnit("Megahertz", FormatOptions.INTERNATIONAL, CellValueType.FREQUENCY, 1E06);
	public static final ExponentUnit Gigahertz = new ExponentUnit("Gigahertz", FormatOptions.INTERNATIONAL, CellValueType.FREQUENCY, 1E09);
	// Temperatures.
	public static final ExponentUnit Kelvin = new ExponentUnit("Kelvin", FormatOptions.INTERNATIONAL, CellValueType.TEMPERATURE);
	/**
	 * The fifth argument is an offset: with factor 1.0 and offset 273.15, 0 degrees Celsius
	 * corresponds to 273.15 K.
	 */
	public static final ExponentUnit DegreeCelsius = new ExponentUnit("DegreeCelcius", FormatOptions.INTERNATIONAL, CellValueType.TEMPERATURE, 1.0, 273.15);
	/**
	 * Rankine shares Fahrenheit's 5/9 step but takes no offset, since Rankine and Kelvin both
	 * start at absolute zero.
	 */
	public static final ExponentUnit DegreeRankine = new ExponentUnit("DegreeRankine", FormatOptions.BRITISH, CellValueType.TEMPERATURE, 0.5555555555555556);
	/**
	 * The pair matches K = (F + 459.67) × 5/9, so 32 degrees Fahrenheit gives 491.67 × 5/9 =
	 * 273.15 K.
	 */
	public static final ExponentUnit DegreeFahrenheit = new ExponentUnit("DegreeFahrenheit", FormatOptions.BRITISH, CellValueType.TEMPERATURE, 0.5555555555555556, 459.67);
}
