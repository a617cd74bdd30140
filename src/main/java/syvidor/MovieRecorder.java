/*
 * Model listener that turns model events into a movie. When the model locks, it builds the
 * encoder; on kind 2 events it captures a frame; when the model unlocks, it captures a last frame
 * and closes the sink. Each end and failure path calls restoreWindow, which makes the window
 * resizable again if it was, removes this recorder from the model and puts back the saved glass
 * pane.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

final class MovieRecorder implements BodyListener{

	/**
	 * Null until initialize succeeds.
	 */
	private FrameEncoder encoder;
	private ProgressOverlay overlay;
	private ComponentListener listener;
	private MainFrame frame;
	private Component glassPane;
	private FamilySystem owner;
	private int mode;
	/**
	 * Container index. It is passed to createEncoder as its second argument, with mode as the
	 * image format.
	 */
	private int formatIndex;
	private int sizeMode;
	private int framesPerSecond;
	private int qualityPercent;
	private boolean includeLogo;
	/**
	 * Lets restoreWindow re-enable resizing only if initialize turned it off.
	 */
	private boolean wasResizable;
	private File file;


	MovieRecorder(FamilySystem owner, MainFrame frame, int mode, int formatIndex, File file,
			int framesPerSecond, int qualityPercent, boolean includeLogo, ProgressOverlay overlay,
			ComponentListener listener, int sizeMode, Component glassPane){
		this.owner = owner;
		this.frame = frame;
		this.mode = mode;
		this.formatIndex = formatIndex;
		this.file = file;
		this.framesPerSecond = framesPerSecond;
		this.qualityPercent = qualityPercent;
		this.includeLogo = includeLogo;
		this.overlay = overlay;
		this.listener = listener;
		this.sizeMode = sizeMode;
		this.glassPane = glassPane;
	}


	@Override
	public final void onEvent(FamilyEvent event){
		switch (event.kind){
			case 2:
				captureFrame();
				break;
			case 4:
				// Recording starts when the model gets locked and ends when it is released
				if (owner.locked){
					initialize();
				}else{
					// The final state is captured before the sink is closed; a failed capture has
					// already ended the recording.
					if (captureFrame()){
						finishRecording();
					}
				}
				break;
		}
	}


	/**
	 * Snapshots the chosen area, encodes it and updates the progress caption. A write failure ends
	 * the recording and returns false.
	 */
	private boolean captureFrame(){
		BufferedImage image = frame.snapshot(MovieCreationAction.mapIndex(sizeMode));

		try{
			encoder.addFrame(image);

			overlay.setCaption(describeProgress(encoder.frameCount));
			return true;
		}catch (IOException ex){
			GuiHelper.reportWriteError(file, ex);
			try{
				encoder.sink.close();
			}catch (IOException closeEx){
			}
			restoreWindow();
			return false;
		}
	}


	private void initialize(){
		boolean resizable;
		// Resizing is switched off for the whole recording.
		wasResizable = resizable = frame.isResizable();
		if (resizable){
			frame.setResizable(false);
		}

		try{
			encoder = MovieCreationAction.createEncoder(mode, formatIndex, file);

			encoder.frameRate = framesPerSecond;
			// 75 percent becomes a quality of 0.75.
			encoder.quality = 0.01f * qualityPercent;
			encoder.watermark = includeLogo ? MovieCreationAction.movieLogo : null;

			// Stops the size caption from replacing the progress caption.
			overlay.removeComponentListener(listener);
			// Area 2 (entire window) hides the overlay once recording starts.
			if (sizeMode == 2){
				overlay.setVisible(false);
			}

			overlay.setCaption(describeProgress(0));
		}catch (IOException ex){
			GuiHelper.reportWriteError(file, ex);
			// On failure the window is restored and the recorder removed from the model while
			// encoder is still null.
			restoreWindow();
		}
	}


	private void finishRecording(){
		try{
			// If closing fails, the error is reported and the saved message is skipped.
			encoder.sink.close();
		}catch (IOException ex){
			GuiHelper.reportWriteError(file, ex);
			restoreWindow();
			return;
		}
		restoreWindow();
		AppUtils.showInfoDefault("?MovieSaved", file.getName());
	}


	private void restoreWindow(){
		if (wasResizable){
			frame.setResizable(true);
		}
		owner.removeListener(this);
		frame.setGlassPane(glassPane);
	}


	private String describeProgress(final int count){
		// For 48 frames at 24 fps the caption reads "2.00 <seconds> : 48 <frames>". String.format
		// follows the default locale, so the decimal mark may be a comma, and a rate of 0 yields
		// NaN or Infinity.
		double duration = (double)count / framesPerSecond;
		StringBuilder builder = new StringBuilder(32);
		builder.append(String.format("%.2f", duration)).append(" ")
			.append(AppUtils.getBundleString("Resources/Bundles/Unit/Unit", "Second+10"));
		builder.append(" : ").append(count).append(" ")
			.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Frames"));
		return builder.toString();
	}

}
