/*
 * On mouse press, looks up the swatch under the pointer in the chooser's bluePicker. A hit becomes
 * the selected color and is also recorded in the recent swatches; a null result changes nothing.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PrimaryColorPickListener extends MouseAdapter{

	private PaletteChooserPanel chooser;


	PrimaryColorPickListener(PaletteChooserPanel chooser){
		this.chooser = chooser;
	}


	@Override
	public final void mousePressed(MouseEvent event){
		Color color = chooser.bluePicker.colorAt(event.getX(), event.getY());
		if (color != null){
			chooser.getColorSelectionModel().setSelectedColor(color);
			chooser.recentSwatches.addRecent(color);
		}
	}

}
