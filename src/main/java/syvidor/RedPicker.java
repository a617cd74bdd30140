/*
 * Swatch grid built from four colors whose red is fixed at luminance while green and blue take 0
 * or 255; the defaults are 255 and 16 x 16.
 */
package syvidor;

import java.awt.Color;

public final class RedPicker extends SwatchPanel{

	public RedPicker(){
		this (255, 16, 16);
	}


	public RedPicker(int luminance, int rows, int cols){
		super(
			new ColorGrid(rows, cols,
				new Color(luminance, 255, 255),
				new Color(luminance, 0, 255),
				new Color(luminance, 255, 0),
				new Color(luminance, 0, 0)
			)
		);
	}

}
