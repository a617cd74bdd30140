/*
 * Status strip that shows the simulation time, optional view descriptions and an object count,
 * laid out in a row or a column. The constructor registers an InfoEventHandler with the catalog
 * and the settings, and that handler's events call updateTime, setObjectCount and startBlinking. A
 * Swing timer driving DotCycleListener adds up to three dots to the time while the catalog is
 * locked. updateValues fills the view labels from the frame's SystemView.
 */
package syvidor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

public final class InfoStatusPanel extends JPanel {
    private static final Font LABEL_FONT;
    private static final Dimension SPACING;
    private MainFrame source;
    /**
     * Mode 0 lays the panel out along a line with horizontal glue, and mode 1 along the page with
     * vertical glue; the constructor rejects any other value.
     */
    private int mode;
    /**
     * Holds UTC's TimeZone.SHORT display name (style 0), which is appended to the label text;
     * utcShortName holds the LONG name (style 1), which is used in the tooltip.
     */
    private String utcLongName;
    private String utcShortName;
    private SimpleDateFormat zoneFormat;
    private SimpleDateFormat zoneNameFormat;
    private JLabel primaryLabel = new JLabel();
    private JLabel secondaryLabel = new JLabel();
    private JLabel tertiaryLabel = new JLabel();
    private NumberFormat countFormat;
    Timer blinkTimer;
    /**
     * Number of trailing dots, 0 to 3. DotCycleListener and InfoEventHandler write it, and
     * updateTime reads it.
     */
    int dotCount;
    JLabel timeLabel = new JLabel();
    JLabel countLabel = new JLabel();
    /**
     * One scratch buffer shared by updateTime and setObjectCount, which each clear it before use;
     * updateValues also passes it to the view's describe methods.
     */
    private StringBuilder textBuffer = new StringBuilder(50);
    private InfoListener listener;
    /**
     * The last count shown, so setObjectCount can skip rebuilding the label when the count has not
     * changed.
     */
    private int objectCount;
    private static final String TIME_PLACEHOLDER;

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    public InfoStatusPanel(MainFrame context, int mode) {
        if (mode != 0 && mode != 1) {
            throw new IllegalArgumentException();
        } else {
            this.source = context;
            this.mode = mode;
            this.listener = new InfoEventHandler(this);
            FamilySystem catalog = context.document.file.particles;
            catalog.addOtherListener(this.listener);
            context.document.settings.addListener(this.listener);
            Locale locale = LocaleSettings.getLocale();
            this.utcLongName = TimeZone.getTimeZone("UTC")
                                       .getDisplayName(false, 0, locale);
            this.utcShortName = TimeZone.getTimeZone("UTC")
                                        .getDisplayName(false, 1, locale);
            // Pattern "z" gives the local zone abbreviation for the label and "zzzz" the full zone
            // name for the tooltip. Both are formatted for the instant being shown, so daylight
            // saving is reflected.
            this.zoneFormat = new SimpleDateFormat("z", locale);
            this.zoneNameFormat = new SimpleDateFormat("zzzz", locale);
            this.timeLabel.setFont(LABEL_FONT);
            this.timeLabel.setText(TIME_PLACEHOLDER);
            // Fix the width to a placeholder's size so the label does not jump as the text changes.
            this.timeLabel.setPreferredSize(this.timeLabel.getPreferredSize());
            this.updateTime();
            this.primaryLabel.setFont(LABEL_FONT);
            this.secondaryLabel.setFont(LABEL_FONT);
            this.tertiaryLabel.setFont(LABEL_FONT);
            this.countLabel.setFont(LABEL_FONT);
            this.countFormat = new DecimalFormat();
            this.countFormat.setMinimumFractionDigits(0);
            this.countFormat.setMaximumFractionDigits(0);
            this.countLabel.setToolTipText(AppUtils
                                                   .getBundleString("Resources/Bundles/Label/Label",
                                                                    "ObjectCount", new Object[0]));
            this.setObjectCount(catalog.families.size());
            // The timer ticks every 500 ms but runs only while blinking; it is started here if the
            // catalog is already locked.
            this.blinkTimer = new Timer(500, new DotCycleListener(this));
            if (catalog.locked) {
                this.startBlinking();
            }

            // Values 2 and 3 are BoxLayout.LINE_AXIS and PAGE_AXIS, so mode 0 follows the text
            // direction and mode 1 stacks the items top to bottom.
            byte axis;
            if (mode == 0) {
                axis = 2;
            } else {
                axis = 3;
            }

            this.setLayout(new BoxLayout(this, axis));
            this.add(this.timeLabel);
            // frameType 1 shows all three view labels, frameType 0 only the secondary one, and any
            // other type only the time and the count. Each label after the time is preceded by a
            // 10-pixel rigid gap and glue, so free space is spread between the labels.
            if (context.frameType == 1) {
                this.add(Box.createRigidArea(SPACING));
                this.add(this.createGlue());
                this.add(this.primaryLabel);
                this.add(Box.createRigidArea(SPACING));
                this.add(this.createGlue());
                this.add(this.secondaryLabel);
                this.add(Box.createRigidArea(SPACING));
                this.add(this.createGlue());
                this.add(this.tertiaryLabel);
            } else if (context.frameType == 0) {
                this.add(Box.createRigidArea(SPACING));
                this.add(this.createGlue());
                this.add(this.secondaryLabel);
            }

            this.add(Box.createRigidArea(SPACING));
            this.add(this.createGlue());
            this.add(this.countLabel);
        }
    }

