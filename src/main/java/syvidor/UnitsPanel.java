/*
 * Settings page that shows a ControlPanel built over eight ParameterKind entries. The panel's
 * option is taken from that ControlPanel. Its saved state is only a version marker: writeState
 * writes version 2 with a zero int, and readState accepts version 1 or 2.
 */
package syvidor;

import java.awt.BorderLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class UnitsPanel extends JPanel implements BinaryState, OptionSource
{
	private ControlPanel unitsList;


	public UnitsPanel(Settings prefs, ObservableUndoManager undoManager)
	{
		this(prefs, undoManager, false, false);
	}


	public UnitsPanel(Settings prefs, ObservableUndoManager undoManager, boolean physicsVariant, boolean themeVariant)
	{
		super();
		// physicsVariant changes only the last entry, choosing TARGET_ENERGY instead of
		// STELLAR_ENERGY.
		ParameterSpec[] tabs = new ParameterSpec[] {
			ParameterKind.STELLAR_DISTANCE,
			ParameterKind.STELLAR_MASS,
			ParameterKind.STELLAR_PERIOD,
			ParameterKind.STELLAR_VELOCITY,
			ParameterKind.STELLAR_ACCELERATION,
			ParameterKind.STELLAR_ANGLE,
			ParameterKind.STELLAR_FORCE,
			physicsVariant ? ParameterKind.TARGET_ENERGY : ParameterKind.STELLAR_ENERGY};
		unitsList = new ControlPanel(prefs, tabs, undoManager, themeVariant);
		unitsList.syncSettings = true;
		setName("Units");
		setLayout(new BorderLayout());
		add(unitsList, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		GuiHelper.setSizeVariant(this, "regular");
	}


	@Override
	protected final void finalize()
	throws Throwable
	{
		super.finalize();
	}


	@Override
	public final void readState(DataInput in)
	throws IOException
	{
		// Version 2 carries one int, which is read only to move past it; version 1 has nothing
		// after its byte.
		byte ver = in.readByte();
		if (ver == 2)
		{
			// The stored value is not used
			in.readInt();
		}
		else if (ver != 1)
			throw new UnknownFormatException(ver);
	}


	@Override
	public final void writeState(DataOutput out)
	throws IOException
	{
		out.writeByte(2);
		out.writeInt(0);
	}


	@Override
	public final OptionValue getOption()
	{
		return unitsList.getOption();
	}
}
