package jester.gui.swing;

import java.awt.Color;

/** This thread causes the field to blink a certain color and then back to another color. */
class BackgroundBlinker extends Thread
{
	/** The text field this blinker is associated with. */
	KeyConfigField field;
	/** The colors we need. */
	Color bc, fc, uc;
	/** The number of blinks to do. Usually set to 3. */
	int blinkCount = 3;
	/** How long the blink lasts for, 100 miliseconds is typical. */
	int blinkLength = 100;
	/**
	 * Polled once per cycle by the thread; set from another thread with no volatile or locking, so
	 * the run loop may not see the change right away.
	 */
	boolean stopBlinking;
	
	/**
	 * Constructs a blinker.
	 * @param field The field to blink.
	 * @param blinkColor The color we will blink to.
	 * @param focusedColor The color we will revert to if the field is focused, after blinking.
	 * @param unfocusedColor The color we will revert to if the field is unfocused, after blinking.
	 * @param blinkCount The number of times to change the color and back.
	 */
	public BackgroundBlinker(KeyConfigField field, Color blinkColor, Color focusedColor, Color unfocusedColor, int blinkCount)
	{
		bc = blinkColor;
		fc = focusedColor;
		uc = unfocusedColor;
		this.field = field;
		this.blinkCount = blinkCount;
	}
	
	/**
	 * Each cycle paints the blink color, waits blinkLength ms, restores, and waits again, so 3
	 * blinks at 100 ms take about 600 ms. An interrupt only cuts one wait short and the loop keeps
	 * going.
	 */
	public void run()
	{
		for(int i=0;i<blinkCount;++i)
		{
			if(stopBlinking)
			{
				// A stop request restores the resting color at once, picked by current focus,
				// before leaving.
				field.setBackground(field.isFocusOwner() ? fc : uc);
				return;
			}
			field.setBackground(bc);
			try
			{
				sleep(blinkLength);
			}
			catch (InterruptedException e)
			{
				System.out.println("Error blinking the key input field, no big deal.");
				e.printStackTrace();
			}
			field.setBackground(field.isFocusOwner() ? fc : uc);
			try
			{
				sleep(blinkLength);
			}
			catch (InterruptedException e)
			{
				System.out.println("Error blinking the key input field, no big deal.");
				e.printStackTrace();
			}
		}
	}
	
	public void stopBlinking()
	{
		stopBlinking = true;
	}
}
