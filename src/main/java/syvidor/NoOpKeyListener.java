/*
 * Key listener whose keyPressed ignores every event; MovieCreationAction adds it to the window
 * content when recording is set up.
 */
package syvidor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class NoOpKeyListener extends KeyAdapter{

	@Override
	public final void keyPressed(KeyEvent event){
		// 什么都不做
	}

}
