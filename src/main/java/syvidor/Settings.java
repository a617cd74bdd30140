package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * Holds the chosen unit for each entry of units, keyed by the format object, and tells listeners
 * about every change.
 */
public final class Settings implements BinaryStreamable, Mapper, Cloneable
{
	private static final CoordinateFormat vacantUnit = new CoordinateFormat("Vacant", AsteroidFields.One);

	/**
	 * The order of this array is the stream order used by writeTo and by format 9 of readFrom.
	 * Reordering, inserting or removing entries loads older format-9 streams into the wrong slots.
	 * The vacantUnit fillers keep each group at the start index noted beside it.
	 */
	public static final CoordinateFormat[] units =
	{
		// Global (0-9).
		Quantity.GLOBAL_DATE, Quantity.GLOBAL_TIME,
		Quantity.GLOBAL_LATITUDE, Quantity.GLOBAL_LONGITUDE, Quantity.GLOBAL_ALTITUDE,
		Quantity.GLOBAL_FREQUENCY, Quantity.GLOBAL_TEMPERATURE, vacantUnit,
		vacantUnit, vacantUnit,
		// Engine (10-19).
		Quantity.ENGINE_TIME_STEP, Quantity.ENGINE_MAX_TIME_INTERVAL,
		Quantity.ENGINE_MASS_THRESHOLD, Quantity.ENGINE_MIN_PER_ORBIT,
		Quantity.ENGINE_RESTITUTION, Quantity.ENGINE_FRICTION,
		vacantUnit, vacantUnit, vacantUnit, vacantUnit,
		// The stellar system (20-44).
		Quantity.STELLAR_LUMINOSITY, 									// Physical quantities of the star.
		Quantity.STELLAR_MASS, Quantity.STELLAR_RADIUS, Quantity.STELLAR_AREA, Quantity.STELLAR_VOLUME, Quantity.STELLAR_DENSITY,
		Quantity.STELLAR_DISTANCE, Quantity.STELLAR_VELOCITY, Quantity.STELLAR_ACCELERATION,		// Physical quantities of the star's orbit.
		Quantity.STELLAR_MOMENTUM, Quantity.STELLAR_ENERGY,
		Quantity.STELLAR_PERIOD, Quantity.STELLAR_ECCENTRICITY, Quantity.STELLAR_ANGLE,
		Quantity.STELLAR_ANGULAR_VELOCITY, Quantity.STELLAR_ANGULAR_MOMENTUM,
		Quantity.STELLAR_MAGNITUDE, Quantity.STELLAR_PHASE,
		vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit,
		// The target object (45-69).
		Quantity.TARGET_LUMINOSITY,									// Physical quantities of the target.
		Quantity.TARGET_MASS, Quantity.TARGET_RADIUS, Quantity.TARGET_AREA, Quantity.TARGET_VOLUME, Quantity.TARGET_DENSITY,
		Quantity.TARGET_DISTANCE, Quantity.TARGET_VELOCITY, Quantity.TARGET_ACCELERATION,		// Physical quantities of the target's orbit.
		Quantity.TARGET_MOMENTUM, Quantity.TARGET_ENERGY,
		Quantity.TARGET_PERIOD, Quantity.TARGET_ECCENTRICITY, Quantity.TARGET_ANGLE,
		Quantity.TARGET_ANGULAR_VELOCITY, Quantity.TARGET_ANGULAR_MOMENTUM,
		Quantity.TARGET_MAGNITUDE, Quantity.TARGET_PHASE,
		vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit,
		// The target object's coordinates (70-99).
		Quantity.ECLIPTIC_LONGITUDE, Quantity.ECLIPTIC_LATITUDE,									// Ecliptical coordinates.
		Quantity.ECLIPTIC_MOTION, Quantity.ECLIPTIC_POSITION_ANGLE, vacantUnit,
		Quantity.EQUATORIAL_LONGITUDE, Quantity.EQUATORIAL_LATITUDE,								// Equatorial coordinates.
		Quantity.EQUATORIAL_MOTION, Quantity.EQUATORIAL_POSITION_ANGLE, vacantUnit,
		Quantity.GALACTIC_LONGITUDE, Quantity.GALACTIC_LATITUDE,									// Galactic coordinates.
		Quantity.GALACTIC_MOTION, Quantity.GALACTIC_POSITION_ANGLE, vacantUnit,
		Quantity.HORIZONTAL_LONGITUDE, Quantity.HORIZONTAL_LATITUDE,								// Horizontal coordinates.
		Quantity.HORIZONTAL_MOTION, Quantity.HORIZONTAL_POSITION_ANGLE,
		vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit
	};
	/**
	 * Every vacantUnit slot is the same key, so all of them always hold one shared selection.
	 */
	private Map selections = createDefaultSelections();
	private BodyListenerList listeners = new BodyListenerList();
	private ChangeListenerList pendingListeners = new ChangeListenerList();
	private boolean[] initialized = new boolean[1];

