/*
 * Presents one radio button per label attachment type and writes the chosen type, reference number
 * and location back into a LabelRef. Several buttons come with an input component. The constructor
 * builds every button and input and passes the button matching the reference's current type to
 * installAncestorListener. It then fills the matching input from the reference's resolved target
 * and lays the group out. setOptionVisible and setOptionEnabled take option numbers equal to the
 * LabelRef type constants, and visibility changes rebuild the layout. commitSelection reads the
 * controls back and changes the same LabelRef that was given to the constructor.
 */
package syvidor;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
   Label picker of radio options.
*/
public final class LabelEditor
       extends RadioButtonGroup
{
    /**
     * Catalog used twice: the constructor resolves the label's current target through it, and
     * commitSelection asks it for the open body for Location and Home labels.
     */
    private FamilySystem       view;
    /**
     * The reference is edited in place. commitSelection overwrites its type, refNo and location,
     * so callers see the result through their own reference, and the boolean return only reports
     * success.
     */
    private LabelRef      label;
    private JRadioButton  floatingButton;
    private JRadioButton  backgroundButton;
    private JRadioButton  barycenterButton;
    private JRadioButton  starButton;
    private JRadioButton  familyButton;
    private JRadioButton  objectButton;
    private JRadioButton  locationButton;
    private JRadioButton  homeButton;
    private JRadioButton  horizonButton;
    /**
     * Input paired with the Star button. commitSelection takes the reference number from the count
     * of this panel's search result.
     */
    private SearchPanel   starField;
    private AutoCompleteBox familyPicker;
    private AutoCompleteBox objectPicker;
    private ItemComboBox    locationCombo;
    /**
     * Shows the home location's name, fixed when the editor is built. Unlike the other inputs,
     * setOptionEnabled never enables or disables it.
     */
    private JLabel        homeLabel;

    /**
       Creates label picker with the option of the given label selected.
    */
    public LabelEditor(FamilySystem      view,
                       Settings aperture,
                       LabelRef     label)
    {
        this.view  = view;
        this.label = label;

        floatingButton   =           new JRadioButton  (AppUtils.getBundleString("Resources/Bundles/Label/Label", "Floating",   new Object[0]));
        backgroundButton =           new JRadioButton  (AppUtils.getBundleString("Resources/Bundles/Label/Label", "Background", new Object[0]));
        barycenterButton =           new JRadioButton  (AppUtils.getBundleString("Resources/Bundles/Label/Label", "Barycenter", new Object[0]));
        starButton       =           new JRadioButton  (AppUtils.getBundleString("Resources/Bundles/Label/Label", "Star",       new Object[0]) + ":");
        familyButton     =           new JRadioButton  (AppUtils.getBundleString("Resources/Bundles/Label/Label", "Family",     new Object[0]) + ":");
        objectButton     =           new JRadioButton  (AppUtils.getBundleString("Resources/Bundles/Label/Label", "Object",     new Object[0]) + ":");
        locationButton   =           new JRadioButton  (AppUtils.getBundleString("Resources/Bundles/Label/Label", "Location",   new Object[0]) + ":");
        homeButton       =           new JRadioButton  (AppUtils.getBundleString("Resources/Bundles/Label/Label", "Home",       new Object[0]) + ":");
        horizonButton    =           new JRadioButton  (AppUtils.getBundleString("Resources/Bundles/Label/Label", "Horizon",    new Object[0]));
        starField        =           new SearchPanel   ();
        familyPicker     =           new AutoCompleteBox(view);
        objectPicker     =           new AutoCompleteBox(view);
        locationCombo    =           new ItemComboBox    (AppSettings.getLocationList(), aperture);
        homeLabel        = new JLabel(" " + AppSettings.getHomeLocation().name);

        // Only the button matching the current type goes to installAncestorListener. A type value
        // outside the nine constants fails with AssertionError before any input is filled.
        switch (label.type) {
        case LabelRef.Type_Floating:    installAncestorListener(floatingButton);   break;
        case LabelRef.Type_Background:  installAncestorListener(backgroundButton); break;
        case LabelRef.Type_Barycenter:  installAncestorListener(barycenterButton); break;
        case LabelRef.Type_Star:        installAncestorListener(starButton);       break;
        case LabelRef.Type_Family:      installAncestorListener(familyButton);     break;
        case LabelRef.Type_Object:      installAncestorListener(objectButton);     break;
        case LabelRef.Type_Location:    installAncestorListener(locationButton);   break;
        case LabelRef.Type_Home:        installAncestorListener(homeButton);       break;
        case LabelRef.Type_Horizon:     installAncestorListener(horizonButton);    break;
        default: throw new AssertionError();
        }

        // Fills the input for the four types that have a selectable target, and the others fall
        // through. For Family the resolved target is cast to Body and its state entry is selected.
        // For Object the target is cast straight to Star. A missing target gives the picker null,
        // or leaves the star field text empty.
        switch (label.type) {
        case LabelRef.Type_Family: Body  m = (Body) label.resolveTarget(view);  familyPicker.setSelectedEntry(m == null ? null : m.state);    break;
        case LabelRef.Type_Object: Star  s = (Star) label.resolveTarget(view);  objectPicker.setSelectedEntry(s);         break;
        case LabelRef.Type_Star:   Star2 u = (Star2)label.resolveTarget(view);
                                   final String text = u == null ? "" : u.name;
                                   // The text is set only when it differs from what the field
                                   // already holds.
                                   if (!starField.textField.getText().equals(text))  starField.textField.setText(text);
                                   break;
        // Location takes the stored location directly instead of resolving a target.
        case LabelRef.Type_Location:                   locationCombo.setSelectedItem(label.location);  break;
        }

        // Runs last so the layout sees every button and input already created.
        updateLayout();
    }

    public final String toString()
    {
        return getClass().getName();
    }

    // ---- LabelEditor: -------------------------------------------------------------

    public final void setOptionVisible(int optionNo, boolean yes)
    {
        // Option numbers match the LabelRef type constants, for example 3 is Type_Family and 7 is
        // Type_Star, so a type value can be passed directly. Any other number throws
        // AssertionError.
        switch (optionNo) {
        case 0: floatingButton  .setVisible(yes); break;
        case 1: backgroundButton.setVisible(yes); break;
        case 2: barycenterButton.setVisible(yes); break;
        case 3: familyButton    .setVisible(yes); break;
        case 4: objectButton    .setVisible(yes); break;
        case 5: locationButton  .setVisible(yes); break;
        case 6: horizonButton   .setVisible(yes); break;
        case 7: starButton      .setVisible(yes); break;
        case 8: homeButton      .setVisible(yes); break;
        default: throw new AssertionError(yes);
        }
        // Rebuilding the layout is what removes or restores the paired input, because updateLayout
        // adds an input only beside a visible button. The input's own visibility is never changed.
        updateLayout();
    }

    /**
       @param optionNo [0..8]; uses constants like {@link LabelRef#Type_Floating}

       @param yes false if disallow using the option
    */
    public final void setOptionEnabled(int optionNo, boolean yes)
    {
        // Options that have a paired input switch both together, so disabling Family also disables
        // its picker. Home's only companion is a label, so only its button changes.
        switch (optionNo) {
        case 0: floatingButton  .setEnabled(yes); break;
        case 1: backgroundButton.setEnabled(yes); break;
        case 2: barycenterButton.setEnabled(yes); break;
        case 3: familyButton    .setEnabled(yes);
                familyPicker    .setEnabled(yes); break;
        case 4: objectButton    .setEnabled(yes);
                objectPicker    .setEnabled(yes); break;
        case 5: locationButton  .setEnabled(yes);
                locationCombo   .setEnabled(yes); break;
        case 6: horizonButton   .setEnabled(yes); break;
        case 7: starButton      .setEnabled(yes);
                starField       .setEnabled(yes); break;
        case 8: homeButton      .setEnabled(yes); break;
        default: throw new AssertionError(yes);
        }
    }

    /**
       Applies this selection as <em>label</em> to the previous {@code LabelRef}
       specified in the constructor.

       @return false if body to link to was not specified
    */
    public final boolean commitSelection()
    {
        final int type;
        // The first selected button in this fixed order decides the type. If no button is
        // selected, AssertionError is thrown before anything is written.
        if (floatingButton.isSelected())    type = LabelRef.Type_Floating;   else
        if (backgroundButton.isSelected())  type = LabelRef.Type_Background; else
        if (barycenterButton.isSelected())   type = LabelRef.Type_Barycenter; else
        if (starButton.isSelected())    type = LabelRef.Type_Star;       else
        if (familyButton.isSelected())      type = LabelRef.Type_Family;     else
        if (objectButton.isSelected())      type = LabelRef.Type_Object;     else
        if (locationButton.isSelected())    type = LabelRef.Type_Location;   else
        if (homeButton.isSelected())        type = LabelRef.Type_Home;       else
        if (horizonButton.isSelected())     type = LabelRef.Type_Horizon;    else  throw new AssertionError();

        // -1 stays as the reference number for Floating, Background, Barycenter and Horizon. It
        // also stays for Location or Home when the catalog has no open body.
        int bodyId = -1;
        // For Star the reference number is the count from the star field's search. LabelRef later
        // resolves that count through NameTable.findByCount.
        if (starButton.isSelected())  bodyId = starField.search().getCount(); else
        if (  familyButton.isSelected() || objectButton.isSelected() )
        {
            // Family and Object both use the selected picker entry's code. With no entry selected
            // the method returns false before any field is written, so a failed commit leaves the
            // reference as it was.
            final Star entry;
            if (  (entry = (familyButton.isSelected() ? familyPicker : objectPicker)
                                    .getSelectedEntry()) == null )  return false;

            bodyId = entry.code;
        }
        else
        if (locationButton.isSelected() || homeButton.isSelected()) {
            // Location and Home point at the catalog's open body, the same body
            // LabelRef.resolveTarget uses for these two types.
            final Body central;
            if (  (central = view.findOpen()) != null )  bodyId = central.state.code;
        }

        // Every type gets a location. Home takes the current home location. All other types take
        // the combo's selected item, including types that never read it.
        final Location loc = homeButton.isSelected()
                           ? AppSettings.getHomeLocation()
                           : (Location) locationCombo.getSelectedItem();

        // The three fields are assigned only after every early return and throw, so a false result
        // or an exception never leaves the reference half-updated.
        this.label.type  = type;
        this.label.refNo = bodyId;
        this.label.location = loc;
        return true;
    }

    private void updateLayout()
    {
        // Clears the group and re-adds each visible button, with its input where it has one. The
        // order differs from the option numbering: Star comes right after Barycenter, and Home
        // comes before Horizon.
        removeAll();

        if (  floatingButton  .isVisible()) addButton(floatingButton);
        if (  backgroundButton.isVisible()) addButton(backgroundButton);
        if (  barycenterButton.isVisible()) addButton(barycenterButton);
        if (  starButton      .isVisible()) addButton(   starButton, starField  );
        if (  familyButton    .isVisible()) addButton( familyButton, familyPicker);
        if (  objectButton    .isVisible()) addButton( objectButton, objectPicker);
        if (  locationButton  .isVisible()) addButton(locationButton, locationCombo);
        if (  homeButton      .isVisible()) addButton(    homeButton, homeLabel);
        if (  horizonButton   .isVisible()) addButton(horizonButton);
    }
}
