package jester.gui;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import jester.config.Core;
import jester.gui.components.Button;
import jester.gui.components.ButtonListener;
import jester.gui.components.Label;
import jester.gui.components.Screen;
import jester.gui.components.TextBox;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/**
 * The overlay screen will prompt the user to enter their name for creating a new player.
 * 
 */
public class NamePromptOverlay extends Screen implements ButtonListener{

	private static final long serialVersionUID = 1L;

	public static final int PROMPT_WIDTH = 360;

	public static final int PROMPT_HEIGHT = 140;

	Label label;
	TextBox nameInput;
	Button okButton;
	Color backgroundColor = new Color(0, 0, 0, 150);
	float promptX;
	float promptY;
	String title = "New Player";

	/**
	 * Centers the prompt from the screen size known at construction, e.g. a width of 800 gives
	 * (800 - 360) / 2 = 220.
	 */
	public NamePromptOverlay(){
		// Create relative location of prompt
		promptX = (width - PROMPT_WIDTH)/2;
		promptY = (height - PROMPT_HEIGHT)/2;

		// Create instruction
		label = new Label("Please enter your first name", 20, promptX + 0, promptY + 35, PROMPT_WIDTH , 25);
		label.setJustification(Label.CENTER);
		addChild(label);

		// Create a textbox for name input
		nameInput = new TextBox(promptX + 60, promptY + 70, 240, 25);		
		nameInput.setBackgroundColor(Color.gray);
		addChild(nameInput);

		// Create ok button
		okButton = new Button("Ok!", 20, promptX + 130, promptY + 105, 100, 25);
		okButton.setBackgroundColor(Color.gray);
		addChild(okButton);

		// Adding listener will catch clicks for ok
		okButton.addButtonListener(this);
	}

	public void render(Graphics g, float viewWidth, float viewHeight) {
		// Re-claimed every frame so the text box keeps keyboard focus while the overlay is shown.
		nameInput.setHasKeyboard(true);

		// Darken the rest of the screen
		Renderer.fillRectangle(g, 0, 0, viewWidth, viewHeight, backgroundColor, 1);

		setupScreen(viewWidth, viewHeight);

		// Draw a box under the name input

		Renderer.fillRectangle(g, promptX, promptY, PROMPT_WIDTH, PROMPT_HEIGHT, backgroundColor, scale);
		Renderer.drawRectangle(g, promptX, promptY, PROMPT_WIDTH, PROMPT_HEIGHT, Color.cyan, scale);

		// Draw titlebar
		Renderer.fillRectangle(g, promptX, promptY, PROMPT_WIDTH, 30, Color.gray, scale);
		Renderer.drawRectangle(g, promptX, promptY, PROMPT_WIDTH, PROMPT_HEIGHT, Color.cyan, scale);

		// Draw a title on the box
		Renderer.drawCenteredString(g, title, Core.coreFont, 24, promptX + PROMPT_WIDTH/2, promptY, scale);

		renderChildren(g);

		restoreScreen();
	}

	/**
	 * Empty or null names are ignored, leaving the prompt open; the box is cleared after a name is
	 * accepted so the next prompt starts blank.
	 */
	private void setName(){
		if ((nameInput.getText() != null)
				&& !nameInput.getText().equals("")){
			DisplayManager.namePromptOverlayNameEntered(nameInput.getText());
			nameInput.setText("");
		}
	}

	public void buttonPressed(Button b, InputEvent e) {
		if (b == okButton){
			setName();
		}
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER){
			setName();
		}
	}


	public void setTitle(String title) {
		this.title = title;
	}
}
