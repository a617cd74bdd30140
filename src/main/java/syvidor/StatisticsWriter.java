/*
 * Records system-wide statistics to a UTF-8, tab-separated file while a recording runs. An event
 * of kind 4 with the catalog locked starts the timer, opens context.exportFile and writes the
 * header. Kind 4 while unlocked stops the timer, reports the elapsed time, closes the file and
 * unregisters this listener. Each kind 0 event rebuilds stats from the catalog's families and, if
 * the file is open, appends one row. Any IOException goes to GuiHelper.reportWriteError.
 */
package syvidor;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

final class StatisticsWriter implements BodyListener
{
	private BufferedWriter writer;
	private FamilyList stats;
	private Stopwatch timer;
	
	private ExportStatisticsAction context;
	
	StatisticsWriter(ExportStatisticsAction action)
	{
		context = action;
		stats = new FamilyList();
		timer = new Stopwatch();
	}

	@Override
	public final void onEvent(FamilyEvent event)
	{
		try
		{
			FamilySystem catalog = context.frame.document.file.particles;
			
			switch (event.kind)
			{
				case 4:
					if (catalog.locked == true)
					{
						FileOutputStream stream;
						OutputStreamWriter outputStreamWriter;
						timer.start();
						stream = new FileOutputStream(context.exportFile);
						outputStreamWriter = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
						writer = new BufferedWriter(outputStreamWriter);
						
						// The header starts with a tab, so the first column, where each row writes
						// the time, has no title.
						writer.write("\tPotential Energy");
						writer.write("\tKinetic Energy");
						writer.write("\tEnergy");
						writer.write("\tAngular Momentum");
						writer.write("\tMomentum");
						writer.write("\tVolume");
						writer.write("\tObjects");
					}
					else
					{
						timer.stop();
						// Nothing was recorded when the file could not be opened.
						if (writer == null)
						{
							break;
						}
						Toolkit.getDefaultToolkit().beep();
						AppUtils.showInfoDefault("Finished recording statistics\nafter " + timer.elapsedSeconds() + " seconds.");
						writer.flush();
						writer.close();
						catalog.removeListener(this);
					}
					break;
				case 0:
				{
					Settings settings = context.frame.document.settings;
					// stats.size is reset to 0 before the list is refilled, so it is rebuilt from
					// the current families on each event.
					stats.size = 0;

					for (int index = 0; index < catalog.families.size(); index++)
					{
						stats.add(catalog.getFamily(index).state);
					}

				    if (writer == null)
				    {
				    	break;
				    }

				    // Each row begins with a newline instead of ending with one, so the header
				    // stays on the first line and the file has no trailing newline.
				    writer.write('\n' + context.frame.getSettings().format(catalog.time));
				    
				    writer.write("\t" + settings.getSelection(ParameterKind.TARGET_ENERGY).format(stats.selfEnergy()));
				    writer.write("\t" + settings.getSelection(ParameterKind.TARGET_ENERGY).format(stats.kineticEnergy(new Vec3d())));
				    writer.write("\t" + settings.getSelection(ParameterKind.TARGET_ENERGY).format(stats.totalEnergyAt(new Vec3d())));
				    
				    writer.write("\t" + settings.getSelection(ParameterKind.TARGET_ANGULAR_MOMENTUM).format(stats.angularMomentum(new CartesianPointImpl(), new Vec3d(), new Vec3d()).length()));
				    writer.write("\t" + settings.getSelection(ParameterKind.TARGET_MOMENTUM).format(((Vector32)new Vec3d().apply(stats.getVelocity())).add(new Vec3d()).scale(stats.getMass()).length()));
				    writer.write("\t" + settings.getSelection(ParameterKind.TARGET_VOLUME).format(stats.getVolume()));
				    
				    // The Objects column is the number of families in the catalog.
				    writer.write("\t" + catalog.families.size());
				}
					break;
			}
		}
		catch (IOException ex)
		{
			GuiHelper.reportWriteError(context.exportFile, ex);
		}
	}
}
