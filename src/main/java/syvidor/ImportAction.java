package syvidor;

import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;

public class ImportAction extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        // Import may run without a window; the main window then parents the dialog.
        JFrame parent = anActionContext;
        if (parent == null) {
            parent = AppManager.instance.mainWindow;
        }

        File file = GuiHelper.chooseFileDialog(parent,
                AppUtils.getBundleString("Resources/Bundles/Label/Label",
                "ImportSimulation"),
                FileDialog.LOAD,
                "Export",
                null,
                new ExtensionFilter(".txt"),
                AppUtils.getBundleString("Resources/Bundles/Label/Label", "ImportTables"));

        if ((file != null) && GuiHelper.checkReadable(file)) {
            String filename;
            Simulation simulation;
            Project project = null;

            try (FileInputStream fileStream = new FileInputStream(file);
                    InputStreamReader streamReader = new InputStreamReader(fileStream, StandardCharsets.UTF_8);
                    BufferedReader bufferedReader = new BufferedReader(streamReader)) {

                // Cut off .txt extension if path name has one
                filename = file.getName();
                if (filename.endsWith(".txt")) {
                    // Drops the 4 characters of ".txt", e.g. "moons.txt" becomes "moons" and the
                    // new file is "moons.ast" in the same folder.
                    filename = filename.substring(0, filename.length()
                            - 4);
                }

                // Create simulation file next to the imported one and read contents
                simulation = new Simulation();
                simulation.file = new File(file.getParent(),
                        filename + ".ast");
                project = new Project(simulation);
                // project is created before reading, so the catch blocks below can close it when
                // reading fails.
                new syvidor.DataFileReader().updateBodies(bufferedReader, project);

                // Add imported project to the open documents
                AppManager.instance.addDocument(project);

                // Pick time unit and time step
                chooseTimeUnit(project);

            } catch (IOException ioException) {
                if (project != null) {
                    project.closeAll();
                }
                GuiHelper.reportReadError(file, ioException);
                return;
            } catch (LocalizedException exception) {
                project.closeAll();
                exception.show();
                return;
            }

            // Pass the simulation settings on to its families
            simulation = project.file;
            simulation.particles.startCreator(simulation.settings.evolver);
        }
    }

    // Select appropriate time unit to match the shortest orbital period
    // and adjust time step size accordingly
    private static void chooseTimeUnit(Project aProject) {
        Simulation simulation = aProject.file;
        FamilySystem families = simulation.particles;

        // Get shortest period
        double period = Double.POSITIVE_INFINITY;
        for (int f = 0; f < families.families.size(); f++) {
            double familyPeriod = families.getFamily(f).getOrbitalPeriod();
            // A body without a parent has no orbit (period 0) and gives no time scale.
            if (familyPeriod > 0 && period > familyPeriod) {
                period = familyPeriod;
            }
        }

        // Select time unit based on this period
        if (period < Double.POSITIVE_INFINITY) {
            // Step is one tenth of the shortest period, e.g. a 10-day period gives 86400 s.
            double stepSize = period * 0.1;
            ExponentUnit ephemerisUnit = null;

            // Select suitable time unit
            if (stepSize / 3.15576E07 > 1.0) {
                ephemerisUnit = AsteroidFields.Year;
            } else if (stepSize / 86400.0 > 1.0) {
                ephemerisUnit = AsteroidFields.Day;
            } else if (stepSize / 3600.0 > 1.0) {
                ephemerisUnit = AsteroidFields.Hour;
            } else if (stepSize / 60.0 > 1.0) {
                ephemerisUnit = AsteroidFields.Minute;
            } else if (stepSize > 1.0) {
                ephemerisUnit = AsteroidFields.Second;
            }
            double ephemerisStep;

            if (ephemerisUnit == null) {
                // Steps of one second or less stay in seconds and are not rounded.
                ephemerisUnit = AsteroidFields.Second;
                ephemerisStep = stepSize;
            } else {
                // Simplify time step by rounding to whole units
                ephemerisStep = (Math.rint(stepSize / ephemerisUnit.multiplier
                        - ephemerisUnit.offset)
                        + ephemerisUnit.offset) * ephemerisUnit.multiplier;
            }

            // Set time step and time unit
            simulation.settings.setTimeStep(ephemerisStep);
            aProject.settings.setSelection(ParameterKind.GLOBAL_TIME, ephemerisUnit);
        }
    }
}
