/*
 * Builds the catalogue of unit lists and the named ParameterSpec constants made from them. Each
 * private array groups ColumnUnit objects that a spec requires to share one dimension. Each public
 * spec pairs a key string with one such array and a base unit, chosen either as an object or by
 * index. Static initializers run in textual order, so every array must stay above the specs that
 * read it, or those specs receive null. A spec with an empty list, a list of mixed dimensions, or
 * a base unit not in its list throws during class initialization.
 */
package syvidor;

public abstract class ParameterKind {
	/**
	 * Four specs use this list: the two engine coefficients take One as base and the two phase
	 * specs take Percent, so both entries are needed for those constructors to pass.
	 */
	private static final ColumnUnit[] DIMENSIONLESS_UNITS = {AsteroidFields.One, AsteroidFields.Percent};
	/**
	 * Six specs take Degree from here by reference: the stellar and target angles and the position
	 * angle of each of the four coordinate frames.
	 */
	private static final ColumnUnit[] ANGLE_UNITS = {AsteroidFields.Radian, AsteroidFields.Milliradian, AsteroidFields.Degree,
	                                       AsteroidFields.DegreeMinute, AsteroidFields.DegreeMinuteSecond, AsteroidFields.Arcminute,
	                                       AsteroidFields.Arcsecond, AsteroidFields.Milliarcsecond};
	/**
	 * Shared by the engine mass threshold and the stellar and target masses, all with Kilogram as
	 * base.
	 */
	private static final ColumnUnit[] MASS_UNITS = {AsteroidFields.Kilogram, AsteroidFields.Tonne, AsteroidFields.Pound,
	                                       AsteroidFields.Ton, AsteroidFields.EarthMass, AsteroidFields.JupiterMass,
	                                       AsteroidFields.SolarMass};
	private static final ColumnUnit[] LENGTH_UNITS = {AsteroidFields.Meter, AsteroidFields.Kilometer, AsteroidFields.Foot,
	                                       AsteroidFields.Mile, AsteroidFields.EarthRadius, AsteroidFields.JupiterRadius,
	                                       AsteroidFields.SolarRadius, AsteroidFields.AstronomicalUnit, AsteroidFields.LightYear,
	                                       AsteroidFields.Parsec, AsteroidFields.Kiloparsec};
	/**
	 * Five specs are built on this list, all with Day as base. Each gets its own copy of the array
	 * but the same unit objects, so refreshing one unit relabels it in every spec.
	 */
	private static final ColumnUnit[] TIME_UNITS = {AsteroidFields.Second, AsteroidFields.Minute, AsteroidFields.Hour,
	                                       AsteroidFields.Day, AsteroidFields.Year};
	/**
	 * Only GLOBAL_DATE reads this list, and it chooses UniversalTime as base out of the six
	 * entries.
	 */
	private static final ColumnUnit[] DATE_UNITS = {AsteroidFields.JulianDay, AsteroidFields.ModifiedJulianDay, AsteroidFields.JulianEpoch,
	                                       AsteroidFields.FractionalDay, AsteroidFields.UniversalTime, AsteroidFields.LocalTime};
	/**
	 * Two bases come from this one list: DegreePerSecond for the stellar and target angular
	 * velocities, and DegreePerDay for the motion spec of each coordinate frame.
	 */
	private static final ColumnUnit[] ANGULAR_VELOCITY_UNITS = {AsteroidFields.RadianPerSecond, AsteroidFields.RadianPerMinute, AsteroidFields.RadianPerHour,
	                                       AsteroidFields.RadianPerDay, AsteroidFields.RadianPerYear, AsteroidFields.DegreePerSecond,
	                                       AsteroidFields.DegreePerMinute, AsteroidFields.DegreePerHour, AsteroidFields.DegreePerDay,
	                                       AsteroidFields.DegreePerYear, AsteroidFields.ArcsecondPerSecond, AsteroidFields.ArcsecondPerMinute,
	                                       AsteroidFields.ArcsecondPerHour, AsteroidFields.ArcsecondPerDay, AsteroidFields.ArcsecondPerYear};
	/**
	 * Area specs use SquareKilometer as base, which mirrors the Kilometer base of the radius
	 * specs.
	 */
	private static final ColumnUnit[] AREA_UNITS = {AsteroidFields.SquareMeter, AsteroidFields.SquareKilometer, AsteroidFields.SquareFoot,
	                                       AsteroidFields.SquareMile, AsteroidFields.SquareEarthRadius, AsteroidFields.SquareJupiterRadius,
	                                       AsteroidFields.SquareSolarRadius, AsteroidFields.SquareAstronomicalUnit, AsteroidFields.SquareLightYear,
	                                       AsteroidFields.SquareParsec, AsteroidFields.SquareKiloparsec};
	/**
	 * Entry for entry this list parallels LENGTH_UNITS, as the area list does; the volume specs
	 * use CubicKilometer as base.
	 */
	private static final ColumnUnit[] VOLUME_UNITS = {AsteroidFields.CubicMeter, AsteroidFields.CubicKilometer, AsteroidFields.CubicFoot,
	                                       AsteroidFields.CubicMile, AsteroidFields.CubicEarthRadius, AsteroidFields.CubicJupiterRadius,
	                                       AsteroidFields.CubicSolarRadius, AsteroidFields.CubicAstronomicalUnit, AsteroidFields.CubicLightYear,
	                                       AsteroidFields.CubicParsec, AsteroidFields.CubicKiloparsec};
	/**
	 * Stellar and target densities both use KilogramPerCubicMeter, the first entry.
	 */
	private static final ColumnUnit[] DENSITY_UNITS = {AsteroidFields.KilogramPerCubicMeter, AsteroidFields.GramPerCubicCentimeter, AsteroidFields.PoundPerCubicFoot,
	                                       AsteroidFields.EarthDensity, AsteroidFields.JupiterDensity, AsteroidFields.SolarDensity};
	/**
	 * Velocity specs take KilometerPerSecond as base, not the first entry.
	 */
	private static final ColumnUnit[] VELOCITY_UNITS = {AsteroidFields.MeterPerSecond, AsteroidFields.KilometerPerSecond, AsteroidFields.FootPerSecond,
	                                       AsteroidFields.MilePerHour, AsteroidFields.AstronomicalUnitPerDay, AsteroidFields.SpeedOfLight};
	private static final ColumnUnit[] ACCELERATION_UNITS = {AsteroidFields.MeterPerSecondPerSecond, AsteroidFields.KilometerPerSecondPerSecond, AsteroidFields.FootPerSecondPerSecond,
	                                       AsteroidFields.MilePerSecondPerSecond, AsteroidFields.StandardGravity, AsteroidFields.AstronomicalUnitPerDayPerDay};
	private static final ColumnUnit[] MOMENT_UNITS = {AsteroidFields.KilogramMeter, AsteroidFields.PoundFoot};
	/**
	 * Each spec built on a two-entry list in this group (momentum, angular momentum, force and
	 * energy) takes the first entry as base.
	 */
	private static final ColumnUnit[] MOMENTUM_UNITS = {AsteroidFields.KilogramMeterPerSecond, AsteroidFields.PoundFootPerSecond};
	private static final ColumnUnit[] MOMENT_OF_INERTIA_UNITS = {AsteroidFields.KilogramSquareMeter, AsteroidFields.PoundSquareFoot};
	private static final ColumnUnit[] ANGULAR_MOMENTUM_UNITS = {AsteroidFields.KilogramSquareMeterPerSecond, AsteroidFields.PoundSquareFootPerSecond};
	private static final ColumnUnit[] FORCE_UNITS = {AsteroidFields.Newton, AsteroidFields.Poundal};
	private static final ColumnUnit[] ENERGY_UNITS = {AsteroidFields.Joule, AsteroidFields.FootPoundal};
	/**
	 * Backs the stellar and target luminosity specs, with Watt as base.
	 */
	private static final ColumnUnit[] LUMINOSITY_UNITS = {AsteroidFields.Watt, AsteroidFields.Kilowatt, AsteroidFields.HorsePower,
	                                       AsteroidFields.SolarLuminosity};
	/**
	 * The frequency and temperature lists each back one global spec, whose base is the first
	 * entry.
	 */
	private static final ColumnUnit[] FREQUENCY_UNITS = {AsteroidFields.Hertz, AsteroidFields.Kilohertz, AsteroidFields.Megahertz,
	                                       AsteroidFields.Gigahertz};
	/**
	 * Kelvin must stay in this list by reference, or GLOBAL_TEMPERATURE throws.
	 */
	private static final ColumnUnit[] TEMPERATURE_UNITS = {AsteroidFields.Kelvin, AsteroidFields.DegreeCelsius, AsteroidFields.DegreeFahrenheit,
	                                       AsteroidFields.DegreeRankine};
	/**
	 * Holds the same objects as the first seven LENGTH_UNITS entries, so radius specs offer body
	 * radii but no astronomical distances. The Kilometer base must stay in this list.
	 */
	private static final ColumnUnit[] RADIUS_UNITS = {AsteroidFields.Meter, AsteroidFields.Kilometer, AsteroidFields.Foot,
	                                       AsteroidFields.Mile, AsteroidFields.EarthRadius, AsteroidFields.JupiterRadius,
	                                       AsteroidFields.SolarRadius};
	/**
	 * This is LENGTH_UNITS without the three body radii; both distance specs use Kilometer as
	 * base.
	 */
	private static final ColumnUnit[] DISTANCE_UNITS = {AsteroidFields.Meter, AsteroidFields.Kilometer, AsteroidFields.Foot,
	                                       AsteroidFields.Mile, AsteroidFields.AstronomicalUnit, AsteroidFields.LightYear,
	                                       AsteroidFields.Parsec, AsteroidFields.Kiloparsec};
	/**
	 * These units are created here and held only in this array. So the specs that use them can
	 * pick a base only by index, never by an AsteroidFields field, which would fail the identity
	 * check.
	 */
	private static final ColumnUnit[] LATITUDE_UNITS = {new SuffixedUnit("Degree", FormatOptions.COMMON,
	                                                        AngleUnit.LATITUDE, 1, 6),
	                                       new SuffixedUnit("DegreeMinute", FormatOptions.COMMON,
	                                                        AngleUnit.LATITUDE, 2, 4),
	                                       new SuffixedUnit("DegreeMinuteSecond", FormatOptions.COMMON,
	                                                        AngleUnit.LATITUDE, 3, 2)};
	/**
	 * Built like LATITUDE_UNITS but with AngleUnit.LONGITUDE, so these are separate objects under
	 * the same three names. findUnit on either spec resolves a name only within its own list.
	 */
	private static final ColumnUnit[] LONGITUDE_UNITS = {new SuffixedUnit("Degree", FormatOptions.COMMON,
	                                                        AngleUnit.LONGITUDE, 1, 6),
	                                       new SuffixedUnit("DegreeMinute", FormatOptions.COMMON,
	                                                        AngleUnit.LONGITUDE, 2, 4),
	                                       new SuffixedUnit("DegreeMinuteSecond", FormatOptions.COMMON,
	                                                        AngleUnit.LONGITUDE, 3, 2)};
	/**
	 * A shorter length list that ends at EarthRadius, used only by GLOBAL_ALTITUDE.
	 */
	private static final ColumnUnit[] ALTITUDE_UNITS = {AsteroidFields.Meter, AsteroidFields.Kilometer, AsteroidFields.Foot,
	                                       AsteroidFields.Mile, AsteroidFields.EarthRadius};
	/**
	 * Same contents as SPHERICAL_LATITUDE_UNITS but a separate array. Index 0 selects Degree and
	 * index 2 selects DegreeMinuteSecond in both.
	 */
	private static final ColumnUnit[] SPHERICAL_LONGITUDE_UNITS = {AsteroidFields.Degree, AsteroidFields.DegreeMinute,
	                                       AsteroidFields.DegreeMinuteSecond};
	private static final ColumnUnit[] SPHERICAL_LATITUDE_UNITS = {AsteroidFields.Degree, AsteroidFields.DegreeMinute,
	                                       AsteroidFields.DegreeMinuteSecond};
	/**
	 * Mixes hour-based and degree-based units, so checkUnits needs all six to share one dimension.
	 * Index 2 here is HourMinuteSecond.
	 */
	private static final ColumnUnit[] RIGHT_ASCENSION_UNITS = {AsteroidFields.AstronomicalHour, AsteroidFields.HourMinute,
	                                       AsteroidFields.HourMinuteSecond, AsteroidFields.Degree,
	                                       AsteroidFields.DegreeMinute, AsteroidFields.DegreeMinuteSecond};
	/**
	 * Each spec name is the key string its toString returns. Base units given as AsteroidFields
	 * fields must be the very objects held in the chosen list.
	 */
	public static final ParameterSpec GLOBAL_DATE = new ParameterSpec("G_Date", DATE_UNITS, AsteroidFields.UniversalTime);
	public static final ParameterSpec GLOBAL_TIME = new ParameterSpec("G_Time", TIME_UNITS, AsteroidFields.Day);
	/**
	 * Index 2 selects the third SuffixedUnit above, DegreeMinuteSecond; GLOBAL_LONGITUDE takes the
	 * matching entry of its own list.
	 */
	public static final ParameterSpec GLOBAL_LATITUDE = new ParameterSpec("G_Latitude", LATITUDE_UNITS, 2);
	public static final ParameterSpec GLOBAL_LONGITUDE = new ParameterSpec("G_Longitude", LONGITUDE_UNITS, 2);
	/**
	 * Index 0 is Meter.
	 */
	public static final ParameterSpec GLOBAL_ALTITUDE = new ParameterSpec("G_Altitude", ALTITUDE_UNITS, 0);
	/**
	 * This spec and GLOBAL_TEMPERATURE rely on Hertz and Kelvin being present by reference in
	 * their lists.
	 */
	public static final ParameterSpec GLOBAL_FREQUENCY = new ParameterSpec("G_Frequency", FREQUENCY_UNITS, AsteroidFields.Hertz);
	public static final ParameterSpec GLOBAL_TEMPERATURE = new ParameterSpec("G_Temperature", TEMPERATURE_UNITS, AsteroidFields.Kelvin);
	/**
	 * Time step and maximum interval share TIME_UNITS and the Day base with GLOBAL_TIME and the
	 * period specs.
	 */
	public static final ParameterSpec ENGINE_TIME_STEP = new ParameterSpec("E_Time_Step", TIME_UNITS, AsteroidFields.Day);
	public static final ParameterSpec ENGINE_MAX_TIME_INTERVAL = new ParameterSpec("E_Max_Tim_Int", TIME_UNITS, AsteroidFields.Day);
	public static final ParameterSpec ENGINE_MASS_THRESHOLD = new ParameterSpec("E_Mass_Threshold", MASS_UNITS, AsteroidFields.Kilogram);
	/**
	 * The single-unit constructor wraps One in a one-element list, so this spec offers no other
	 * unit and its dimension is that of One.
	 */
	public static final ParameterSpec ENGINE_MIN_PER_ORBIT = new ParameterSpec("E_Min_Per_Orbit", AsteroidFields.One);
	/**
	 * Restitution and friction offer One and Percent, with One as the default.
	 */
	public static final ParameterSpec ENGINE_RESTITUTION = new ParameterSpec("E_Restitution", DIMENSIONLESS_UNITS, AsteroidFields.One);
	public static final ParameterSpec ENGINE_FRICTION = new ParameterSpec("E_Friction", DIMENSIONLESS_UNITS, AsteroidFields.One);
	/**
	 * The STELLAR_ block pairs each list with the same base as the matching TARGET_ spec below;
	 * STELLAR_FORCE is the one stellar spec with no target counterpart.
	 */
	public static final ParameterSpec STELLAR_LUMINOSITY = new ParameterSpec("S_Luminosity", LUMINOSITY_UNITS, AsteroidFields.Watt);
	public static final ParameterSpec STELLAR_MASS = new ParameterSpec("S_Mass", MASS_UNITS, AsteroidFields.Kilogram);
	/**
	 * Radius and distance use different lists but the same Kilometer base.
	 */
	public static final ParameterSpec STELLAR_RADIUS = new ParameterSpec("S_Radius", RADIUS_UNITS, AsteroidFields.Kilometer);
	public static final ParameterSpec STELLAR_AREA = new ParameterSpec("S_Area", AREA_UNITS, AsteroidFields.SquareKilometer);
	public static final ParameterSpec STELLAR_VOLUME = new ParameterSpec("S_Volume", VOLUME_UNITS, AsteroidFields.CubicKilometer);
	public static final ParameterSpec STELLAR_DENSITY = new ParameterSpec("S_Density", DENSITY_UNITS, AsteroidFields.KilogramPerCubicMeter);
	public static final ParameterSpec STELLAR_DISTANCE = new ParameterSpec("S_Distance", DISTANCE_UNITS, AsteroidFields.Kilometer);
	public static final ParameterSpec STELLAR_VELOCITY = new ParameterSpec("S_Velocity", VELOCITY_UNITS, AsteroidFields.KilometerPerSecond);
	/**
	 * MeterPerSecondPerSecond is the first acceleration entry, unlike the kilometre-based velocity
	 * base above it.
	 */
	public static final ParameterSpec STELLAR_ACCELERATION = new ParameterSpec("S_Acceleration", ACCELERATION_UNITS, AsteroidFields.MeterPerSecondPerSecond);
	public static final ParameterSpec STELLAR_MOMENTUM = new ParameterSpec("S_Momentum", MOMENTUM_UNITS, AsteroidFields.KilogramMeterPerSecond);
	public static final ParameterSpec STELLAR_ENERGY = new ParameterSpec("S_Energy", ENERGY_UNITS, AsteroidFields.Joule);
	public static final ParameterSpec STELLAR_PERIOD = new ParameterSpec("S_Period", TIME_UNITS, AsteroidFields.Day);
	/**
	 * Eccentricity and magnitude use the single-unit constructor with One, as the matching target
	 * specs do.
	 */
	public static final ParameterSpec STELLAR_ECCENTRICITY = new ParameterSpec("S_Eccentricity", AsteroidFields.One);
	public static final ParameterSpec STELLAR_ANGLE = new ParameterSpec("S_Angle", ANGLE_UNITS, AsteroidFields.Degree);
	public static final ParameterSpec STELLAR_ANGULAR_VELOCITY = new ParameterSpec("S_Ang_Velocity", ANGULAR_VELOCITY_UNITS, AsteroidFields.DegreePerSecond);
	public static final ParameterSpec STELLAR_ANGULAR_MOMENTUM = new ParameterSpec("S_Ang_Momentum", ANGULAR_MOMENTUM_UNITS, AsteroidFields.KilogramSquareMeterPerSecond);
	public static final ParameterSpec STELLAR_MAGNITUDE = new ParameterSpec("S_Magnitude", AsteroidFields.One);
	/**
	 * Phase shares DIMENSIONLESS_UNITS with the engine coefficients but defaults to Percent.
	 */
	public static final ParameterSpec STELLAR_PHASE = new ParameterSpec("S_Phase", DIMENSIONLESS_UNITS, AsteroidFields.Percent);
	public static final ParameterSpec STELLAR_FORCE = new ParameterSpec("S_Force", FORCE_UNITS, AsteroidFields.Newton);
	/**
	 * Uses the same lists and bases as the stellar block above, in the same order, without force.
	 */
	public static final ParameterSpec TARGET_LUMINOSITY = new ParameterSpec("T_Luminosity", LUMINOSITY_UNITS, AsteroidFields.Watt);
	public static final ParameterSpec TARGET_MASS = new ParameterSpec("T_Mass", MASS_UNITS, AsteroidFields.Kilogram);
	public static final ParameterSpec TARGET_RADIUS = new ParameterSpec("T_Radius", RADIUS_UNITS, AsteroidFields.Kilometer);
	public static final ParameterSpec TARGET_AREA = new ParameterSpec("T_Area", AREA_UNITS, AsteroidFields.SquareKilometer);
	public static final ParameterSpec TARGET_VOLUME = new ParameterSpec("T_Volume", VOLUME_UNITS, AsteroidFields.CubicKilometer);
	public static final ParameterSpec TARGET_DENSITY = new ParameterSpec("T_Density", DENSITY_UNITS, AsteroidFields.KilogramPerCubicMeter);
	public static final ParameterSpec TARGET_DISTANCE = new ParameterSpec("T_Distance", DISTANCE_UNITS, AsteroidFields.Kilometer);
	public static final ParameterSpec TARGET_VELOCITY = new ParameterSpec("T_Velocity", VELOCITY_UNITS, AsteroidFields.KilometerPerSecond);
	public static final ParameterSpec TARGET_ACCELERATION = new ParameterSpec("T_Acceleration", ACCELERATION_UNITS, AsteroidFields.MeterPerSecondPerSecond);
	public static final ParameterSpec TARGET_MOMENTUM = new ParameterSpec("T_Momentum", MOMENTUM_UNITS, AsteroidFields.KilogramMeterPerSecond);
	public static final ParameterSpec TARGET_ENERGY = new ParameterSpec("T_Energy", ENERGY_UNITS, AsteroidFields.Joule);
	public static final ParameterSpec TARGET_PERIOD = new ParameterSpec("T_Period", TIME_UNITS, AsteroidFields.Day);
	public static final ParameterSpec TARGET_ECCENTRICITY = new ParameterSpec("T_Eccentricity", AsteroidFields.One);
	public static final ParameterSpec TARGET_ANGLE = new ParameterSpec("T_Angle", ANGLE_UNITS, AsteroidFields.Degree);
	public static final ParameterSpec TARGET_ANGULAR_VELOCITY = new ParameterSpec("T_Ang_Velocity", ANGULAR_VELOCITY_UNITS, AsteroidFields.DegreePerSecond);
	public static final ParameterSpec TARGET_ANGULAR_MOMENTUM = new ParameterSpec("T_Ang_Momentum", ANGULAR_MOMENTUM_UNITS, AsteroidFields.KilogramSquareMeterPerSecond);
	public static final ParameterSpec TARGET_MAGNITUDE = new ParameterSpec("T_Magnitude", AsteroidFields.One);
	public static final ParameterSpec TARGET_PHASE = new ParameterSpec("T_Phase", DIMENSIONLESS_UNITS, AsteroidFields.Percent);
	/**
	 * The ecliptic, galactic and horizontal frames pick index 0, Degree, for both longitude and
	 * latitude, and use DegreePerDay and Degree for motion and position angle.
	 */
	public static final ParameterSpec ECLIPTIC_LONGITUDE = new ParameterSpec("Ecl_Longitude", SPHERICAL_LONGITUDE_UNITS, 0);
	public static final ParameterSpec ECLIPTIC_LATITUDE = new ParameterSpec("Ecl_Latitude", SPHERICAL_LATITUDE_UNITS, 0);
	public static final ParameterSpec ECLIPTIC_MOTION = new ParameterSpec("Ecl_Motion", ANGULAR_VELOCITY_UNITS, AsteroidFields.DegreePerDay);
	public static final ParameterSpec ECLIPTIC_POSITION_ANGLE = new ParameterSpec("Ecl_Pos_Angle", ANGLE_UNITS, AsteroidFields.Degree);
	/**
	 * Index 2 picks HourMinuteSecond from RIGHT_ASCENSION_UNITS.
	 */
	public static final ParameterSpec EQUATORIAL_LONGITUDE = new ParameterSpec("Equ_Longitude", RIGHT_ASCENSION_UNITS, 2);
	/**
	 * Unlike the other frames, equatorial latitude picks index 2, DegreeMinuteSecond, to match the
	 * HourMinuteSecond default of its longitude.
	 */
	public static final ParameterSpec EQUATORIAL_LATITUDE = new ParameterSpec("Equ_Latitude", SPHERICAL_LATITUDE_UNITS, 2);
	/**
	 * Equatorial motion and position angle keep the same Degree-based defaults as the other three
	 * frames.
	 */
	public static final ParameterSpec EQUATORIAL_MOTION = new ParameterSpec("Equ_Motion", ANGULAR_VELOCITY_UNITS, AsteroidFields.DegreePerDay);
	public static final ParameterSpec EQUATORIAL_POSITION_ANGLE = new ParameterSpec("Equ_Pos_Angle", ANGLE_UNITS, AsteroidFields.Degree);
	public static final ParameterSpec GALACTIC_LONGITUDE = new ParameterSpec("Gal_Longitude", SPHERICAL_LONGITUDE_UNITS, 0);
	public static final ParameterSpec GALACTIC_LATITUDE = new ParameterSpec("Gal_Latitude", SPHERICAL_LATITUDE_UNITS, 0);
	public static final ParameterSpec GALACTIC_MOTION = new ParameterSpec("Gal_Motion", ANGULAR_VELOCITY_UNITS, AsteroidFields.DegreePerDay);
	public static final ParameterSpec GALACTIC_POSITION_ANGLE = new ParameterSpec("Gal_Pos_Angle", ANGLE_UNITS, AsteroidFields.Degree);
	public static final ParameterSpec HORIZONTAL_LONGITUDE = new ParameterSpec("Hor_Longitude", SPHERICAL_LONGITUDE_UNITS, 0);
	public static final ParameterSpec HORIZONTAL_LATITUDE = new ParameterSpec("Hor_Latitude", SPHERICAL_LATITUDE_UNITS, 0);
	public static final ParameterSpec HORIZONTAL_MOTION = new ParameterSpec("Hor_Motion", ANGULAR_VELOCITY_UNITS, AsteroidFields.DegreePerDay);
	public static final ParameterSpec HORIZONTAL_POSITION_ANGLE = new ParameterSpec("Hor_Pos_Angle", ANGLE_UNITS, AsteroidFields.Degree);
}
