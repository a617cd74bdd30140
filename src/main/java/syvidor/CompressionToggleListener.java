/*
 * On each image-format selection, enables the quality slider only for index 0 (JPEG); the encoders
 * chosen for index 1 never read quality.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CompressionToggleListener implements ActionListener{

	private MovieOptionsPanel panel;


	CompressionToggleListener(MovieOptionsPanel panel){
		this.panel = panel;
	}


	@Override
	public final void actionPerformed(ActionEvent event){
		panel.qualitySlider.setEnabled(panel.imageFormatCombo.getSelectedIndex() == 0);
	}

}
