/*
 * Swatch grid built from four colors whose green is fixed at luminance while red and blue take 0
 * or 255; the defaults are 255 and 16 x 16.
 */
package syvidor;

import java.awt.Color;

public final class GreenPicker extends SwatchPanel{

	public GreenPicker(){
		this (255, 16, 16);
	}


	public GreenPicker(int luminance, int rows, int cols){
		super(
			new ColorGrid(rows, cols,
				new Color(255, luminance, 255),
				new Color(255, luminance, 0),
				new Color(0, luminance, 255),
				new Color(0, luminance, 0)
			)
		);
	}

}
