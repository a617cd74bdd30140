/*
 * Shows one body's position and motion in ecliptic, equatorial, galactic and horizontal
 * coordinates, with one ElementInfoPanel for each, stacked in a single column. setFrame stores the
 * body and hands it to each sub-panel. update then rebuilds each panel's orbit from that body and
 * refreshes the displayed values. Each frame uses its own transform argument, except the
 * horizontal panel, which works from an observer location and time step. Display units are held in
 * static fields, so all instances start from the same choices.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.JPanel;

public final class CoordinatePanel extends JPanel
{
	/**
	 * Each constructor copies these values into its panels, so reassigning one affects only panels
	 * built afterwards.
	 */
	private static ColumnUnit primaryUnit = AsteroidFields.DegreeMinuteSecond;
	private static ColumnUnit secondaryUnit = AsteroidFields.DegreeMinuteSecond;
	private static ColumnUnit equatorialUnit = AsteroidFields.HourMinuteSecond;
	private static ColumnUnit equatorialMotionUnit = AsteroidFields.DegreeMinuteSecond;
	private static ColumnUnit horizontalUnit = AsteroidFields.DegreeMinuteSecond;
	private static ColumnUnit horizontalSecondaryUnit = AsteroidFields.DegreeMinuteSecond;
	private static ColumnUnit motionUnit = AsteroidFields.DegreeMinuteSecond;

	/**
	 * A single instance shared by every CoordinatePanel, passed as the ecliptic transform in
	 * update.
	 */
	private static final Frame2 drawPool = new Frame2();
	private BodyState frame;

	ElementInfoPanel eclipticPanel;
	ElementInfoPanel equatorialPanel;
	ElementInfoPanel galacticPanel;
	private ElementInfoPanel horizontalPanel;

	public CoordinatePanel()
	{
		this(true);
	}

	public CoordinatePanel(boolean displayGalactic)
	{
		eclipticPanel = new ElementInfoPanel();
		eclipticPanel.setElement("Ecliptic");
		eclipticPanel.longitudeFormat = primaryUnit;
		eclipticPanel.latitudeFormat = secondaryUnit;
		eclipticPanel.motionFormat = AsteroidFields.MilliarcsecondPerYear;
		eclipticPanel.angleFormat = motionUnit;
		eclipticPanel.primaryPrecision = 9;
		eclipticPanel.motionPrecision = 3;

		equatorialPanel = new ElementInfoPanel();
		equatorialPanel.setElement("Equatorial");
		equatorialPanel.setLongitude("?RightAsc");
		equatorialPanel.setLatitude("?Declination");
		equatorialPanel.setLongMotion("?RAMotion");
		equatorialPanel.setLatMotion("?DecMotion");
		equatorialPanel.longitudeFormat = equatorialUnit;
		equatorialPanel.latitudeFormat = equatorialMotionUnit;
		equatorialPanel.motionFormat = AsteroidFields.MilliarcsecondPerYear;
		equatorialPanel.angleFormat = motionUnit;
		equatorialPanel.primaryPrecision = 9;
		equatorialPanel.motionPrecision = 3;

		galacticPanel = new ElementInfoPanel();
		galacticPanel.setElement("Galactic");
		galacticPanel.longitudeFormat = primaryUnit;
		galacticPanel.latitudeFormat = secondaryUnit;
		galacticPanel.motionFormat = AsteroidFields.MilliarcsecondPerYear;
		galacticPanel.angleFormat = motionUnit;
		galacticPanel.primaryPrecision = 9;
		galacticPanel.motionPrecision = 3;

		horizontalPanel = new ElementInfoPanel();
		horizontalPanel.setElement("Horizontal");
		horizontalPanel.setLongitude("?Azimuth");
		horizontalPanel.setLatitude("?Altitude");
		horizontalPanel.setLongMotion("?AzMotion");
		horizontalPanel.setLatMotion("?AltMotion");
		horizontalPanel.mirrored = true;
		horizontalPanel.longitudeFormat = horizontalUnit;
		horizontalPanel.latitudeFormat = horizontalSecondaryUnit;
		horizontalPanel.motionFormat = AsteroidFields.ArcsecondPerMinute;
		horizontalPanel.angleFormat = motionUnit;
		horizontalPanel.primaryPrecision = 9;
		horizontalPanel.motionPrecision = 3;

		// Zero rows lets the grid grow to however many panels are added, one per row, with
		// 10-pixel gaps.
		setLayout(new GridLayout(0, 1, 10, 10));
		add(eclipticPanel);
		add(equatorialPanel);
		// The galactic panel is built, bound and updated even when it is not added, so setFrame
		// and update need no null check for it.
		if (displayGalactic) add(galacticPanel);
		add(horizontalPanel);
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final void setFrame(BodyState frame)
	{
		// The identity check skips re-binding when the same body is passed again; null is passed
		// through to all four panels.
		if (this.frame != frame)
		{
			this.frame = frame;
			eclipticPanel.setBody(frame);
			equatorialPanel.setBody(frame);
			galacticPanel.setBody(frame);
			horizontalPanel.setBody(frame);
		}
	}

	/**
	 * When there is no body, each panel's orbit is reset so old values are not shown. The
	 * horizontal panel also needs a non-null location, and dt is used only for that panel.
	 */
	public final void update(Location loc, double dt)
	{
		if (frame == null)
		{
			eclipticPanel.orbit.reset();
		}
		else
		{
			eclipticPanel.orbit.updateFromVectors(frame, drawPool);
		}
		eclipticPanel.updateValues();

		if (frame == null)
		{
			equatorialPanel.orbit.reset();
		}
		else
		{
			equatorialPanel.orbit.updateFromVectors(frame, Constants.ROTATE_NEG_OBLIQUITY);
		}
		equatorialPanel.updateValues();

		if (frame == null)
		{
			galacticPanel.orbit.reset();
		}
		else
		{
			galacticPanel.orbit.updateFromVectors(frame, Constants.ECLIPTIC_TO_GALACTIC);
		}
		galacticPanel.updateValues();

		// Horizontal coordinates depend on the observer site, so a missing location resets this
		// panel even when a body is set.
		if (frame == null || loc == null)
		{
			horizontalPanel.orbit.reset();
		}
		else
		{
			horizontalPanel.orbit.updateFromSite(frame, loc, dt);
		}
		horizontalPanel.updateValues();
	}
}
