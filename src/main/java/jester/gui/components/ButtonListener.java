package jester.gui.components;

import java.awt.event.InputEvent;

/**
 * Receives a completed click on a Button; the button is passed so one listener can serve several
 * buttons.
 */
public interface ButtonListener
{
	/***
	 * Handle a button press.
	 * 
	 * @param button the button that was pressed
	 * @param e the mouse event for the button press
	 */
	public void buttonPressed(Button button, InputEvent e);
}
