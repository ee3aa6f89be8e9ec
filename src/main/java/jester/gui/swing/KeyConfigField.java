package jester.gui.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import jester.config.ConfigManager;
import jester.config.KeyConfig;
import jester.config.KeyConfig.Key;

/**
 * A special text field that listens for key presses and updates the keyConfig accordingly while displaying
 * what key was pressed. Keep in mind that it is only here to make a pretty GUI, not to actually control the keys.
 */
class KeyConfigField extends JTextField implements KeyListener, FocusListener
{
	private static final long serialVersionUID = 1L;
	
	/** Color this text field is when selected. */
	Color selectedColor;
	
	/** Color this text field is when it's not selected. */
	Color notSelectedColor;
	
	/** Color this text field flashes when the user tries to assign a reserved key to something. */
	Color invalidEntryColor = new Color(230,80,80);
	
	/** Color used when swapping keys. */
	Color swapColor = new Color(190,190,255);
	
	/** ID of the player this field was created for. */
	int playerID;
	
	/** Index for the given keyConfig object */
	int eventIndex;
	
	/** This blinker handles the blinking colors of this field when it is pressed if an invalid key is pressed. */
	BackgroundBlinker invalidBlinker;
	
	KeyConfigPanel parent;
	
	public KeyConfigField(KeyConfigPanel parent, int width, int playerID, int eventIndex)
	{
		super(width);
		this.playerID = playerID;
		this.eventIndex = eventIndex;
		this.parent = parent;
		
		setHorizontalAlignment(CENTER);
		addKeyListener(this);
		addFocusListener(this);
		// Both colors are captured from the default background, so selected and unselected look
		// the same unless changed later.
		selectedColor = getBackground();
		setEditable(false);
		notSelectedColor = getBackground();
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		updateDisplay();
	}
	
	/**
	 * Store the given value for whatever value/event this text field represents.
	 * @param keyCode The keyCode to store.
	 * @param keyLocation The keyLocation to store.
	 */
	public void setValue(int keyCode, int keyLocation)
	{
		// Reads and writes the key config of the player given by playerID.
		KeyConfig config = ConfigManager.getPlayer(playerID).keyConfig;		
		for(Key an : Key.values())
		{
			// If this keyCode+keyLocation is already assigned to something, swap places with the value we are changing.
			if(an.ordinal() != eventIndex && config.keyCode[an.ordinal()] == keyCode && config.location[an.ordinal()] == keyLocation)
			{
				// Swap keyCode and location.
				config.keyCode[an.ordinal()] = config.keyCode[eventIndex];
				// A clash swaps keys instead of leaving a duplicate: the other action takes this
				// field's old key, and both fields flash swapColor once.
				config.location[an.ordinal()] = config.location[eventIndex];
				parent.updateDisplay();
				
				BackgroundBlinker swapBlinker1 = new BackgroundBlinker(this, swapColor, selectedColor, notSelectedColor, 1);
				BackgroundBlinker swapBlinker2 = new BackgroundBlinker(parent.getKeyConfigField(an.ordinal()), swapColor, selectedColor, notSelectedColor, 1);
				swapBlinker1.start();
				swapBlinker2.start();
			}
		}
		
		// This is written after the swap loop, so the loop sees this action's old key.
		config.keyCode[eventIndex] = keyCode;
		config.location[eventIndex] = keyLocation;
		updateDisplay();
	}
	
	/** Updates what this text field looks like according to current configuration. */
	public void updateDisplay()
	{
		KeyConfig config = ConfigManager.getPlayer(playerID).keyConfig;
		int keyCode = config.keyCode[eventIndex];
		int keyLocation = config.location[eventIndex];
		String name = KeyEvent.getKeyText(keyCode);
		// getKeyText labels unmapped codes with a "Unknown keyCode" string, shown here as
		// Unassigned.
		if(name.matches(".*Unknown keyCode.*"))
			name = "Unassigned";
		// Numpad keys report the same key text as the regular keys, so name them explicitly.
		else if(keyCode == KeyEvent.VK_LEFT && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Left";
		else if(keyCode == KeyEvent.VK_RIGHT && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Right";
		else if(keyCode == KeyEvent.VK_UP && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Up";
		else if(keyCode == KeyEvent.VK_DOWN && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Down";
		else if(keyCode == KeyEvent.VK_HOME && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Home";
		else if(keyCode == KeyEvent.VK_PAGE_UP && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Page Up";
		else if(keyCode == KeyEvent.VK_PAGE_DOWN && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Page Down";
		else if(keyCode == KeyEvent.VK_END && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad End";
		else if(keyCode == KeyEvent.VK_CLEAR && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Clear";
		else if(keyCode == KeyEvent.VK_INSERT && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Insert";
		else if(keyCode == KeyEvent.VK_DELETE && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Delete";
		else if(keyCode == KeyEvent.VK_ENTER && keyLocation == KeyEvent.KEY_LOCATION_NUMPAD)
			name = "Numpad Enter";
		
		setText(name);
	}

	public void keyPressed(KeyEvent e)
	{
		// Enter and F10 can't be assigned, and Escape only to the pause button; blink to reject them.
		if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_F10 || (e.getKeyCode() == KeyEvent.VK_ESCAPE && eventIndex != Key.PAUSE.ordinal()))
		{
			// The previous blinker is replaced without being stopped, so only the newest one can
			// be stopped when focus is lost.
			invalidBlinker = new BackgroundBlinker(this, invalidEntryColor, selectedColor, notSelectedColor, 3);
			invalidBlinker.start();
		}
		else
		{
			setValue(e.getKeyCode(), e.getKeyLocation());
		}
	}
	
	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void focusGained(FocusEvent arg0)
	{
		setBackground(selectedColor);
	}

	public void focusLost(FocusEvent e)
	{
		// Stops a running invalid-key blink so it can't repaint the selected color after focus has
		// left.
		if(invalidBlinker != null && invalidBlinker.isAlive())
			invalidBlinker.stopBlinking();
		setBackground(notSelectedColor);
	}
}
