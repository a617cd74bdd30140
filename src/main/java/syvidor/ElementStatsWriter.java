/*
 * Records physical, positional and orbital values for a chosen set of bodies into a tab-separated
 * text file while the simulation runs. onEvent handles three cases in order. A kind 4 event while
 * the family system is locked opens the file, takes a snapshot of the bodies whose type boxes are
 * checked, and writes a label line and a body-name line. Each kind 0 event adds one row stamped
 * with the formatted system time. A kind 4 event after the system is unlocked closes the file,
 * reports the elapsed time and detaches the listener. The writer, the selection and the stopwatch
 * carry state across those calls, so rows depend on a start event having opened the writer.
 */
package syvidor;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Detaches itself at the end of a recording. Each start clears the selection and opens a new
 * writer, so the same instance can record again once it is added back as a listener.
 */
final class ElementStatsWriter implements BodyListener {
    /**
     * Open only between a start event and a stop event. It stays null until the first start, so
     * row and stop writes rely on a start having run.
     */
    private BufferedWriter writer;
    /**
     * Snapshot of the bodies chosen at the start event, in family-index order. It fixes the count
     * and order of the per-body columns for the whole file, so bodies that appear later are never
     * recorded. It is a raw list, so every read casts back to Body.
     */
    private ArrayList selectedElements;
    /**
     * Times a recording from the start event to the stop event; its elapsed seconds appear in the
     * closing message.
     */
    private StateInitializer stopwatch;
    /**
     * Supplies the body-type and column-group checkboxes, the target file, and, through its frame,
     * the live document and its unit settings. The group boxes are read again on every event, so
     * rows match the header only while those boxes keep the values they had at the start event.
     */
    private ElementsExportPanel settings;

    /**
     * No file is opened here; the writer stays unset until a start event arrives.
     */
    ElementStatsWriter(ElementsExportPanel settings) {
        this.settings = settings;
        // Raw ArrayList, so each element is cast to Body wherever it is read.
        this.selectedElements = new ArrayList();
        this.stopwatch = new StateInitializer();
    }

