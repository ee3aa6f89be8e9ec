/*
 * Shows only the shared menu background and any children, adds no buttons of its own, ignores
 * button presses, and returns to the main menu on any key.
 */
package jester.gui;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import jester.config.Core;
import jester.gui.components.Button;
import jester.gui.components.ButtonListener;
import jester.gui.components.Screen;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class HelpScreen extends Screen implements ButtonListener {

	public HelpScreen() {
		
	}
	
	/**
	 * This does not call this(), but the no-argument constructor is empty, so nothing is skipped.
	 */
	public HelpScreen ( Screen parent ) {
		this.parent = parent;
	}

	
	@Override
	public synchronized void render( Graphics g, float availableWidth, float availableHeight ) {
		drawBackground( g, Core.mm_background, new Color( 80, 80, 80 ), null, availableWidth, availableHeight, false, true );
		setupScreen( availableWidth, availableHeight );
				
		renderChildren( g );
		restoreScreen();
	}

	
	@Override
	public void keyPressed( KeyEvent e ) {
		// Any key leaves the help screen; SHOW_MAIN_MENU is passed as-is, like on the about screen.
		DisplayManager.helpScreenRequestsAction( DisplayManager.SHOW_MAIN_MENU );
	}
	
	/**
	 * Left empty because this screen registers no buttons of its own.
	 */
	@Override
	public void buttonPressed( Button b, InputEvent event ) {
		
	}

}
