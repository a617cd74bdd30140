/*
 * Dialog body for movie export, stacking controls vertically for area, container, image format,
 * frame rate, quality and logo. MovieCreationAction presets and reads the package-private fields
 * directly and relies on the item order of each combo. CompressionToggleListener reads two of the
 * fields to tie the quality slider to the image format.
 */
package syvidor;

import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;

public final class MovieOptionsPanel extends JPanel{

	/**
	 * Indexes 0 to 3 follow the order of areaItems; mapIndex and the overlay visibility checks in
	 * MovieCreationAction and MovieRecorder depend on that order.
	 */
	JComboBox areaCombo;
	JComboBox formatCombo;
	JSlider fpsSlider;
	JSlider qualitySlider;
	JComboBox imageFormatCombo;
	JCheckBox logoCheckBox;


	public MovieOptionsPanel(){
		final String[] areaItems = {AppUtils.getBundleString("Resources/Bundles/Label/Label", "MainArea"),
			AppUtils.getBundleString("Resources/Bundles/Label/Label", "MainAreaStatusBar"),
			AppUtils.getBundleString("Resources/Bundles/Label/Label", "EntireWindow"),
			AppUtils.getBundleString("Resources/Bundles/Label/Label", "EntireScreen")
		};

		areaCombo = new JComboBox(areaItems);

		// Index 0 maps to ".avi" and the FileSource encoders, index 1 to ".mov" and the
		// StreamSource encoders.
		final String[] movieItems = {"AVI", "QuickTime"};
		formatCombo = new JComboBox(movieItems);

		JLabel formatLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", "MovieFormat"));
		formatLabel.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "MovieFormat2"));
		formatLabel.setLabelFor(formatCombo);

		// Snapping with a minor spacing of 1 keeps the value a whole number of frames per second
		// from 0 to 40.
		fpsSlider = new JSlider(0, 40);
		fpsSlider.setMajorTickSpacing(10);
		fpsSlider.setMinorTickSpacing(1);
		fpsSlider.setPaintTicks(true);
		fpsSlider.setPaintLabels(true);
		fpsSlider.setSnapToTicks(true);
		fpsSlider.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleString("Resources/Bundles/Label/Label", "FramesPerSecond")));

		String smallSizeText = htmlCaption("SmallSize");
		String highQualityText = htmlCaption("HighQuality");

		// Percent value: MovieRecorder scales it by 0.01, so 50 to 95 becomes 0.50 to 0.95.
		qualitySlider = new JSlider(50, 95);
		qualitySlider.setMajorTickSpacing(10);
		qualitySlider.setMinorTickSpacing(1);
		Hashtable labels;
		labels = new Hashtable();
		// Only the two ends get labels, so no numbers appear between them.
		labels.put(qualitySlider.getMinimum(), new JLabel(smallSizeText));
		labels.put(qualitySlider.getMaximum(), new JLabel(highQualityText));
		qualitySlider.setLabelTable(labels);
		qualitySlider.setPaintLabels(true);
		qualitySlider.setSnapToTicks(true);
		qualitySlider.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Compression")));

		// The order matches encoderMode in createEncoder: 0 is JPEG and 1 the raw-pixel encoders.
		final String[] imageFormats = {"JPEG", "PNG"};
		imageFormatCombo = new JComboBox(imageFormats);
		JLabel imageFormatLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", "ImageFormat"));
		imageFormatLabel.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "ImageFormat2"));
		imageFormatLabel.setLabelFor(imageFormatCombo);
		// Keeps the quality slider enabled only while JPEG is chosen.
		imageFormatCombo.addActionListener(new CompressionToggleListener(this));

		logoCheckBox = new JCheckBox();
		logoCheckBox.setText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "IncludeLogo"));
		logoCheckBox.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "IncludeLogo2"));


		JPanel fpsPanel, formatPanel, qualityPanel, logoPanel;
		formatPanel = new JPanel();
		formatPanel.add(formatLabel);
		formatPanel.add(formatCombo);
		formatPanel.add(imageFormatLabel);
		formatPanel.add(imageFormatCombo);

		fpsPanel = new JPanel();
		fpsPanel.add(fpsSlider);

		qualityPanel = new JPanel();
		qualityPanel.add(qualitySlider);

		logoPanel = new JPanel();
		logoPanel.add(logoCheckBox);

		// Top to bottom: area, separator, format row, rate, quality, logo.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(areaCombo);
		add(new JSeparator());
		add(formatPanel);
		add(fpsPanel);
		add(qualityPanel);
		add(logoPanel);

		MnemonicAssigner.INSTANCE.assignMnemonics(this);
	}


	@Override
	protected final void finalize() throws Throwable{
		super.finalize();
	}


	@Override
	public final String toString(){
		return getClass().getName();
	}


	/**
	 * Wraps the bundle text in HTML so the JLabel renders it small and centered, with each space
	 * turned into a line break; "Small size" becomes "Small<br>size".
	 */
	private static String htmlCaption(String key){
		final StringBuilder builder = new StringBuilder(64);
		builder.append("<html><center><font size=-2>");
		builder.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", key).replaceAll(" ", "<br>"));
		builder.append("</font></center>");
		return builder.toString();
	}

}
