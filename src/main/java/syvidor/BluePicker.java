/*
 * Swatch grid built from four colors whose blue is fixed at luminance while red and green take 0
 * or 255; the defaults are 255 and 16 x 16.
 */
package syvidor;

import java.awt.Color;

public final class BluePicker extends SwatchPanel{

	public BluePicker(){
		this (255, 16, 16);
	}


	public BluePicker(int luminance, int rows, int cols){
		super(
			new ColorGrid(rows, cols,
				new Color(255, 255, luminance),
				new Color(0, 255, luminance),
				new Color(255, 0, luminance),
				new Color(0, 0, luminance)
			)
		);
	}

}
