/*
 * A Label that reports clicks to ButtonListeners. A click counts only when a press inside the
 * button left it held and the mouse is then released inside it while it is visible.
 */
package jester.gui.components;

import java.awt.event.MouseEvent;
import java.util.Vector;

public class Button extends Label
{	
	private static final long serialVersionUID = 1L; 

	Vector<ButtonListener> buttonListeners = new Vector<ButtonListener>();

	public Button(String text, 
		float textHeight, float x, float y, float w, float h)
	{
		super(text, textHeight, x, y, w, h);
	}
	
	public Button(SmartImage image, 
		float x, float y, float w, float h)
	{
		super(image, x, y, w, h);
	}
	

	public Button(float x, float y, float w, float h)
	{
		super(x, y, w, h);
	}
	
	public void addButtonListener(ButtonListener listener)
	{
		buttonListeners.add(listener);
	}
	
	public void removeButtonListener(ButtonListener listener)
	{
		buttonListeners.remove(listener);
	}

	public void processMouseReleased(MouseEvent e)
	{
		if (isHeld() && isVisible() && contains(e.getX(), e.getY()))
		{
			// The listeners are copied first, so a listener can add or remove listeners during its
			// callback.
			Object[] listeners = buttonListeners.toArray();
			for (int k=0; k < listeners.length; k++)
				((ButtonListener)listeners[k]).buttonPressed(this, e);
		}
			
		// This must run after the check above, because the base handler clears the held flag.
		super.processMouseReleased(e);
	}

}
