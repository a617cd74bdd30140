/*
 * Keeps, for every parameter in a fixed table, which display unit is selected, and notifies
 * listeners when a selection changes. Selections live in a map from ParameterSpec to ColumnUnit
 * that starts at each parameter's base unit, and every write goes through setSelection, which
 * fires listeners only when the value differs. Instances load from Preferences or from a binary
 * stream, where format 9 holds one name per table entry and formats 6 to 8 are mapped position by
 * position onto the table. They write format 9, and copy with fresh listener lists so a copy
 * starts with no listeners.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.prefs.Preferences;

public final class Settings implements BinaryStreamable, Mapper, Cloneable
{
	/**
	 * Filler spec with the dimensionless unit One that pads unused table slots; toString skips it
	 * by identity.
	 */
	private static final ParameterSpec vacantUnit = new ParameterSpec("Vacant", AsteroidFields.One);

	/**
	 * The order is the persisted layout: format 9 writes and reads one name per entry in this
	 * order, so inserting or reordering entries shifts every later slot in saved streams, and
	 * vacant slots are written too. The same vacantUnit object repeats, so it is a single key in
	 * the selection map.
	 */
	public static final ParameterSpec[] units =
	{
		// Global (0-9).
		ParameterKind.GLOBAL_DATE, ParameterKind.GLOBAL_TIME,
		ParameterKind.GLOBAL_LATITUDE, ParameterKind.GLOBAL_LONGITUDE, ParameterKind.GLOBAL_ALTITUDE,
		ParameterKind.GLOBAL_FREQUENCY, ParameterKind.GLOBAL_TEMPERATURE, vacantUnit,
		vacantUnit, vacantUnit,
		// Engine (10-19).
		ParameterKind.ENGINE_TIME_STEP, ParameterKind.ENGINE_MAX_TIME_INTERVAL,
		ParameterKind.ENGINE_MASS_THRESHOLD, ParameterKind.ENGINE_MIN_PER_ORBIT,
		ParameterKind.ENGINE_RESTITUTION, ParameterKind.ENGINE_FRICTION,
		vacantUnit, vacantUnit, vacantUnit, vacantUnit,
		// The stellar system (20-44).
		ParameterKind.STELLAR_LUMINOSITY, 									// Physical quantities of the star.
		ParameterKind.STELLAR_MASS, ParameterKind.STELLAR_RADIUS, ParameterKind.STELLAR_AREA, ParameterKind.STELLAR_VOLUME, ParameterKind.STELLAR_DENSITY,
		ParameterKind.STELLAR_DISTANCE, ParameterKind.STELLAR_VELOCITY, ParameterKind.STELLAR_ACCELERATION,		// Physical quantities of the star's orbit.
		ParameterKind.STELLAR_MOMENTUM, ParameterKind.STELLAR_ENERGY,
		ParameterKind.STELLAR_PERIOD, ParameterKind.STELLAR_ECCENTRICITY, ParameterKind.STELLAR_ANGLE,
		ParameterKind.STELLAR_ANGULAR_VELOCITY, ParameterKind.STELLAR_ANGULAR_MOMENTUM,
		ParameterKind.STELLAR_MAGNITUDE, ParameterKind.STELLAR_PHASE,
		ParameterKind.STELLAR_FORCE, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit,
		// The target object (45-69).
		ParameterKind.TARGET_LUMINOSITY,									// Physical quantities of the target.
		ParameterKind.TARGET_MASS, ParameterKind.TARGET_RADIUS, ParameterKind.TARGET_AREA, ParameterKind.TARGET_VOLUME, ParameterKind.TARGET_DENSITY,
		ParameterKind.TARGET_DISTANCE, ParameterKind.TARGET_VELOCITY, ParameterKind.TARGET_ACCELERATION,		// Physical quantities of the target's orbit.
		ParameterKind.TARGET_MOMENTUM, ParameterKind.TARGET_ENERGY,
		ParameterKind.TARGET_PERIOD, ParameterKind.TARGET_ECCENTRICITY, ParameterKind.TARGET_ANGLE,
		ParameterKind.TARGET_ANGULAR_VELOCITY, ParameterKind.TARGET_ANGULAR_MOMENTUM,
		ParameterKind.TARGET_MAGNITUDE, ParameterKind.TARGET_PHASE,
		vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit,
		// The target object's coordinates (70-99).
		ParameterKind.ECLIPTIC_LONGITUDE, ParameterKind.ECLIPTIC_LATITUDE,									// Ecliptical coordinates.
		ParameterKind.ECLIPTIC_MOTION, ParameterKind.ECLIPTIC_POSITION_ANGLE, vacantUnit,
		ParameterKind.EQUATORIAL_LONGITUDE, ParameterKind.EQUATORIAL_LATITUDE,								// Equatorial coordinates.
		ParameterKind.EQUATORIAL_MOTION, ParameterKind.EQUATORIAL_POSITION_ANGLE, vacantUnit,
		ParameterKind.GALACTIC_LONGITUDE, ParameterKind.GALACTIC_LATITUDE,									// Galactic coordinates.
		ParameterKind.GALACTIC_MOTION, ParameterKind.GALACTIC_POSITION_ANGLE, vacantUnit,
		ParameterKind.HORIZONTAL_LONGITUDE, ParameterKind.HORIZONTAL_LATITUDE,								// Horizontal coordinates.
		ParameterKind.HORIZONTAL_MOTION, ParameterKind.HORIZONTAL_POSITION_ANGLE,
		vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit, vacantUnit
	};
	/**
	 * Raw map from ParameterSpec to ColumnUnit, preset to base units so getSelection returns a
	 * unit for every table entry.
	 */
	private Map selections = createDefaultSelections();
	/**
	 * addListener only feeds pendingListeners; fireChanged walks both lists through nextListener
	 * until it returns null.
	 */
	private BodyListenerList listeners = new BodyListenerList();
	private ChangeListenerList pendingListeners = new ChangeListenerList();
	private boolean[] initialized = new boolean[1];

	/**
	 * Leaves every selection at its base unit.
	 */
	public Settings()
	{
		for (int i = initialized.length; --i >= 0;)
			initialized[i] = true;
	}

	/**
	 * Starts from base units, then takes each parameter's name from store under the spec's name,
	 * falling back to the name selected in dflt_units, which must therefore be non-null.
	 */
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
		ParameterSpec[] units = Settings.units;
		ParameterSpec unit;

		for (int i = 0; i < units.length; ++i)
			 if ((unit = units[i]) != vacantUnit)
				buf.append(unit).append("=").append(getSelection(unit).name).append(", ");
		// Drops the final ", "; the table has non-vacant entries, so the buffer is longer than 2
		// here and the result reads like "A=x, B=y".
		buf.setLength(buf.length() - 2);

		return buf.toString();
	}

	/**
	 * super.clone gives a shallow copy whose fields still point at this object's map and listener
	 * lists, so each is replaced: a new default map filled through setSelection, then empty
	 * listener lists.
	 */
	public final Settings copy()
	{
		try
		{
			Settings tmp = (Settings)super.clone();
			tmp.selections = createDefaultSelections();
			ParameterSpec[] units = Settings.units;
			
			for (int i = 0; i < units.length; ++i)
			{
				ParameterSpec f = units[i];
				tmp.setSelection(f, getSelection(f));
			}
			tmp.listeners = new BodyListenerList();
			tmp.pendingListeners = new ChangeListenerList();

			return tmp;
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot occur, as the class implements Cloneable.
			throw new InternalError();
		}
	}

	/**
	 * Copies entry by entry through setSelection, so this instance's listeners fire once per entry
	 * that actually changes; returns this, which apply passes on.
	 */
	public final Settings copyFrom(Settings v)
	{
		ParameterSpec[] units = Settings.units;
		
		for (int i = 0; i < units.length; ++i)
		{
			ParameterSpec f = units[i];
			setSelection(f, v.getSelection(f));
		}

		return this;
	}
	
	@Override
	public final void readFrom(DataInput in) throws IOException
	{
		byte tmp;
		
		// The first byte selects the layout. Format 9 reads an int count without using it, then
		// exactly one UTF name per table entry in table order, mirroring writeTo.
		if ((tmp = in.readByte()) == 9)
		{
			in.readInt();

			ParameterSpec[] units = Settings.units;
		
			for (int i = 0; i < units.length; ++i)
				setFromName(units[i], in.readUTF());
		}
		else if (tmp == 8)
		{
			// Format 8 stores its own entry count while formats 7 and 6 have fixed counts of 36
			// and 35; each of these three ends with a boolean that is read past.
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
			// With 35 entries, format 6 lacks position 35, the max time interval, so that entry is
			// given the time-step unit instead of staying at its base unit.
			setSelection(ParameterKind.ENGINE_MAX_TIME_INTERVAL, getSelection(ParameterKind.ENGINE_TIME_STEP));
			in.readBoolean();
		}
		else
		{
			// Any other leading byte raises UnknownFormatException carrying it, before any
			// selection has changed.
			throw new UnknownFormatException(tmp);
		}
	}

	private void readEntries(DataInput in, int n) throws IOException
	{
		ParameterSpec[] units = Settings.units;
		ParameterSpec unit;
		String id;
		
		// Resets every entry to its base unit first, so entries a layout lacks do not keep earlier
		// selections.
		for (int i = 0; i < units.length; ++i)
			setSelection(unit = units[i], unit.baseUnit);
		for (int i = 0; i < n; ++i)
		{
			id = in.readUTF();
			// Stream position i maps to one or two table entries; the name at i = 0, for example,
			// sets both the stellar and the target radius. Positions without a case, such as 3 to
			// 8, and positions past 41 are read and dropped.
			switch (i)
			{
				case 0:
					setFromName(ParameterKind.STELLAR_RADIUS, id);
					setFromName(ParameterKind.TARGET_RADIUS, id);
					break;
				case 1:
					setFromName(ParameterKind.STELLAR_LUMINOSITY, id);
					setFromName(ParameterKind.TARGET_LUMINOSITY, id);
					break;
				case 2:
					setFromName(ParameterKind.STELLAR_MASS, id);
					setFromName(ParameterKind.TARGET_MASS, id);
					break;
				case 9:
					setFromName(ParameterKind.STELLAR_DISTANCE, id);
					setFromName(ParameterKind.TARGET_DISTANCE, id);
					break;
				case 10:
					setFromName(ParameterKind.STELLAR_VELOCITY, id);
					setFromName(ParameterKind.TARGET_VELOCITY, id);
					break;
				case 11:
					setFromName(ParameterKind.STELLAR_PERIOD, id);
					setFromName(ParameterKind.TARGET_PERIOD, id);
					break;
				case 19:
					setFromName(ParameterKind.STELLAR_ANGLE, id);
					setFromName(ParameterKind.TARGET_ANGLE, id);
					break;
				case 30:
					setFromName(ParameterKind.ENGINE_TIME_STEP, id);
					break;
				case 31:
					setFromName(ParameterKind.ENGINE_MASS_THRESHOLD, id);
					break;
				case 32:
					setFromName(ParameterKind.STELLAR_ECCENTRICITY, id);
					setFromName(ParameterKind.TARGET_ECCENTRICITY, id);
					break;
				case 33:
					setFromName(ParameterKind.ENGINE_RESTITUTION, id);
					break;
				case 34:
					setFromName(ParameterKind.ENGINE_FRICTION, id);
					break;
				case 35:
					setFromName(ParameterKind.ENGINE_MAX_TIME_INTERVAL, id);
					break;
				case 36:
					setFromName(ParameterKind.GLOBAL_DATE, id);
					break;
				case 37:
					setFromName(ParameterKind.GLOBAL_TIME, id);
					break;
				case 38:
					setFromName(ParameterKind.GLOBAL_LATITUDE, id);
					break;
				case 39:
					setFromName(ParameterKind.GLOBAL_LONGITUDE, id);
					break;
				case 40:
					setFromName(ParameterKind.GLOBAL_ALTITUDE, id);
					break;
				case 41:
					setFromName(ParameterKind.ENGINE_MIN_PER_ORBIT, id);
					break;
			}
		}
	}

	private void setFromName(ParameterSpec u, String id)
	{
		ColumnUnit unit;
		
		// A name the spec cannot find falls back to its base unit rather than failing, so an
		// outdated name in a stream or preference resets that entry.
		if ((unit = u.findUnit(id)) == null)
			unit = u.baseUnit;
		setSelection(u, unit);
	}
	
	@Override
	public final void writeTo(DataOutput out) throws IOException
	{
		ParameterSpec[] units = Settings.units;
		
		// Writes tag 9, the table length, then each selected unit's name in table order, the
		// layout read by the format 9 branch of readFrom.
		out.writeByte(9);
		out.writeInt(units.length);
		for (int i = 0; i < units.length; ++i)
			out.writeUTF(getSelection(units[i]).name);
	}

	private void loadFrom(Preferences store, Settings dflt_units)
	{
		ParameterSpec[] units = Settings.units;
		ParameterSpec f;

		for (int i = 0; i < units.length; ++i)
		{
			f = units[i];
			setFromName(f, store.get(f.name, dflt_units.getSelection(f).name));
		}
	}

	/**
	 * Returns null for a spec outside the table, since the map holds only table entries.
	 */
	public final ColumnUnit getSelection(ParameterSpec f)
	{
		return (ColumnUnit)selections.get(f);
	}

	public final void setSelection(ParameterSpec f, ColumnUnit u)
	{
		// u must be non-null; the assert checks this only when assertions are enabled.
		assert u != null;
		// f must be a table entry, since the current value is fetched and dereferenced and a
		// missing key throws NullPointerException. An equal unit causes no put and no event, so
		// repeating a selection does nothing.
		if (!((ColumnUnit)selections.get(f)).equals(u))
		{
			selections.put(f, u);
			fireChanged();
		}
	}

	/**
	 * Refreshes every unit offered by every table entry, not only the selected ones; vacantUnit's
	 * units are visited once per vacant slot because that spec repeats.
	 */
	public static void refreshAll()
	{
		ParameterSpec[] units = Settings.units;

		for (int i = 0; i < units.length; ++i)
			for (Iterator it = units[i].iterator(); it.hasNext();)
				((ColumnUnit)it.next()).refresh();
	}
	
	/**
	 * Maps each table entry to its baseUnit; new instances and copies start from this map before
	 * any values are set.
	 */
	private static Map createDefaultSelections()
	{
		Map ret = new HashMap();
		ParameterSpec[] units = Settings.units;
		ParameterSpec f;

		for (int i = 0; i < units.length; ++i)
			ret.put((f = units[i]), f.baseUnit);

		return ret;
	}

	/**
	 * New listeners go only to pendingListeners, which fireChanged walks after listeners.
	 */
	public final void addListener(ElementChangeListener x)
	{
		pendingListeners.addListener(x);
	}

	private void fireChanged()
	{
		new UnitsChangedEvent(this);
		EventListener x;

		// Listeners in the first list are notified before those in pendingListeners, in the order
		// nextListener returns them.
		while ((x = listeners.nextListener()) != null)
			((ElementChangeListener)x).onUnitsChanged();
		while ((x = pendingListeners.nextListener()) != null)
			((ElementChangeListener)x).onUnitsChanged();
	}

	// --- Implementation of `Cloneable'.
	
	@Override
	public final Object clone()
	{
		// Delegates to copy, so a clone has its own map and no listeners.
		return copy();
	}

	// --- Implementation of `Mapper'.

	@Override
	public final Object apply(Object v)
	{
		// v must be a Settings; its selections are copied into this instance, which is returned.
		return copyFrom((Settings)v);
	}
}
