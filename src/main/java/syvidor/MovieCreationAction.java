/*
 * Menu command that gathers movie options in a dialog, asks for an output file, covers the window
 * with a progress overlay and registers a MovieRecorder on the model, which then does the
 * capturing. The static helpers translate dialog indexes: mapIndex turns an area choice into a
 * snapshot argument, describeSize builds the size caption, and createEncoder picks one of four
 * encoders from the image format and the container.
 */
package syvidor;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;

public final class MovieCreationAction extends Command{

	/**
	 * Default container index for the format combo: 0 (AVI) when BuildFlags.altMode is set,
	 * otherwise 1 (QuickTime).
	 */
	private static final int defaultMode = BuildFlags.altMode ? 0 : 1;

	static final Image movieLogo;


	static{
		// Loaded once for the class; MovieRecorder uses it as the watermark when the logo option
		// is checked.
		movieLogo = UiHelper.loadImage("MovieLogo.png");
	}


	@Override
	public final void execute2(MainFrame frame){
		// When the model is already locked, the command only gives error feedback.
		if (!frame.getModel().locked){
			final String title = TextUtil.stripTrailing(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Tools+CreateMovie+Text"), '.');
			MovieOptionsPanel options = new MovieOptionsPanel();
			options.areaCombo.setSelectedIndex(1);
			options.formatCombo.setSelectedIndex(defaultMode);
			options.fpsSlider.setValue(24);
			options.qualitySlider.setValue(75);
			options.imageFormatCombo.setSelectedIndex(0);
			options.logoCheckBox.setSelected(true);
			options.setBorder(GuiHelper.createTitledPaddedBorder(title, 10));
			EditorDialog dialog = new EditorDialog(frame, title, options, "SyviDor-Help/Menus/Tools/CreateMovie.html");
			dialog.setVisible(true);

			// Cancelling the dialog ends the command before anything else is changed.
			if (!dialog.accepted){
				return;
			}
			int area = options.areaCombo.getSelectedIndex();
			int mode = options.formatCombo.getSelectedIndex();
			int fps = options.fpsSlider.getValue();
			int quality = options.qualitySlider.getValue();
			int encoderMode = options.imageFormatCombo.getSelectedIndex();
			boolean drawLogo = options.logoCheckBox.isSelected();

			AppFiles.pause();
			File file;
			final String extension, encoderName;
			// Both index checks follow the combo orders in MovieOptionsPanel; an unknown index
			// throws.
			if (encoderMode == 0){
				encoderName = "JPEG";
			}else if (encoderMode == 1){
				encoderName = "PNG";
			}else{
				throw new IllegalArgumentException();
			}
			if (mode == 0){
				extension = ".avi";
			}else if (mode == 1){
				extension = ".mov";
			}else{
				throw new IllegalArgumentException();
			}

			final String documentName = frame.document.file.getName();
			// The suggested name combines the document name, image format and rate, e.g. "tree
			// (JPEG 24fps).avi"; a null file ends the command.
			file = GuiHelper.chooseFile(frame, title, "Movie", documentName + " (" + encoderName + " " + fps + "fps)" + extension);
			if (file == null){
				return;
			}
			if (!GuiHelper.checkWritable(file)){
				return;
			}

			frame.content.addKeyListener(new NoOpKeyListener());

			// Kept so MovieRecorder can put it back when recording ends or fails.
			final Component oldGlassPane = frame.getGlassPane();
			final ProgressOverlay graphicOverlay = new ProgressOverlay(frame);
			frame.setGlassPane(graphicOverlay);
			graphicOverlay.setCaption(describeSize(frame, area));
			final CaptionResizeListener captionResizeListener = new CaptionResizeListener(graphicOverlay, frame, area);
			graphicOverlay.addComponentListener(captionResizeListener);
			graphicOverlay.setOpaque(false);
			// The overlay stays hidden for area 3 (entire screen).
			graphicOverlay.setVisible(area != 3);

			FamilySystem model = frame.getModel();
			// The recorder acts only on model events, so nothing is written until those events
			// arrive.
			model.addListener(new MovieRecorder(model, frame, encoderMode, mode, file, fps, quality, drawLogo, graphicOverlay, captionResizeListener, area, oldGlassPane));
		}else{
			UIManager.getLookAndFeel().provideErrorFeedback(frame);
		}
	}


	/**
	 * Takes a fresh snapshot only to read its size, producing e.g. "        640 x 480 pixels"; the
	 * eight leading spaces indent the caption.
	 */
	static String describeSize(MainFrame frame, int area){
		BufferedImage image = frame.snapshot(mapIndex(area));
		StringBuilder builder = new StringBuilder(32);
		builder.append("        ");
		builder.append(image.getWidth()).append(" x ").append(image.getHeight());
		builder.append(" ").append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Pixels").toLowerCase());
		return builder.toString();
	}


	/**
	 * Area indexes 0, 1, 2 and 3 become snapshot arguments 6, 5, 1 and 0; anything else throws.
	 */
	static int mapIndex(int index){
		final int n;
		if (index == 0){
			n = 6;
		}else if (index == 1){
			n = 5;
		}else if (index == 2){
			n = 1;
		}else if (index == 3){
			n = 0;
		}else{
			throw new IllegalArgumentException();
		}

		return n;
	}


	/**
	 * encoderMode 0 picks JPEG and 1 the raw-pixel encoders, while mode 0 picks the
	 * FileSource-backed ones and 1 the StreamSource-backed ones. For example, (1, 0) gives
	 * BgrFileEncoder.
	 */
	static FrameEncoder createEncoder(int encoderMode, int mode, File file) throws IOException{
		FrameEncoder record;
		if ((encoderMode == 0) && (mode == 0)){
			record = new JpegFileEncoder(file);
		}else if ((encoderMode == 1) && (mode == 0)){
			record = new BgrFileEncoder(file);
		}else if ((encoderMode == 0) && (mode == 1)){
			record = new JpegStreamEncoder(file);
		}else if ((encoderMode == 1) && (mode == 1)){
			record = new RgbStreamEncoder(file);
		}else{
			throw new IllegalArgumentException();
		}

		return record;
	}

}
