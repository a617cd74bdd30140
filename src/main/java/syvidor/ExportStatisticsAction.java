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
            // Animate is checked before the listener is attached, so every step of the next run
            // fires the event that writes a row.
            frame.document.getToolbox().selectAnimate();
            frame.document.file.particles.addListener(this.exporter);
        }
    }
}
