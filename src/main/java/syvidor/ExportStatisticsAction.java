package syvidor;

import java.io.File;

/**
 * Menu command that chooses a file and starts recording statistics.
 */
public final class ExportStatisticsAction extends Command {
    MainFrame frame;
    File exportFile;
    private BodyListener exporter = new StatisticsWriter(this);

    @Override
    public final void execute2(MainFrame frame) {
        this.frame = frame;
        this.exportFile = GuiHelper.chooseFile(frame, "Record Statistics", "Export", "Statistics 4.1.1.txt");
        if (this.exportFile != null) {
            // The simulation is stopped and reset before the listener is attached, so recording
            // starts from a fresh run.
            frame.simulation.stop().reset();
            frame.simulation.document.system.addListener(this.exporter);
        }
    }
}
