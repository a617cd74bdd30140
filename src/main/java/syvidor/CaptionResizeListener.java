/*
 * On every resize of the overlay, replaces its caption with the current pixel size of the chosen
 * area, computed by describeSize. MovieRecorder removes this listener when recording starts, so
 * progress text is not overwritten.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class CaptionResizeListener extends ComponentAdapter{

	private ProgressOverlay overlay;
	private MainFrame frame;
	private int mode;


	CaptionResizeListener(ProgressOverlay overlay, MainFrame frame, int mode){
		this.overlay = overlay;
		this.frame = frame;
		this.mode = mode;
	}


	@Override
	public final void componentResized(ComponentEvent event){
		overlay.setCaption(MovieCreationAction.describeSize(frame, mode));
	}

}
