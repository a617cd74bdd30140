/*
 * Shows a star's catalogue identifiers and physical values, along with its distance, speeds, size
 * and brightness as seen from a SystemView's eye at the view's current time. setStar and setView
 * refill the catalogue fields through updateFields and the view-dependent fields through
 * updateDisplay. A StarInfoRefresher registered on the view's particle system and the inherited
 * onTimer hook both run updateDisplay again. writeState saves the parent frame's name and the
 * star's count. readState restores the star at once and starts a lookup timer that attaches the
 * view once a frame with that name is found.
 */
package syvidor;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class StarInfoPanel extends AnimatedPanel implements BinaryState, OptionSource
{
  /**
   * The factor equals one milliarcsecond in radians (π/648,000,000), so the radian angle computed
   * in updateDisplay is shown in milliarcseconds.
   */
  private static final ColumnUnit MILLIARCSECOND = new ExponentUnit("Milliarcsecond", FormatOptions.ASTRONOMICAL, CellValueType.ANGLE, 4.84813681109536e-09);
  private SystemView view;
  private Star2 star;
  /**
   * Read by StarPanelLookupTimerListener to find the frame whose view this panel should attach to.
   */
  String frameName;
  Timer lookupTimer;
  private BodyListener listener;
  private ValueLabel dateField;
  private ValueLabel viewpointField;
  private ValueLabel nameField;
  private ValueLabel harvardField;
  private ValueLabel flamsteedField;
  private ValueLabel bayerField;
  private ValueLabel variableField;
  private ValueLabel durchmusterungField;
  private ValueLabel henryField;
  private ValueLabel hipField;
  private ValueLabel tycField;
  private ValueLabel numericId;
  private ValueLabel bvColorField;
  private ValueLabel temperatureField;
  private ValueLabel luminosityField;
  private ValueLabel massField;
  private ValueLabel radiusField;
  private ValueLabel absoluteMagnitudeField;
  private ValueLabel constellationField;
  private ValueLabel distanceField;
  private ValueLabel radialSpeedField;
  private ValueLabel transverseSpeedField;
  private ValueLabel totalSpeedField;
  private ValueLabel angularDiameterField;
  private ValueLabel magnitudeField;
  private CoordinatePanel extraPanel;
  /**
   * Reused buffer that the view writes its viewpoint and target descriptions into.
   */
  private StringBuilder textBuffer;
  /**
   * Scratch objects reused on every updateDisplay call, so no new vectors are created each tick.
   */
  private Vector3 settings;
  private AxisRotation coordinates;
  private BodyState calculator;

  public StarInfoPanel()
  {
    this(1000);
  }

  public StarInfoPanel(int delay)
  {
    super(delay);
    dateField = new ValueLabel();
    viewpointField = new ValueLabel();
    nameField = new ValueLabel();
    harvardField = new ValueLabel();
    flamsteedField = new ValueLabel();
    bayerField = new ValueLabel();
    variableField = new ValueLabel();
    durchmusterungField = new ValueLabel();
    henryField = new ValueLabel();
    hipField = new ValueLabel();
    tycField = new ValueLabel();
    numericId = new ValueLabel();
    bvColorField = new ValueLabel();
    temperatureField = new ValueLabel();
    luminosityField = new ValueLabel();
    massField = new ValueLabel();
    radiusField = new ValueLabel();
    absoluteMagnitudeField = new ValueLabel();
    constellationField = new ValueLabel();
    distanceField = new ValueLabel();
    radialSpeedField = new ValueLabel();
    transverseSpeedField = new ValueLabel();
    totalSpeedField = new ValueLabel();
    angularDiameterField = new ValueLabel();
    magnitudeField = new ValueLabel();
    settings = new CartesianPointImpl();
    coordinates = new AxisRotationImpl();
    calculator = new BodyState();
    textBuffer = new StringBuilder();
    listener = new StarInfoRefresher(this);
    // The date and viewpoint panel swaps the two-column grid from createPanel for a GridBag layout
    // with 0.3/0.7 column weights. Labels and values are still added in label-then-value order, as
    // StarInfoLineIterator expects.
    JPanel panel = createPanel("StarPanel1");
    panel.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.LINE_START;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0.3;
    constraints.weighty = 0.5;
    panel.add(createLabel("Date"), constraints);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 0.7;
    constraints.weighty = 0.5;
    panel.add(dateField, constraints);
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 0.3;
    constraints.weighty = 0.5;
    panel.add(createLabel("Viewpoint"), constraints);
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.weightx = 0.7;
    constraints.weighty = 0.5;
    panel.add(viewpointField, constraints);
    JPanel panel1 = createPanel("StarPanel2");
    panel1.add(createLabel("Name"));
    panel1.add(nameField);
    panel1.add(createLabel("HarvardRevisedNo"));
    panel1.add(harvardField);
    panel1.add(createLabel("FlamsteedDesignation"));
    panel1.add(flamsteedField);
    panel1.add(createLabel("BayerDesignation"));
    panel1.add(bayerField);
    panel1.add(createLabel("VariableDesignation"));
    panel1.add(variableField);
    panel1.add(createLabel("DurchmusterungID"));
    panel1.add(durchmusterungField);
    panel1.add(createLabel("HenryDraperNo"));
    panel1.add(henryField);
    panel1.add(createLabel("HIP"));
    panel1.add(hipField);
    panel1.add(createLabel("TYC"));
    panel1.add(tycField);
    JPanel panel2 = createPanel("StarPanel3");
    panel2.add(createLabel("BVColor"));
    panel2.add(bvColorField);
    panel2.add(createLabel("Temperature"));
    panel2.add(temperatureField);
    panel2.add(createLabel("Luminosity"));
    panel2.add(luminosityField);
    panel2.add(createLabel("Mass"));
    panel2.add(massField);
    panel2.add(createLabel("Radius"));
    panel2.add(radiusField);
    panel2.add(createLabel("AbsoluteMagnitude"));
    panel2.add(absoluteMagnitudeField);
    JPanel panel3 = createPanel("StarPanel4");
    panel3.add(createLabel("Constellation"));
    panel3.add(constellationField);
    panel3.add(createLabel("Distance"));
    panel3.add(distanceField);
    panel3.add(createLabel("RadialSpeed"));
    panel3.add(radialSpeedField);
    panel3.add(createLabel("TransverseSpeed"));
    panel3.add(transverseSpeedField);
    panel3.add(createLabel("TotalSpeed"));
    panel3.add(totalSpeedField);
    panel3.add(createLabel("AngularDiameter"));
    panel3.add(angularDiameterField);
    panel3.add(createLabel("Magnitude"));
    panel3.add(magnitudeField);
    // The four panels are stacked vertically with 10-pixel spacers between them. This column has
    // to stay component 0 and extraPanel component 1, because StarInfoLineIterator reads exactly
    // those two.
    JPanel panel4 = new JPanel();
    panel4.setLayout(new BoxLayout(panel4, BoxLayout.Y_AXIS));
    panel4.add(panel);
    panel4.add(GuiHelper.createRigidArea(10, 10));
    panel4.add(panel1);
    panel4.add(GuiHelper.createRigidArea(10, 10));
    panel4.add(panel2);
    panel4.add(GuiHelper.createRigidArea(10, 10));
    panel4.add(panel3);
    extraPanel = new CoordinatePanel();
    setName("Star");
    setLayout(new GridLayout(0, 2, 10, 0));
    add(panel4);
    add(extraPanel);
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    GuiHelper.setSizeVariant(this, "small");
  }

  public final @Override void onTimer()
  {
    updateDisplay();
  }

  public final @Override void readState(DataInput input) throws IOException
  {
    // Version 2 holds the frame name, the star count and three doubles that are read and ignored.
    // writeState writes zeros for those doubles.
    byte version = input.readByte();
    if (version == 2)
    {
      frameName = input.readUTF();
      // The lookup timer starts before setStar, so the star fields fill at once while the view is
      // attached later. Until then, setStar clears the view-dependent fields because view is still
      // null.
      startLookupTimer();
      // If no star matches the count, null is passed, and updateFields and updateDisplay then
      // clear their fields.
      setStar(NameTable.INSTANCE.findByCount(input.readInt()));

      input.readDouble();
      input.readDouble();
      input.readDouble();
      return;
    }
    if (version == 1)
    {
      frameName = input.readUTF();

      // Older format: skip values that are no longer used
      input.readShort();
      // The version 1 layout is: a short, 17 doubles, 2 strings, 3 doubles, the star count, and 3
      // ints. Every value except the name and count is read only to keep the stream in step.
      for (int i = 0; i < 17; i++) input.readDouble();
      for (int i = 0; i < 2; i++) input.readUTF();
      for (int i = 0; i < 3; i++) input.readDouble();

      startLookupTimer();
      setStar(NameTable.INSTANCE.findByCount(input.readInt()));
      input.readInt();
      input.readInt();
      input.readInt();
      return;
    }
    // Any version other than 1 or 2 stops the read with an exception.
    throw new UnknownFormatException(version);
  }

  public final @Override void writeState(DataOutput output) throws IOException
  {
    output.writeByte(2);
    // Without a view or parent frame, the placeholder name "********" is saved and becomes the
    // name a later lookup searches for.
    Frame frame = view == null ? null : UiHelper.getParentFrame(view);
    frameName = frame == null ? "********" : frame.getName();
    output.writeUTF(frameName);
    output.writeInt(star.getCount());
    output.writeDouble(0.0);
    output.writeDouble(0.0);
    output.writeDouble(0.0);
  }

  public final @Override OptionValue getOption()
  {
    return new StarInfoLineIterator(this);
  }

  /**
   * Skips the panels at positions 7, 6, 4 and 0 of the collected list. Removing from the highest
   * index down keeps the earlier removals from shifting the later indices.
   */
  public final List getInfoLines()
  {
    StarInfoLineIterator iterator;
    List panels;
    (panels = (iterator = new StarInfoLineIterator(this)).panels).remove(7);
    panels.remove(6);
    panels.remove(4);
    panels.remove(0);
    List list = new ArrayList(32);

    while (iterator.isChecked())
    {
      String line;
      // For example, "Distance   | 4.2 ly   " loses its trailing blanks, then the blanks before
      // the bar, and becomes "Distance: 4.2 ly". Title and blank lines contain no bar, so indexOf
      // returns -1 and they pass through unchanged.
      int length = (line = iterator.getLabel()).length();

      // Trim trailing blanks
      while (--length >= 0)
      {
        if (line.charAt(length) != ' ')
        {
          line = line.substring(0, length + 1);
          break;
        }
      }

      // Replace the padded separator by a colon
      int i;
      int separator = i = line.indexOf('|');

      while (--i >= 0)
      {
        if (line.charAt(i) != ' ')
        {
          line = line.substring(0, i + 1) + ":" + line.substring(separator + 1);
          break;
        }
      }

      list.add(line);
    }

    // Drop the panel titles, keeping the blank separator lines
    for (int size = list.size(); --size >= 0; )
    {
      if (((String)list.get(size)).length() == 0)
        list.remove(size + 1);
    }

    // The first panel's title has no blank line before it, so it is removed separately here.
    list.remove(0);
    return list;
  }

  public final void setView(SystemView view)
  {
    // Does nothing when the view is unchanged. Otherwise it moves the refresh listener from the
    // old view's particle system to the new one, so updates from only one view reach this panel.
    if (this.view != view)
    {
      FamilySystem system;
      if (this.view != null) this.view.document.particles.removeOtherListener(listener);
      system = view.document.particles;
      this.view = view;
      system.addOtherListener(listener);
      updateFields();
      updateDisplay();
    }
  }

  public final void setStar(Star2 star)
  {
    this.star = star;
    updateFields();
    updateDisplay();
  }

  private static JLabel createLabel(String s)
  {
    JLabel label = new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", s, new Object[0]));
    JLabel result = label;
    label.setToolTipText(label.getText());
    return result;
  }

  private static JPanel createPanel(String s)
  {
    // An empty name skips the bundle lookup. The two-column grid places each label to the left of
    // its value, and the titled border supplies the title that StarInfoLineIterator returns.
    if (s.length() > 0) s = AppUtils.getBundleString("Resources/Bundles/Label/Label", s, new Object[0]);
    JPanel panel = new JPanel(new GridLayout(0, 2, 10, 0));
    panel.setBorder(GuiHelper.createTitledPaddedBorder(s, 5));
    return panel;
  }

  private void updateFields()
  {
    // A null star blanks every catalogue field. formatLong turns zero identifiers into null, so a
    // missing catalogue number also shows blank.
    if (star == null)
    {
      nameField.setText(null);
      harvardField.setText(null);
      flamsteedField.setText(null);
      bayerField.setText(null);
      variableField.setText(null);
      durchmusterungField.setText(null);
      henryField.setText(null);
      hipField.setText(null);
      tycField.setText(null);
      numericId.setText(null);
      bvColorField.setText(null);
      temperatureField.setText(null);
      luminosityField.setText(null);
      massField.setText(null);
      radiusField.setText(null);
      absoluteMagnitudeField.setText(null);
    }
    else
    {
      nameField.setText(getDisplayName());
      harvardField.setText(formatLong(star.getFirstShort()));
      flamsteedField.setText(getHenryDraperText());
      bayerField.setText(getBayerText());
      variableField.setText(star.getSecondString());
      durchmusterungField.setText(star.getFourthString());
      henryField.setText(formatLong(star.getIndex()));
      hipField.setText(formatLong(star.getCount()));
      tycField.setText(getTycText());
      numericId.setText(formatLong(star.getLongValue()));
      bvColorField.setFormattedValue(star.getColorIndex(), "%1$.3f");
      temperatureField.setValueWithUnit(star.getTemperature(), AsteroidFields.Kelvin);
      luminosityField.setValueWithUnit(star.getLuminosity(), AsteroidFields.SolarLuminosity);
      massField.setValueWithUnit(star.getMass(), AsteroidFields.SolarMass);
      radiusField.setValueWithUnit(star.getBodyRadius(), AsteroidFields.SolarRadius);
      absoluteMagnitudeField.setFormattedValue(star.getBolometricMagnitude(), "%1$.3f");
    }
  }

  final void updateDisplay()
  {
    // NaN marks "no view time"; it is only replaced when a view is present, and the star block
    // below runs only when there is a view.
    double time = Double.NaN;

    if (view == null)
    {
      dateField.setText(null);
      viewpointField.setText(null);
    }
    else
    {
      time = view.document.particles.time;
      dateField.setText(view.viewState.getSelection(ParameterKind.GLOBAL_TIME).format(time));
      viewpointField.setText(view.describeViewpoint(textBuffer).substring(textBuffer.indexOf(": ") + 2));
      viewpointField.setToolTipText(view.describeTarget(textBuffer));
    }

    if (view != null && star != null)
    {
      // The motion is linear extrapolation: the DoublePrecisionStar built from the star has its
      // position advanced by velocity times the view's time, and that object is what gets
      // measured.
      Star2 moved = new DoublePrecisionStar(star);
      moved.getPosition().addScaledVector(moved.getVelocity(), time);
      calculator.body = moved;
      calculator.position = view.viewSettings.getEyePosition();
      calculator.velocity = view.viewSettings.viewVelocity;
      calculator.relativistic = false;
      // The star's position relative to the eye is transformed by ConstellationFinder.EQUATORIAL
      // before its angles are taken, so the constellation lookup receives theta and phi in that
      // frame.
      calculator.fillPosition(settings);
      settings.visitMatrix(ConstellationFinder.EQUATORIAL);
      coordinates.setFromVector(settings);
      Constellation constellation = ConstellationFinder.find(coordinates.getTheta(), coordinates.getPhi());
      constellationField.setText(constellation.name);
      // The square root is taken here because calculator.distance() is used as a squared distance,
      // as it also is in the angle formula below.
      distanceField.setValueWithUnit(Math.sqrt(calculator.distance()), AsteroidFields.LightYear);
      radialSpeedField.setValueWithUnit(calculator.radialSpeed(), AsteroidFields.KilometerPerSecond);
      transverseSpeedField.setValueWithUnit(calculator.tangentialSpeed(), AsteroidFields.KilometerPerSecond);
      totalSpeedField.setValueWithUnit(calculator.speed(), AsteroidFields.KilometerPerSecond);
      ValueLabel angularField = angularDiameterField;
      BodyState state;
      // The half-angle is asin(radius / distance), and min(1, …) keeps the asin argument in range
      // when the eye is within the star's radius. For example, a ratio of 0.5 gives π/6, so the
      // diameter shown is π/3.
      double halfAngle = MathUtil.asin(Math.min(1.0, (state = calculator).body.getBodyRadius() / Math.sqrt(state.distance())));
      angularField.setValueWithUnit(halfAngle + halfAngle, MILLIARCSECOND);
      magnitudeField.setFormattedValue(calculator.magnitude(), "%1$.3f");
      LabelRef focus;
      // A location is passed only when the focus is a location or home and is not Earth's center;
      // otherwise the coordinate panel gets null.
      Location location = ((focus = view.viewSettings.focusRef).isLocation() || focus.isHome()) && !focus.location.equals(LocationList.earthCenter) ? view.viewSettings.focusRef.location : null;
      extraPanel.setFrame(calculator);
      extraPanel.update(location, time);
    }
    else
    {
      constellationField.setText(null);
      distanceField.setText(null);
      radialSpeedField.setText(null);
      transverseSpeedField.setText(null);
      totalSpeedField.setText(null);
      angularDiameterField.setText(null);
      magnitudeField.setText(null);
      extraPanel.setFrame(null);
      extraPanel.update(null, 0.0);
    }
  }

  /**
   * Zero maps to null so that unset catalogue numbers display as empty. Negative numbers are
   * rejected.
   */
  private static String formatLong(long l)
  {
    if (l < 0L) throw new IllegalArgumentException();
    if (l > 0L) return String.format("%1$d", Long.valueOf(l));
    return null;
  }

  /**
   * Picks the first available name, in this order: Bayer designation, the Henry Draper text, the
   * second string, HIP, TYC, the long value, and finally the plain name. When a Bayer designation
   * exists, it is used only if the name starts with a character between the alpha and omega
   * symbols; otherwise the name itself wins.
   */
  private String getDisplayName()
  {
    String designation = getBayerText();
    if (designation != null)
    {
      String name;
      char first = (name = star.name).charAt(0);
      if (GreekLetter.ALPHA.symbol <= first && first <= GreekLetter.OMEGA.symbol) return designation;
      return name;
    }

    String henry = getHenryDraperText();
    if (henry != null) return henry;

    String secondString = star.getSecondString();
    if (secondString != null && secondString.length() > 0) return secondString;
    if (star.getCount() > 0) return "HIP " + star.getCount();
    if (star.getThirdShort() > 0) return "TYC " + getTycText();
    if (star.getLongValue() > 0L) return "" + star.getLongValue();
    return star.name;
  }

  private String getHenryDraperText()
  {
    short henry = star.getSecondShort();
    if (henry == 0) return null;
    String s = formatLong(henry);
    // The constellation description is added after the number when the third string names a known
    // constellation. For example, 61 becomes "61 " followed by the description.
    Constellation constellation = ConstellationCatalog.INSTANCE.find(star.getThirdString());
    if (constellation != null)
      s = s + " " + constellation.description;
    return s;
  }

  private String getBayerText()
  {
    String designation = star.getFirstString();
    if (designation.length() == 0) return null;
    // The first three characters must match a Greek letter's short name. Any remaining characters
    // follow the full name after a hyphen, so a four-character designation gives the full name,
    // "-", and the fourth character.
    GreekLetter greek = GreekLetter.fromShortName(designation.substring(0, 3));
    if (greek == null) return null;
    String bayer = greek.fullName;
    if (designation.length() > 3) bayer = bayer + "-" + designation.substring(3);
    Constellation constellation = ConstellationCatalog.INSTANCE.find(star.getThirdString());
    if (constellation != null)
      bayer = bayer + " " + constellation.description;
    return bayer;
  }

  private String getTycText()
  {
    short thirdShort = star.getThirdShort();
    short fourthShort = star.getFourthShort();
    byte byteValue = star.getByteValue();
    // The three parts are joined with hyphens only when the first part is positive. Otherwise
    // there is no TYC text.
    if (thirdShort > 0)
      return formatLong(thirdShort) + "-" + formatLong(fourthShort) + "-" + formatLong(byteValue);
    return null;
  }

  private void startLookupTimer()
  {
    // A fresh timer ticks every 500 ms. Its listener stops it once the view is found or after 50
    // ticks.
    lookupTimer = new Timer(500, new StarPanelLookupTimerListener(this));
    lookupTimer.start();
  }
}
