/*
 * Keeps a slider's tooltip in step with its position: on each change it shows a localized bias
 * label, an equals sign and the slider's current integer value.
 */
package syvidor;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BiasSliderListener implements ChangeListener {
	private JSlider slider;

	BiasSliderListener(JSlider slider) {
		this.slider = slider;
	}

	@Override
	public final void stateChanged(ChangeEvent evt) {
		this.slider.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Bias") + "=" + this.slider.getValue());
	}
}