	public Settings()
	{
		for (int i = initialized.length; --i >= 0;)
			initialized[i] = true;
	}

	public Settings(Preferences store, Settings dflt_units)
	{
		for (int i = initialized.length; --i >= 0;)
			initialized[i] = true;
		loadFrom(store, dflt_units);
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final String toString()
	{
		StringBuilder buf = new StringBuilder(1024);
		CoordinateFormat[] units = Settings.units;
		CoordinateFormat unit;

		for (int i = 0; i < units.length; ++i)
			 if ((unit = units[i]) != vacantUnit)
				buf.append(unit).append("=").append(getSelection(unit).name).append(", ");
		// Drops the trailing ", ".
		buf.setLength(buf.length() - 2);

		return buf.toString();
	}

	public final Settings copy()
	{
		try
		{
			// super.clone shares the map and both listener lists with this object, so each is
			// replaced to give the copy its own selections and no listeners.
			Settings tmp = (Settings)super.clone();
			tmp.selections = createDefaultSelections();
			CoordinateFormat[] units = Settings.units;
			
			for (int i = 0; i < units.length; ++i)
			{
				CoordinateFormat f = units[i];
				tmp.setSelection(f, getSelection(f));
			}
			tmp.listeners = new BodyListenerList();
			tmp.pendingListeners = new ChangeListenerList();

			return tmp;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}

	public final Settings copyFrom(Settings v)
	{
		CoordinateFormat[] units = Settings.units;
		
		for (int i = 0; i < units.length; ++i)
		{
			CoordinateFormat f = units[i];
			setSelection(f, v.getSelection(f));
		}

		return this;
	}
	
	@Override
	public final void readFrom(DataInput in) throws IOException
	{
		byte tmp;
		
		// Format 9 reads exactly units.length names and skips the stored count, so a stream only
		// lines up when that count equals units.length.
		if ((tmp = in.readByte()) == 9)
		{
			in.readInt();

			CoordinateFormat[] units = Settings.units;
		
			for (int i = 0; i < units.length; ++i)
				setFromName(units[i], in.readUTF());
		}
		else if (tmp == 8)
		{
			// Formats 8, 7 and 6 hold the older positional list; the trailing boolean is read only
			// to keep the stream aligned.
			readEntries(in, in.readInt());
			in.readBoolean();
		}
		else if (tmp == 7)
		{
			readEntries(in, 36);
			in.readBoolean();
		}
		else if (tmp == 6)
		{
			readEntries(in, 35);
			// Format 6 stops before entry 35, so ENGINE_MAX_TIME_INTERVAL never gets a value and
			// takes the time step's unit instead.
			setSelection(Quantity.ENGINE_MAX_TIME_INTERVAL, getSelection(Quantity.ENGINE_TIME_STEP));
			in.readBoolean();
		}
		else
		{
			throw new UnknownFormatException(tmp);
		}
	}

	/**
	 * Applies an older positional list. Every format is first reset to its base unit, then entry i
	 * sets the formats listed in its case, and stellar and target share one entry. Entries without
	 * a case are read and dropped.
	 */
	private void readEntries(DataInput in, int n) throws IOException
	{
		CoordinateFormat[] units = Settings.units;
		CoordinateFormat unit;
		String id;
		
		for (int i = 0; i < units.length; ++i)
			setSelection(unit = units[i], unit.baseUnit);
		for (int i = 0; i < n; ++i)
		{
			id = in.readUTF();
			switch (i)
			{
				case 0:
					setFromName(Quantity.STELLAR_RADIUS, id);
					setFromName(Quantity.TARGET_RADIUS, id);
					break;
				case 1:
					setFromName(Quantity.STELLAR_LUMINOSITY, id);
					setFromName(Quantity.TARGET_LUMINOSITY, id);
					break;
				case 2:
					setFromName(Quantity.STELLAR_MASS, id);
					setFromName(Quantity.TARGET_MASS, id);
					break;
				case 9:
					setFromName(Quantity.STELLAR_DISTANCE, id);
					setFromName(Quantity.TARGET_DISTANCE, id);
					break;
				case 10:
					setFromName(Quantity.STELLAR_VELOCITY, id);
					setFromName(Quantity.TARGET_VELOCITY, id);
					break;
				case 11:
					setFromName(Quantity.STELLAR_PERIOD, id);
					setFromName(Quantity.TARGET_PERIOD, id);
					break;
				case 19:
					setFromName(Quantity.STELLAR_ANGLE, id);
					setFromName(Quantity.TARGET_ANGLE, id);
					break;
				case 30:
					setFromName(Quantity.ENGINE_TIME_STEP, id);
					break;
				case 31:
					setFromName(Quantity.ENGINE_MASS_THRESHOLD, id);
					break;
				case 32:
					setFromName(Quantity.STELLAR_ECCENTRICITY, id);
					setFromName(Quantity.TARGET_ECCENTRICITY, id);
					break;
				case 33:
					setFromName(Quantity.ENGINE_RESTITUTION, id);
					break;
				case 34:
					setFromName(Quantity.ENGINE_FRICTION, id);
					break;
				case 35:
					setFromName(Quantity.ENGINE_MAX_TIME_INTERVAL, id);
					break;
				case 36:
					setFromName(Quantity.GLOBAL_DATE, id);
					break;
				case 37:
					setFromName(Quantity.GLOBAL_TIME, id);
					break;
				case 38:
					setFromName(Quantity.GLOBAL_LATITUDE, id);
					break;
				case 39:
					setFromName(Quantity.GLOBAL_LONGITUDE, id);
					break;
				case 40:
					setFromName(Quantity.GLOBAL_ALTITUDE, id);
					break;
				case 41:
					setFromName(Quantity.ENGINE_MIN_PER_ORBIT, id);
					break;
			}
		}
	}

	/**
	 * A name that no unit of u matches falls back to u's base unit instead of failing.
	 */
	private void setFromName(CoordinateFormat u, String id)
	{
		Unit unit;
		
		if ((unit = u.findUnit(id)) == null)
			unit = u.baseUnit;
		setSelection(u, unit);
	}
	
	@Override
	public final void writeTo(DataOutput out) throws IOException
	{
		CoordinateFormat[] units = Settings.units;
		
		// Always writes format 9, the only one readFrom reads by name per slot.
		out.writeByte(9);
		out.writeInt(units.length);
		for (int i = 0; i < units.length; ++i)
			out.writeUTF(getSelection(units[i]).name);
	}

	private void loadFrom(Preferences store, Settings dflt_units)
	{
		CoordinateFormat[] units = Settings.units;
		CoordinateFormat f;

		for (int i = 0; i < units.length; ++i)
		{
			f = units[i];
			// Each format is stored under its own name; a missing key takes the name selected in
			// dflt_units.
			setSelection(f, f.findUnit(store.get(f.name, dflt_units.getSelection(f).name)));
		}
	}

	public final Unit getSelection(CoordinateFormat f)
	{
		return (Unit)selections.get(f);
	}

	/**
	 * f must be a key of the map, which holds exactly the entries of units; any other format
	 * throws NullPointerException here. Listeners fire only when the new unit differs by equals,
	 * so repeating a selection is silent.
	 */
	public final void setSelection(CoordinateFormat f, Unit u)
	{
		assert u != null;
		if (!((Unit)selections.get(f)).equals(u))
		{
			selections.put(f, u);
			fireChanged();
		}
	}

	/**
	 * Refreshes every unit of every format; formats listed more than once, such as vacantUnit, are
	 * refreshed each time.
	 */
	public static void refreshAll()
	{
		CoordinateFormat[] units = Settings.units;

		for (int i = 0; i < units.length; ++i)
			for (Iterator it = units[i].iterator(); it.hasNext();)
				((Unit)it.next()).refresh();
	}
	
	private static Map createDefaultSelections()
	{
		Map ret = new HashMap();
		CoordinateFormat[] units = Settings.units;
		CoordinateFormat f;

		for (int i = 0; i < units.length; ++i)
			ret.put((f = units[i]), f.baseUnit);

		return ret;
	}

	public final void addListener(ElementChangeListener x)
	{
		pendingListeners.addListener(x);
	}

	/**
	 * Runs listeners, then pending listeners, once for each selection that actually changed.
	 */
	private void fireChanged()
	{
		new UnitsChangedEvent(this);
		EventListener x;

		while ((x = listeners.nextListener()) != null)
			((ElementChangeListener)x).onChanged();
		while ((x = pendingListeners.nextListener()) != null)
			((ElementChangeListener)x).onChanged();
	}

	// --- Implementation of `Cloneable'.
	
	@Override
	public final Object clone()
	{
		return copy();
	}

	// --- Implementation of `Mapper'.

	@Override
	public final Object apply(Object v)
	{
		// Copies v's selections into this object and returns it; v must be a Settings.
		return copyFrom((Settings)v);
	}
}
