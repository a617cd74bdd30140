/*
 * Reads tab-separated body tables. The header row, found as the first line with at least 12 cells,
 * maps localized column labels and an optional "Ref No" column to cell indices. The next line,
 * when not blank, selects a unit per column in the project settings, and each following line up to
 * the first blank one or end of input becomes a Body. importBodies appends the parsed bodies.
 * updateBodies also reads a date or time epoch above the header and merges by reference number:
 * matches are updated in place, unmatched existing bodies are removed and new ones added.
 * parseHeader must run before parseUnits and parseBody, which both read the indices it fills.
 */
package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class DataFileReader
{
  /**
   * Pseudo-fields used only to parse the epoch value with whatever unit is selected for the global
   * date or time kind.
   */
  private static final ElementField DATE_FIELD = new ElementField("Date", Double.class, ParameterKind.GLOBAL_DATE);
  private static final ElementField TIME_FIELD = new ElementField("Time", Double.class, ParameterKind.GLOBAL_TIME);
  /**
   * Turns a color cell into an int array whose first three entries parseBody packs as color
   * components.
   */
  private VectorFormatter colorFormatter;
  /**
   * Index of the "Ref No" column, or -1 when the header has none.
   */
  private int refColumn;
  /**
   * Cell index for each UNITS entry at the same position, -1 until parseHeader finds it.
   */
  private int[] columns;

  /**
   * The order is relied on: parseBody reads entry 0 as name, 1 as type, 2 as color, 3 to 5 as
   * luminosity, mass and radius, 6 to 8 as position and 9 to 11 as velocity. Its 12 entries match
   * the size of columns and the header cell threshold.
   */
  private static final ElementField[] UNITS = { ElementField.Name, ElementField.Type, ElementField.Color, ElementField.Luminosity, ElementField.Mass, ElementField.Radius, ElementField.AbsPosX, ElementField.AbsPosY, ElementField.AbsPosZ, ElementField.AbsVelX, ElementField.AbsVelY, ElementField.AbsVelZ };

  public DataFileReader()
  {
    this.colorFormatter = new VectorFormatter();
    this.columns = new int[12];
  }

  @Override
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  public final void importBodies(BufferedReader paramBufferedReader, Project paramProject)
    throws LocalizedException, IOException
  {
    String str = null;
    // the header row is the first line with at least 12 columns
    while ((str = paramBufferedReader.readLine()) != null)
    {
      String[] arrayOfString = str.split("\t");
      // Shorter lines, such as titles or notes, are skipped. A line of 12 or more cells that lacks
      // a required label makes parseHeader throw instead of searching further.
      if (arrayOfString.length >= 12)
      {
        parseHeader(str);
        break;
      }
    }
    if (str == null)
      throw new LocalizedException("IncompleteHeaders");
    Object localObject = paramProject.settings;
    str = paramBufferedReader.readLine();
    // A blank or missing units line leaves the current unit selections in force.
    if ((str != null) && (!str.equals("")))
      parseUnits(str, (Settings)localObject);
    List localList = new ArrayList();
    FamilySystem localFamilySystem = paramProject.file.particles;
    // Reading stops at the first blank line, so any rows below it are ignored.
    while (((str = paramBufferedReader.readLine()) != null) && (!str.equals("")))
    {
      Body localBody = parseBody(str, (Settings)localObject);
      localList.add(localBody);
    }
    // Bodies are added only after every row has parsed, so a bad row throws before the particle
    // system changes.
    localFamilySystem.addAll(localList);
  }

  public final void updateBodies(BufferedReader paramBufferedReader, Project paramProject)
    throws LocalizedException, IOException
  {
    // Epoch value and its unit; a non-null localUnit also marks that an epoch was found.
    double d = 0.0D;
    ColumnUnit localUnit = null;
    
    String str = null;
    while ((str = paramBufferedReader.readLine()) != null)
    {
      String[] arrayOfString = str.split("\t");
      if (arrayOfString.length >= 12)
      {
        parseHeader(str);
        break;
      }
      // lines before the header may hold the epoch as "Date" or "Time", value, unit
      if (localUnit == null)
        for (int i = 0; i < arrayOfString.length - 2; i++)
          if (arrayOfString[i].equalsIgnoreCase(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Date+10", new Object[0])))
          {
            // The cell after the label holds the value and the one after that holds its unit. The
            // unit is selected first so that parseValue reads the value in it. The loop bound
            // keeps both cells in range, and a later label on the same line overrides an earlier
            // one.
            localUnit = findUnit(arrayOfString[(i + 2)], ParameterKind.GLOBAL_DATE);
            paramProject.settings.setSelection(ParameterKind.GLOBAL_DATE, localUnit);
            d = parseValue(arrayOfString[(i + 1)], DATE_FIELD, paramProject.settings);
          }
          else if (arrayOfString[i].equalsIgnoreCase(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Time+10", new Object[0])))
          {
            localUnit = findUnit(arrayOfString[(i + 2)], ParameterKind.GLOBAL_TIME);
            paramProject.settings.setSelection(ParameterKind.GLOBAL_TIME, localUnit);
            d = parseValue(arrayOfString[(i + 1)], TIME_FIELD, paramProject.settings);
          }
    }
    // Checked before the header test, so a file with neither reports the missing epoch.
    if (localUnit == null)
      throw new LocalizedException("?MissingHeader", AppUtils.getBundleString("Resources/Bundles/Element/Element", "Date+10", new Object[0]) + "/" + AppUtils.getBundleString("Resources/Bundles/Element/Element", "Time+10", new Object[0]));
    if (str == null)
      throw new LocalizedException("IncompleteHeaders");
    Object localObject2 = paramProject.settings;
    str = paramBufferedReader.readLine();
    if ((str != null) && (!str.equals("")))
    {
      // After the row's selections, the epoch unit is selected again, under the date kind for a
      // WrappedNode and the time kind otherwise.
      parseUnits(str, (Settings)localObject2);
      ((Settings)localObject2).setSelection(localUnit instanceof WrappedNode ? ParameterKind.GLOBAL_DATE : ParameterKind.GLOBAL_TIME, localUnit);
    }
    // New bodies to add, and existing bodies matched and updated; the second list decides which
    // existing bodies survive.
    Object localObject3 = new ArrayList();
    Object localObject4 = new ArrayList();
    FamilySystem localFamilySystem = paramProject.file.particles;
    
    // bodies whose reference number already exists are updated in place
    while (((str = paramBufferedReader.readLine()) != null) && (!str.equals("")))
    {
      Body localBody = parseBody(str, (Settings)localObject2);
      Star localStar = localBody.state;
      // Matching uses the parsed reference code, so a code repeated in the file updates the same
      // body again and the last row wins. Changes are written while reading, so a later bad row
      // throws with earlier matches already changed and nothing removed or added.
      if (localFamilySystem.containsId(localStar.code))
      {
        Body localBody2 = localFamilySystem.findById(localStar.code);
        Star localStar2 = localBody2.state;
        localStar2.name = localStar.getName();
        localStar2.setSpectralType(BodyType.fromCode(localStar.spectralType));
        localStar2.color = localStar.getColor();
        localStar2.luminosity = localStar.getLuminosity();
        localStar2.setMass(localStar.getMass());
        localStar2.setRadius(localStar.getBodyRadius());
        localStar2.getPosition().apply(localStar.getPosition());
        localStar2.getVelocity().apply(localStar.getVelocity());
        ((List)localObject4).add(localBody2);
      }
      else
      {
        ((List)localObject3).add(localBody);
      }
    }
    // Marks the file as converted when the epoch unit is a WrappedNode.
    paramProject.file.convertedFlag = (localUnit instanceof WrappedNode);
    if (localUnit != null)
      localFamilySystem.setTime(d);
    
    // bodies missing from the file are removed, new ones are added
    List localList = new ArrayList();
    // Walks the current families from the last. New bodies are not yet in the system, so only old,
    // unmatched bodies can be collected.
    int i = localFamilySystem.families.size();
    while (--i >= 0)
    {
      Body localBody1 = localFamilySystem.getFamily(i);
      if (!((List)localObject4).contains(localBody1))
        localList.add(localBody1);
    }
    localFamilySystem.removeAll(localList);
    localFamilySystem.addAll((List)localObject3);
    // the state follows the updated bodies: positions only with the Sun among them
    if (localFamilySystem.findRootFamily() != null)
    {
      // State 3 is kept unchanged; otherwise the state becomes 1 when a root family exists and 2
      // when none does.
      if (paramProject.file.state != 3)
        paramProject.file.state = 1;
    }
    else
      paramProject.file.state = 2;
    localFamilySystem.touch();
  }

  private void parseHeader(String paramString)
    throws LocalizedException
  {
    int i = 0;
    String[] arrayOfString = paramString.split("\t");
    // Reset on each call so indices from an earlier header never carry over.
    this.refColumn = -1;
    Arrays.fill(this.columns, -1);
    for (i = 0; i < arrayOfString.length; i++)
    {
      String str1 = arrayOfString[i];
      // Only the first "Ref No" cell, in any case, becomes the reference column; a later one goes
      // through columnIndex like any other label. When a label repeats, its last cell wins.
      if ((this.refColumn >= 0) || (!str1.equalsIgnoreCase("Ref No")))
      {
        int j = columnIndex(str1);
        if (j >= 0)
          this.columns[j] = i;
        continue;
      }
      this.refColumn = i;
    }
    
    // All 12 labels are required, and the first missing one in UNITS order is named in the error.
    for (i = 0; i < UNITS.length; i++)
      if (this.columns[i] < 0)
      {
        String str2 = AppUtils.getBundleString("Resources/Bundles/Element/Element", UNITS[i].label + "+10", new Object[0]);
        throw new LocalizedException("?MissingHeader", str2);
      }
  }

  private static int columnIndex(String paramString)
  {
    // Labels are the localized strings under each field's label plus "+10", compared ignoring
    // case; the first matching field wins.
    for (int i = 0; i < UNITS.length; i++)
      if (paramString.equalsIgnoreCase(AppUtils.getBundleString("Resources/Bundles/Element/Element", UNITS[i].label + "+10", new Object[0])))
        return i;
    return -1;
  }

  private void parseUnits(String paramString, Settings paramSettings)
    throws LocalizedException
  {
    String[] arrayOfString = paramString.split("\t");
    for (int i = 0; i < UNITS.length; i++)
    {
      ElementField localElementField = UNITS[i];
      // A field with no unit format has nothing to select.
      if ((this.columns[i] < 0) || (localElementField.format == null))
        continue;
      // Unknown unit text throws ?CorruptUnit, leaving the selections already made for earlier
      // columns in place.
      ColumnUnit localUnit = findUnit(arrayOfString[this.columns[i]], localElementField.format);
      paramSettings.setSelection(localElementField.format, localUnit);
    }
  }

  private static ColumnUnit findUnit(String paramString, ParameterSpec paramCoordinateFormat)
    throws LocalizedException
  {
    // A unit matches by its name or its label5 text, ignoring case; the first match in iteration
    // order wins.
    Iterator localIterator = paramCoordinateFormat.iterator();
    while (localIterator.hasNext())
    {
      ColumnUnit localUnit = (ColumnUnit)localIterator.next();
      if (localUnit.name.equalsIgnoreCase(paramString))
        return localUnit;
      if (localUnit.label5.equalsIgnoreCase(paramString))
        return localUnit;
    }
    throw new LocalizedException("?CorruptUnit", new Object[] { paramString });
  }

  private Body parseBody(String paramString, Settings paramSettings)
    throws LocalizedException
  {
    // String.split drops trailing empty strings, so empty cells at the end of a row count as
    // missing and end in IncompleteValues.
    String[] arrayOfString = paramString.split("\t");
    Body localBody = new Body();
    try
    {
      Star localStar = localBody.state;
      if (this.refColumn >= 0)
        try
        {
          localStar.code = Integer.parseInt(arrayOfString[this.refColumn]);
        }
        catch (NumberFormatException localNumberFormatException)
        {
          // a body without a valid reference number keeps its default
        }
      // The name is read first so that a later ?CorruptValue can report which body failed.
      localStar.name = arrayOfString[this.columns[0]];
      String str1 = arrayOfString[this.columns[1]];
      BodyType localBodyType = null;
      // Exact, case-sensitive match against BodyType names, from index 53 down; an unknown type
      // falls back to OBJECT.
      for (int j = 54 - 1; j >= 0; j--)
      {
        if (!BodyType.VALUES[j].toString().equals(str1))
          continue;
        localBodyType = BodyType.VALUES[j];
        break;
      }
      
      if (localBodyType == null)
        localBodyType = BodyType.OBJECT;
      localStar.setSpectralType(localBodyType);
      int[] arrayOfInt = parseColor(arrayOfString[this.columns[2]]);
      // Packs three components as 0xRRGGBB: {255, 128, 0} gives 0xFF8000.
      localStar.color = (arrayOfInt[0] << 16 | arrayOfInt[1] << 8 | arrayOfInt[2]);
      localStar.luminosity = parseValue(arrayOfString[this.columns[3]], DataFileReader.UNITS[3], paramSettings);
      localStar.setMass(parseValue(arrayOfString[this.columns[4]], DataFileReader.UNITS[4], paramSettings));
      localStar.setRadius(parseValue(arrayOfString[this.columns[5]], DataFileReader.UNITS[5], paramSettings));
      // The type is refined from luminosity, mass and radius, so this must follow the three parses
      // above.
      localStar.setSpectralType(BodyType.fromCode(localStar.spectralType).classify(localStar.luminosity, localStar.getMass(), localStar.radius));
      double d1 = parseValue(arrayOfString[this.columns[6]], DataFileReader.UNITS[6], paramSettings);
      double d2 = parseValue(arrayOfString[this.columns[7]], DataFileReader.UNITS[7], paramSettings);
      double d3 = parseValue(arrayOfString[this.columns[8]], DataFileReader.UNITS[8], paramSettings);
      localStar.getPosition().setXYZ(d1, d2, d3);
      double d4 = parseValue(arrayOfString[this.columns[9]], DataFileReader.UNITS[9], paramSettings);
      double d5 = parseValue(arrayOfString[this.columns[10]], DataFileReader.UNITS[10], paramSettings);
      double d6 = parseValue(arrayOfString[this.columns[11]], DataFileReader.UNITS[11], paramSettings);
      localStar.getVelocity().setXYZ(d4, d5, d6);
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
    {
      // Raised for any row with fewer cells than a mapped column index.
      throw new LocalizedException("IncompleteValues");
    }
    catch (LocalizedException localLocalizedException)
    {
      // A plain ?CorruptValue, which carries only the field label, is rewrapped with the body name
      // as a second argument; other errors pass through unchanged.
      if (localLocalizedException.key.equals("?CorruptValue"))
        throw new LocalizedException("??CorruptValue", new Object[] { localLocalizedException.args[0], localBody.state.getName() });
      throw localLocalizedException;
    }
    return localBody;
  }

  private int[] parseColor(String paramString)
    throws LocalizedException
  {
    int[] arrayOfInt = null;
    try
    {
      arrayOfInt = (int[])this.colorFormatter.parseObject(paramString);
    }
    catch (ParseException localParseException)
    {
      // A ParseException and a null result both report the color field as corrupt.
      throw new LocalizedException("?CorruptValue", AppUtils.getBundleString("Resources/Bundles/Element/Element", "Color+10", new Object[0]));
    }
    if (arrayOfInt == null)
      throw new LocalizedException("?CorruptValue", AppUtils.getBundleString("Resources/Bundles/Element/Element", "Color+10", new Object[0]));
    return arrayOfInt;
  }

  private static double parseValue(String paramString, ElementField paramElementField, Settings paramSettings)
    throws LocalizedException
  {
    // The unit comes from the settings, so parseUnits or the epoch handling must have selected it
    // beforehand.
    ColumnUnit localUnit = paramSettings.getSelection(paramElementField.format);
    // Strips at most one double quote at each end of the cell.
    if (paramString.startsWith("\""))
      paramString = paramString.substring(1);
    if (paramString.endsWith("\""))
      paramString = paramString.substring(0, paramString.length() - 1);
    // except for date values, skip any text before the first sign or digit
    if (!(localUnit instanceof WrappedNode))
    {
      int i = 0;
      while (true)
      {
        if (i >= paramString.length())
        {
          // With no sign or digit at all, an empty string goes to the unit parser. A leading '+'
          // is skipped like any other character, so "+5" becomes "5".
          paramString = "";
          break;
        }
        char c = paramString.charAt(i);
        if ((c == '-') || (Character.isDigit(c)))
        {
          paramString = i == 0 ? paramString : paramString.substring(i);
          break;
        }
        i++;
      }
    }
    // Normalizes exponents: "-2.5E+10" becomes "-2.5e010". Every '+' is replaced, in date text as
    // well.
    paramString = paramString.replace('E', 'e').replace('+', '0');
    try
    {
      return localUnit.parse(paramString);
    }
    catch (ParseException localParseException)
    {
      // The message names the failing field by its localized label.
      throw new LocalizedException("?CorruptValue", AppUtils.getBundleString("Resources/Bundles/Element/Element", paramElementField.label + "+10", new Object[0]));
    }
  }
}