    /**
     * Finds the SystemView through the same frameType values the constructor uses; with any other
     * type the view labels keep their current text.
     */
    public final void updateValues() {
        SystemView view = null;
        if (this.source.frameType == 1) {
            view = (SystemView) this.source.content;
        } else if (this.source.frameType == 0) {
            view = ((EditorConfig) this.source.content).systemView;
        }

        if (view != null) {
            this.primaryLabel.setText(view.describeScale(this.textBuffer));
            this.primaryLabel.setToolTipText(SceneInfo.getFixedLabel());
            this.secondaryLabel.setText(view
                                                .describeViewpoint(this.textBuffer));
            this.secondaryLabel.setToolTipText(view
                                                       .describeTarget(this.textBuffer));
            this.tertiaryLabel.setText(view
                                               .describeFieldOfView(this.textBuffer));
            this.tertiaryLabel.setToolTipText(SceneInfo.getFieldOfViewLabel());
        }

    }

    private Component createGlue() {
        return this.mode == 0 ? Box.createHorizontalGlue() : Box.createVerticalGlue();
    }

    final void startBlinking() {
        this.dotCount = 0;
        // With the 500 ms delay, the first dot appears after 1000 ms and each later step every 500
        // ms.
        this.blinkTimer.setInitialDelay(this.blinkTimer.getDelay() << 1);
        this.blinkTimer.start();
    }

    final void updateTime() {
        FamilySystem catalog = this.source.document.file.particles;
        // Nothing is updated while eventEnabled[2] is false, so the label keeps its last text.
        if (catalog.eventEnabled[2]) {
            double time = catalog.time;
            // timeMode is true when the file's convertedFlag is false and selects the GLOBAL_TIME
            // unit; otherwise the GLOBAL_DATE unit is used.
            boolean timeMode = !this.source.document
                                      .file.convertedFlag;
            this.textBuffer.setLength(0);
            ColumnUnit unit = this.source.document.settings.getSelection(timeMode ? ParameterKind.GLOBAL_TIME : ParameterKind.GLOBAL_DATE);
            this.textBuffer.append(unit.format(time));

            // In time mode the suffix is the unit's label5. For dates, UniversalTime gets the UTC
            // name, LocalTime the zone abbreviation at that instant, FractionalDay no suffix, and
            // any other unit its label5.
            if (timeMode) {
                this.textBuffer.append(' ').append(unit.label5);
            } else if (unit.equals(AsteroidFields.UniversalTime)) {
                this.textBuffer.append(' ').append(this.utcLongName);
            } else if (unit.equals(AsteroidFields.LocalTime)) {
                this.textBuffer.append(' ').append(this.zoneFormat
                                                           .format(WrappedNode.toDate(time)));
            } else if (!unit.equals(AsteroidFields.FractionalDay)) {
                this.textBuffer.append(' ').append(unit.label5);
            }

            // Trailing dots animate while the catalog is locked.
            for (int remaining = this.dotCount; --remaining >= 0; this.textBuffer.append('.')) {
                ;
            }

            this.timeLabel.setText(this.textBuffer.toString());
            String zoneName;
            // The tooltip names the quantity and then the zone or unit: UTC's long name, the full
            // local zone name, or the unit's label50.
            if (unit.equals(AsteroidFields.UniversalTime)) {
                zoneName = this.utcShortName;
            } else if (unit.equals(AsteroidFields.LocalTime)) {
                zoneName = this.zoneNameFormat
                               .format(WrappedNode.toDate(time));
            } else {
                zoneName = unit.label50;
            }

            String quantityName = AppUtils.getBundleString("Resources/Bundles/Element/Element",
                                                   timeMode ? "Time+50" : "Date+50", new Object[0]);
            String toolTip = AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                                   "??In", new Object[]{quantityName, zoneName});
            this.timeLabel.setToolTipText(toolTip);
        }
    }

    final void setObjectCount(int count) {
        if (this.objectCount != count) {
            this.objectCount = count;
            this.textBuffer.setLength(0);
            // Example: 1234 becomes "1,234 " in an English locale, followed by the bundle string
            // for key Objects; only a count of exactly 1 uses key Object.
            this.textBuffer.append(this.countFormat.format((long) count));
            this.textBuffer.append(" ");
            this.textBuffer.append(AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                                             count == 1 ? "Object" : "Objects", new Object[0]));
            this.countLabel.setText(this.textBuffer.toString());
        }
    }

    static {
        Font font;
        // A UI label font larger than 11 points is scaled down to 11, so a 12-point font becomes
        // 11; smaller fonts and a null lookup are kept unchanged.
        LABEL_FONT = (font = UIManager.getFont("Label.font")) != null && font.getSize() > 11
                                                                             ? font.deriveFont(11.0F) : font;
        SPACING = new Dimension(10, 10);
        TIME_PLACEHOLDER = TextUtil.repeat(28, 'X');
    }
}
