/*
 * On mouse press, selects the color under the pointer in the chooser's recent swatches. Unlike the
 * primary listener it does not add the color to the recents again, and a null hit changes nothing.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SecondaryColorPickListener extends MouseAdapter{

	private PaletteChooserPanel chooser;


	SecondaryColorPickListener(PaletteChooserPanel chooser){
		this.chooser = chooser;
	}


	@Override
	public final void mousePressed(MouseEvent event){
		Color color = chooser.recentSwatches.colorAt(event.getX(), event.getY());
		if (color != null){
			chooser.getColorSelectionModel().setSelectedColor(color);
		}
	}

}
