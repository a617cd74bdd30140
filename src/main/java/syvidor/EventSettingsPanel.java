/*
 * Builds a form that specifies either a typed time or date (first radio button) or a search for
 * the previous or next event of a chosen type (second radio button). An event search can name up
 * to three bodies and carry an optional distance or angle threshold, and animate and beep
 * checkboxes sit below both options. The event type combo drives most of the form:
 * EventTypeListener enables or disables the other-body, seen-from and threshold controls for each
 * type and swaps the threshold editor through setInputKind. ExpandListener shows or hides the
 * threshold controls. Most widgets are package fields so that those listeners and other readers
 * can take the chosen values from them.
 */
package syvidor;

import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;

/**
 * An panel for choosing options for an event.
 */
public class EventSettingsPanel extends JPanel {
    /**
     * Order is significant: each index is both the item position in eventBox and the case number
     * in EventTypeListener, and isDistanceEvent looks names up by that index.
     */
    static final String[] EVENT_NAMES = new String[] {
        "Pericenter", "Apocenter", "AscNode", "DescNode", "Opposition",
        "Conjunction", "Quadrature", "Transit", "Occultation", "Overlap",
        "MinDist", "MaxDist", "MinAngle", "MaxAngle", "Collision"
    };
    /**
     * Simulation whose particles feed the object selectors and supply the starting time.
     */
    private Simulation document;
    // The radio buttons and any composite substructures.
    JRadioButton firstRadio;
    ValueEditor timeInput;
    private JRadioButton secondRadio;
    JComboBox directionBox;
    JComboBox eventBox;
    private JLabel ofLabel;
    AutoCompleteBox ofObject;
    private JLabel andLabel;
    AutoCompleteBox andObject;
    private JLabel seenFromLabel;
    AutoCompleteBox seenFromObject;
    private Container optionsBox;
    JToggleButton expandToggle;
    JComboBox compareBox;
    ValueEditor distanceInput;
    ValueEditor angleInput;
    private RadioButtonGroup cards;
    // The various check boxes.
    JCheckBox animateBox;
    JCheckBox beepBox;