    /**
     * Chooses a branch from event.kind and system.locked; events of any other kind write nothing.
     * Each branch runs inside one try, so an IOException from opening, writing or closing stops
     * the rest of that event's output.
     */
    @Override
    public final void onEvent(FamilyEvent event) {
        // The chain is read on every event, so each row reflects the system at that moment. The
        // same object resolves each snapshot body by its state.
        FamilySystem system = this.settings.frame.document.file.particles;
        // Maps each ParameterKind to the ColumnUnit that formats values of that kind in the row
        // branch.
        Settings properties = this.settings.frame.document.settings;
        // One loop index shared by every column loop below.
        int i;
        try {
            // Both the start and the stop branch take kind 4. The locked flag tells them apart:
            // locked begins a recording, unlocked ends it in the last branch.
            if (event.kind == 4 && system.locked) {
                // Started before the body scan and the file opening, so the reported time includes
                // that setup.
                this.stopwatch.start();

                // Starting a new recording.
                this.selectedElements.clear();
                // The list is cleared just before this loop, so a second recording starts from an
                // empty selection. A body is kept if its type falls under any checked category.
                // Meteoroids, spacecraft and projectiles all use the others box, so checking it
                // selects all three.
                for (i = 0; i < system.families.size(); i++) {
                    Body body = system.getFamily(i);
                    // The spectral type code is turned into a BodyType so that each category test
                    // below can call isAncestorOf on it.
                    BodyType type = BodyType.fromCode(body.state.spectralType);
                    if (BodyType.BLACK_HOLE.isAncestorOf(type) && this.settings.blackHolesBox.isSelected()
                        || BodyType.STAR.isAncestorOf(type) && this.settings.starsBox.isSelected()
                        || BodyType.PLANET.isAncestorOf(type) && this.settings.planetsBox.isSelected()
                        || BodyType.MOON.isAncestorOf(type) && this.settings.moonsBox.isSelected()
                        || BodyType.COMET.isAncestorOf(type) && this.settings.cometsBox.isSelected()
                        || BodyType.ASTEROID.isAncestorOf(type) && this.settings.asteroidsBox.isSelected()
                        || BodyType.METEOROID.isAncestorOf(type) && this.settings.othersBox.isSelected()
                        || BodyType.SPACECRAFT.isAncestorOf(type) && this.settings.othersBox.isSelected()
                        || BodyType.PROJECTILE.isAncestorOf(type) && this.settings.othersBox.isSelected()) {
                        // The Body object is stored. Each row resolves it again through its state,
                        // so the body written may be a different object from this one.
                        this.selectedElements.add(body);
                    }
                }
                // The file is opened only after the selection is fixed, and FileOutputStream
                // truncates any existing file at this path. If opening fails, the catch reports it
                // and no header is written.
                FileOutputStream fileStream = new FileOutputStream(this.settings.exportFile);
                // UTF-8 is set explicitly, so body names are encoded the same way whatever the
                // platform default charset is.
                OutputStreamWriter outputWriter = new OutputStreamWriter(fileStream, StandardCharsets.UTF_8);
                // Buffered because each row is built from many small writes; the rest of the
                // buffer reaches the file on the flush and close in the stop branch.
                this.writer = new BufferedWriter(outputWriter);
                // Counts the labels written, one per column block; the name line below repeats the
                // body names once for each.
                int recordLevel = 0;
                // Two leading tabs leave column 0 for the time stamp and column 1 blank, so each
                // label sits above the first body value of its block. With two bodies, NAME is in
                // column 2, that block's values fill columns 2 and 3, column 4 is the blank
                // separator, and TYPE lands in column 5.
                this.writer.write("\t\t");

                // In each group, a label followed by one tab plus one tab per body spans n+1
                // columns for n bodies. This matches the row branch, which writes one separator
                // tab and then one tab-prefixed value per body for every block.
                if (this.settings.physicalNameBox.isSelected()) {
                    // Six, matching the six labels from NAME to RADIUS written in this group.
                    recordLevel += 6;
                    this.writer.write("NAME\t");
                    // These loops pad the label's block to one column per selected body. With no
                    // bodies selected, each label takes only its own column and rows hold only
                    // separator tabs.
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("TYPE\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("COLOR\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("LUMINOSITY\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("MASS\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("RADIUS\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                }
                // The label count here, the recordLevel increment and the row branch below must
                // agree, or every later column shifts.
                if (this.settings.absoluteNameBox.isSelected()) {
                    recordLevel += 6;
                    this.writer.write("ABS_POS_X\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ABS_POS_Y\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ABS_POS_Z\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ABS_VEL_X\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ABS_VEL_Y\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ABS_VEL_Z\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                }
                // This group has only five labels, so recordLevel grows by 5. Adding a label here
                // needs the increment and the row branch changed with it.
                if (this.settings.structureNameBox.isSelected()) {
                    recordLevel += 5;
                    this.writer.write("PARENT\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("LINEAGE\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("DISTANCE\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("VELOCITY\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("PERIOD\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                }
                // The ORB_ columns are filled from the body's kinematics vectors, unlike the ABS_
                // columns, which read the state position and velocity.
                if (this.settings.rectangularNameBox.isSelected()) {
                    recordLevel += 6;
                    this.writer.write("ORB_POS_X\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ORB_POS_Y\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ORB_POS_Z\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ORB_VEL_X\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ORB_VEL_Y\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ORB_VEL_Z\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                }
                // The row branch fills these labels from the body's orbit fields, in the same
                // order.
                if (this.settings.orbitalNameBox.isSelected()) {
                    recordLevel += 6;
                    this.writer.write("SEMI_MAJOR\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ECCENTRICITY\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("INCLINATION\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ASC_NODE\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("PERI_LONG\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("TRUE_LONG\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                }
                // Last group; its labels pair in order with the longitude and anomaly values in
                // the final row branch.
                if (this.settings.otherNameBox.isSelected()) {
                    recordLevel += 6;
                    this.writer.write("ECCEN_LONG\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("MEAN_LONG\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("TRUE_ANOM\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("ECCEN_ANOM\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("MEAN_ANOM\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                    this.writer.write("PERI_ARG\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        this.writer.write("\t");
                    }
                }
                // Ends the label line and leaves a blank line before the body-name line.
                this.writer.write("\n\n");
                // Repeat the element names once per column written above.
                while (--recordLevel >= 0) {
                    // This tab is the block's separator column. On the first pass it also leaves
                    // column 0 empty under the time column.
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        // Names come from the start snapshot. The NAME column in each row shows
                        // the body's current name, which can differ.
                        this.writer.write("\t" + ((Body) this.selectedElements.get(i)).state.getName());
                    }
                }
            } else if (event.kind == 0) {
                // The time unit comes from the frame, not from the document's per-kind settings.
                ColumnUnit unit = this.settings.frame.getSettings();
                // Each row begins with a newline instead of ending with one. This also ends the
                // name line written at start, and the file ends without a newline after the last
                // row.
                this.writer.write("\n" + unit.format(system.time));
                // Groups are checked in the same order as the header so the blocks line up.
                if (this.settings.physicalNameBox.isSelected()) {
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        // Resolves the snapshot body to the body now in the system. Null means it
                        // is no longer present, and a dot keeps the row's column count fixed.
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            // The current name is written, so a rename during the recording shows
                            // in this column.
                            this.writer.write("\t" + body.state.getName());
                        }
                    }
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            // The type is looked up again from the current body's code and written
                            // in BodyType's string form.
                            this.writer.write("\t" + BodyType.fromCode(body.state.spectralType));
                        }
                    }
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            // Red, green and blue are joined with slashes into a single field, so
                            // colour still takes one column per body.
                            this.writer.write("\t" + body.state.getRed() + "/" + body.state.getGreen() + "/" + body.state.getBlue());
                        }
                    }
                    // Each unit is fetched once per column block, before the body loop, so every
                    // body in that column uses the same unit.
                    ColumnUnit unit1 = properties.getSelection(ParameterKind.STELLAR_LUMINOSITY);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            // Luminosity, mass and radius come straight from the body's state and
                            // need no parent, so this group has no underscore case.
                            this.writer.write("\t" + unit1.format(body.state.getLuminosity()));
                        }
                    }
                    ColumnUnit unit2 = properties.getSelection(ParameterKind.STELLAR_MASS);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + unit2.format(body.state.getMass()));
                        }
                    }
                    ColumnUnit unit3 = properties.getSelection(ParameterKind.STELLAR_RADIUS);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + unit3.format(body.state.getBodyRadius()));
                        }
                    }
                }
                if (this.settings.absoluteNameBox.isSelected()) {
                    // The ABS columns read the state position and velocity. Positions use the
                    // distance unit and velocities the velocity unit.
                    ColumnUnit unit4 = properties.getSelection(ParameterKind.STELLAR_DISTANCE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            // Each axis is its own column block, so one body's X, Y and Z values
                            // sit n+1 columns apart for n bodies.
                            this.writer.write("\t" + unit4.format(body.state.getPosition().getX()));
                        }
                    }
                    ColumnUnit unit5 = properties.getSelection(ParameterKind.STELLAR_DISTANCE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + unit5.format(body.state.getPosition().getY()));
                        }
                    }
                    ColumnUnit unit6 = properties.getSelection(ParameterKind.STELLAR_DISTANCE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + unit6.format(body.state.getPosition().getZ()));
                        }
                    }
                    ColumnUnit unit7 = properties.getSelection(ParameterKind.STELLAR_VELOCITY);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + unit7.format(body.state.getVelocity().getX()));
                        }
                    }
                    ColumnUnit unit8 = properties.getSelection(ParameterKind.STELLAR_VELOCITY);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + unit8.format(body.state.getVelocity().getY()));
                        }
                    }
                    ColumnUnit unit9 = properties.getSelection(ParameterKind.STELLAR_VELOCITY);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + unit9.format(body.state.getVelocity().getZ()));
                        }
                    }
                }
                if (this.settings.structureNameBox.isSelected()) {
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + body.parentLink.parent.state.getName());
                        }
                    }
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            // LINEAGE is the body's extras field, turned into text by string
                            // concatenation.
                            this.writer.write("\t" + body.extras);
                        }
                    }
                    ColumnUnit unit10 = properties.getSelection(ParameterKind.STELLAR_DISTANCE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            // DISTANCE and VELOCITY are the lengths of the kinematics position and
                            // velocity vectors, in the distance and velocity units.
                            this.writer.write("\t" + unit10.format(body.kinematics.position.length()));
                        }
                    }
                    ColumnUnit unit11 = properties.getSelection(ParameterKind.STELLAR_VELOCITY);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit11.format(body.kinematics.velocity.length()));
                        }
                    }
                    // PERIOD uses its own period unit; the value comes from getOrbitalPeriod on
                    // the resolved body.
                    ColumnUnit unit12 = properties.getSelection(ParameterKind.STELLAR_PERIOD);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit12.format(body.getOrbitalPeriod()));
                        }
                    }
                }
                if (this.settings.rectangularNameBox.isSelected()) {
                    ColumnUnit unit13 = properties.getSelection(ParameterKind.STELLAR_DISTANCE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            // The kinematics X component; the length of this vector is the
                            // DISTANCE column above.
                            this.writer.write("\t" + unit13.format(body.kinematics.position.getX()));
                        }
                    }
                    ColumnUnit unit14 = properties.getSelection(ParameterKind.STELLAR_DISTANCE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit14.format(body.kinematics.position.getY()));
                        }
                    }
                    ColumnUnit unit15 = properties.getSelection(ParameterKind.STELLAR_DISTANCE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit15.format(body.kinematics.position.getZ()));
                        }
                    }
                    ColumnUnit unit16 = properties.getSelection(ParameterKind.STELLAR_VELOCITY);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit16.format(body.kinematics.velocity.getX()));
                        }
                    }
                    ColumnUnit unit17 = properties.getSelection(ParameterKind.STELLAR_VELOCITY);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit17.format(body.kinematics.velocity.getY()));
                        }
                    }
                    ColumnUnit unit18 = properties.getSelection(ParameterKind.STELLAR_VELOCITY);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit18.format(body.kinematics.velocity.getZ()));
                        }
                    }
                }
                if (this.settings.orbitalNameBox.isSelected()) {
                    ColumnUnit unit19 = properties.getSelection(ParameterKind.STELLAR_DISTANCE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            // The semi-major axis is a length, so it uses the distance unit. The
                            // other orbital columns use the eccentricity unit or the angle unit.
                            this.writer.write("\t" + unit19.format(body.orbit.semiMajorAxis));
                        }
                    }
                    ColumnUnit unit20 = properties.getSelection(ParameterKind.STELLAR_ECCENTRICITY);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            // Eccentricity has its own unit selection, separate from the angle
                            // unit used by the next four columns.
                            this.writer.write("\t" + unit20.format(body.orbit.eccentricity));
                        }
                    }
                    // Inclination, ascending node, periapsis longitude and true longitude all
                    // share the angle unit.
                    ColumnUnit unit21 = properties.getSelection(ParameterKind.STELLAR_ANGLE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit21.format(body.orbit.inclination));
                        }
                    }
                    ColumnUnit unit22 = properties.getSelection(ParameterKind.STELLAR_ANGLE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit22.format(body.orbit.ascendingNode));
                        }
                    }
                    ColumnUnit unit23 = properties.getSelection(ParameterKind.STELLAR_ANGLE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit23.format(body.orbit.periapsisLongitude));
                        }
                    }
                    ColumnUnit unit24 = properties.getSelection(ParameterKind.STELLAR_ANGLE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit24.format(body.orbit.trueLongitude));
                        }
                    }
                }
                if (this.settings.otherNameBox.isSelected()) {
                    // ECCEN_LONG and MEAN_LONG come from Body getters. The three anomalies and
                    // PERI_ARG come from the orbit object.
                    ColumnUnit unit25 = properties.getSelection(ParameterKind.STELLAR_ANGLE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit25.format(body.getEccentricLongitude()));
                        }
                    }
                    ColumnUnit unit26 = properties.getSelection(ParameterKind.STELLAR_ANGLE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit26.format(body.getMeanLongitude()));
                        }
                    }
                    ColumnUnit unit27 = properties.getSelection(ParameterKind.STELLAR_ANGLE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit27.format(body.orbit.getTrueAnomaly()));
                        }
                    }
                    ColumnUnit unit28 = properties.getSelection(ParameterKind.STELLAR_ANGLE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit28.format(body.orbit.getEccentricAnomaly()));
                        }
                    }
                    ColumnUnit unit29 = properties.getSelection(ParameterKind.STELLAR_ANGLE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + unit29.format(body.orbit.getMeanAnomaly()));
                        }
                    }
                    ColumnUnit unit30 = properties.getSelection(ParameterKind.STELLAR_ANGLE);
                    this.writer.write("\t");
                    for (i = 0; i < this.selectedElements.size(); i++) {
                        Body body = system.find(((Body) this.selectedElements.get(i)).state);
                        if (body == null) {
                            this.writer.write("\t.");
                        } else if (body.parentLink.parent == null) {
                            this.writer.write("\t_");
                        } else {
                            // Last column of the row. Nothing follows it, so the line is ended by
                            // the next row's newline or left open when the file closes.
                            this.writer.write("\t" + unit30.format(body.orbit.getArgumentOfPeriapsis()));
                        }
                    }
                }
            } else if (event.kind == 4 && !system.locked) {
                // The stopwatch is stopped first, so the seconds shown cover only the recording
                // and not the beep or the message.
                this.stopwatch.stop();
                // The beep and the message tell the user the recording has ended.
                Toolkit.getDefaultToolkit().beep();
                // The message call comes before the flush and close, so the file is complete only
                // after this call returns.
                AppUtils.showInfoDefault("Finished recording elements\nafter " + this.stopwatch.elapsedSeconds() + " seconds.");
                // Flush writes out the rest of the buffer, and close releases the file.
                this.writer.flush();
                this.writer.close();
                // Once removed, this object gets no further events. A later recording needs it
                // added again, and its start event rebuilds the selection.
                system.removeListener(this);
            }
        } catch (IOException e) {
            // Reports open, write, flush and close failures from every branch against the export
            // file. No IOException leaves onEvent.
            GuiHelper.reportWriteError(this.settings.exportFile, e);
        }
    }
}