    public EventSettingsPanel(Project project) {
        this.document = project.file;
        Settings settings = project.settings;

        // Create the panel used to enter the date or time.
        double time = document.particles.time;
        // When convertedFlag is set, the editor takes a calendar date starting at the current
        // wall-clock time. Otherwise it shows the simulation's own time in the global-time format.
        if (this.document.convertedFlag)
            // Current time in seconds since the Julian day epoch.
            time = (System.currentTimeMillis() * 0.001) + 2.1086676E11;
        String name = this.document.convertedFlag ? "Date" : "Time";
        ParameterSpec format = this.document.convertedFlag ? ParameterKind.GLOBAL_DATE
                    : ParameterKind.GLOBAL_TIME;
        // The starting value carries the unit the settings currently select for the chosen format.
        Quantity value = new Quantity(time, settings.getSelection(format));
        timeInput = new ValueEditor(name, value, format, 3, 16, 0);
        // The immediate flag is set only in date mode.
        if (this.document.convertedFlag)
            timeInput.immediate = true;

        // Create the single drop-down-box used to choose the previous or next
        // event of the given type.
        JComboBox index = new JComboBox();
        index.addItem(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Previous"));
        index.addItem(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Next"));
        directionBox = index;

        // Create the 'By Event' pane widgets.
        eventBox = createEventBox();
        // Attached after createEventBox has filled the list, and before the setSelectedIndex call
        // further down, by which point every control the listener touches exists.
        eventBox.addActionListener(new EventTypeListener(this));
        ofLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                                 "??Of", "", ""));
        ofObject = createObjectSelector();
        // Initialize 'ofObject' to be nothing.
        ofObject.setSelectedEntry((Star) null);

        andLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                                  "??And", "", ""));
        andObject = createObjectSelector();
        Body selected;
        // The "and" selector starts on the simulation's selected body, or empty when nothing is
        // selected.
        andObject.setSelectedEntry(((selected = document.particles.getSelected()) == null) ? null : selected.state);

        seenFromLabel = new JLabel(AppUtils.getBundleString(
            "Resources/Bundles/Label/Label", "SeenFrom").toLowerCase() + " ");
        seenFromObject = createObjectSelector();
        // Initialize 'seenFromObject' to the open object.
        Body open;
        seenFromObject.setSelectedEntry((open = document.particles.findOpen()) == null ? null
                                                                                    : open
                                                                                    .state);

        // Create the 'With Settings' pane widgets.
        expandToggle = new ExpandToggleButton();
        expandToggle.setIcon(UiHelper.loadIcon("Miscellaneous/Plus18.gif"));
        expandToggle.setSelectedIcon(UiHelper.loadIcon(
                "Miscellaneous/Minus18.gif"));
        expandToggle.setDisabledIcon(UiHelper.loadIcon(
            "Miscellaneous/Plus18_Faded.gif"));
        expandToggle.setDisabledSelectedIcon(UiHelper.loadIcon(
                "Miscellaneous/Minus18_Faded.gif"));
        // Toggling this shows or hides the threshold controls through ExpandListener.
        expandToggle.addActionListener(
            new ExpandListener(this));
        // Comparison operator for the threshold: index 0 is "<" and index 1 is ">".
        JComboBox index2 = new JComboBox();
        index2.addItem("<");
        index2.addItem(">");
        compareBox = index2;
        // The distance and angle editors share one slot in the settings row; setInputKind places
        // only one of them there at a time.
        distanceInput = new ValueEditor("?Distance",
            new Quantity(0, settings.getSelection(ParameterKind.STELLAR_DISTANCE)),
            ParameterKind.STELLAR_DISTANCE, 4, 10, 0);
        angleInput = new ValueEditor("Angle",
            new Quantity(0, settings.getSelection(ParameterKind.STELLAR_ANGLE)),
            ParameterKind.STELLAR_ANGLE, 4, 10, 0);

        // Create the actual radio buttons and the lower card-like composite
        // sub-structure.
        firstRadio = new JRadioButton("", true);
        secondRadio = new JRadioButton("");

        // Each radio button is paired with its pane; firstRadio was created selected, so time
        // entry is the starting mode.
        cards = new RadioButtonGroup();
        Box timeBox = new FocusForwardingHorizontalBox(this);
        timeBox.add(timeInput.textField);
        timeBox.add(timeInput.component);
        cards.addButton(firstRadio, timeBox);

        // Setup the pane for selecting events of a particular type.
        Box eventRow = new Box(BoxLayout.X_AXIS);
        eventRow.add(directionBox);
        eventRow.add(eventBox);
        eventRow.add(ofLabel);
        Box andRow = new Box(BoxLayout.X_AXIS);
        andRow.add(Box.createHorizontalGlue());
        andRow.add(andLabel);
        Box seenFromRow = new Box(BoxLayout.X_AXIS);
        seenFromRow.add(Box.createHorizontalGlue());
        seenFromRow.add(seenFromLabel);
        JPanel eventPanel = new JPanel(new ScaledGridLayout((byte) 0));
        eventPanel.add(eventRow);
        eventPanel.add(ofObject);
        eventPanel.add(andRow);
        eventPanel.add(andObject);
        eventPanel.add(seenFromRow);
        eventPanel.add(seenFromObject);

        // Setup the 'With Settings...' pane.
        Box settingsBox = new Box(BoxLayout.X_AXIS);
        // setInputKind depends on this child order: 0 toggle, 1 strut, 2 glue, 3 compareBox, 4
        // value field, 5 unit control, 6 vertical strut, seven children in all.
        settingsBox.add(expandToggle);
        settingsBox.add(Box.createHorizontalStrut(10));
        settingsBox.add(Box.createHorizontalGlue());
        settingsBox.add(compareBox);
        settingsBox.add(distanceInput.textField);
        settingsBox.add(distanceInput.component);
        // Fixes the row height at the combo box's preferred height, so the row keeps its height
        // while the comparison controls are hidden.
        settingsBox.add(Box.createVerticalStrut(compareBox.getPreferredSize().height));
        // Kept as a plain Container so setInputKind can replace children by index.
        optionsBox = settingsBox;
        // The threshold controls start disabled and collapsed; EventTypeListener enables them only
        // for distance and angle events.
        setAdvancedEnabled(false);
        setAdvancedVisible(false);

        Box eventPane = new FocusForwardingVerticalBox(this);
        eventPane.add(new JSeparator());
        eventPane.add(Box.createVerticalStrut(10));
        eventPane.add(eventPanel);
        eventPane.add(Box.createVerticalStrut(5));
        eventPane.add(settingsBox);
        cards.addButton(secondRadio, eventPane);

        // Default to the next pericenter.
        directionBox.setSelectedIndex(1);
        // Selecting Pericenter passes through EventTypeListener, which disables the "and", "seen
        // from" and threshold controls for that type.
        eventBox.setSelectedIndex(0);
        // Leave the 'of' and 'seen from' options list with their defaults.

        // Create the check boxes.
        animateBox = new JCheckBox(
            AppUtils.getBundleString("Resources/Bundles/Label/Label", "Animate"));
        animateBox.setToolTipText(AppUtils.getBundleString(
            "Resources/Bundles/Label/Label", "Animate2"));
        beepBox = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                                    "Beep"));
        beepBox.setToolTipText(
              AppUtils.getBundleString("Resources/Bundles/Label/Label", "Beep2"));

        Box animateBeepBox = Box.createHorizontalBox();
        animateBeepBox.add(animateBox);
        animateBeepBox.add(Box.createHorizontalGlue());
        animateBeepBox.add(beepBox);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(cards.createPanel(10, 10));
        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));
        add(animateBeepBox);
        // Runs after every component has been added, so it sees the whole finished form.
        MnemonicAssigner.INSTANCE.assignMnemonics(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    public final void selectAnimate() {
        animateBox.setSelected(true);
    }

    private static JComboBox createEventBox() {
        final JComboBox list = new JComboBox();

        // Fill the event box with the localized event names.
        for (int index = 0; index < EVENT_NAMES.length; ++index) {
            list.addItem(
                              AppUtils.getBundleString("Resources/Bundles/Label/Label", EVENT_NAMES[index]));
        }

        list.setRenderer(new ListRowFilter());
        // Twenty visible rows is more than the fifteen event names, so the whole list shows
        // without scrolling.
        list.setMaximumRowCount(20);
        return list;
    }

    private AutoCompleteBox createObjectSelector() {
        AutoCompleteBox listField = new AutoCompleteBox(document.particles);
        // Set a long prototype value so that the list will always be wide
        // enough.
        listField.setPrototypeValue(TextUtil.repeat(15, 'X'));
        return listField;
    }

    /**
     * The three flags control, in order, the "and" label and selector, the "seen from" label and
     * selector, and the threshold controls. The threshold controls are always collapsed
     * afterwards, so a change of event type never leaves them expanded.
     */
    final void setFieldsEnabled(boolean offsetEnabled,
                                                      boolean objectEnabled,
                                                      boolean advancedEnabled) {
        andLabel.setEnabled(offsetEnabled);
        andObject.setEnabled(offsetEnabled);
        seenFromLabel.setEnabled(objectEnabled);
        seenFromObject.setEnabled(objectEnabled);
        setAdvancedEnabled(advancedEnabled);
        setAdvancedVisible(false);
    }

    /**
     * Enabling covers both editors, including the one not currently placed in the row.
     */
    private void setAdvancedEnabled(boolean enabled) {
        expandToggle.setEnabled(enabled);
        compareBox.setEnabled(enabled);
        distanceInput.setControlsEnabled(enabled);
        angleInput.setControlsEnabled(enabled);
    }

    /**
     * Also sets the toggle's selected state, so a call from code keeps the plus/minus icon
     * consistent with what is shown.
     */
    final void setAdvancedVisible(boolean visible) {
        expandToggle.setSelected(visible);
        compareBox.setVisible(visible);
        distanceInput.setControlsVisible(visible);
        angleInput.setControlsVisible(visible);
    }

    /**
     * Example: with the seven starting children, two removals at index 4 drop the value field and
     * then the unit control that shifted into 4, and the new pair goes back in at 4 and 5. A kind
     * other than Distance or Angle removes the pair and inserts nothing.
     */
    final void setInputKind(String kind) {
        // Replace the input field and its unit control at positions 4 and 5.
        if (optionsBox.getComponentCount() > 5) {
            optionsBox.remove(4);
            optionsBox.remove(4);
        }
        if (kind.equals("Distance")) {
            optionsBox.add(distanceInput.textField, 4);
            optionsBox.add(distanceInput.component, 5);
        } else if (kind.equals("Angle")) {
            optionsBox.add(angleInput.textField, 4);
            optionsBox.add(angleInput.component, 5);
        }
        // Lays the row out again after the swap.
        optionsBox.revalidate();
    }

    /**
     * True only when the selected index names MinDist or MaxDist.
     */
    final boolean isDistanceEvent() {
        int mode = eventBox.getSelectedIndex();
        String name = EVENT_NAMES[mode];
        return name == "MinDist" || name == "MaxDist";
    }
}
