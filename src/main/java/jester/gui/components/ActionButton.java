/*
 * A Button that carries an integer action code, fixed at construction, so one listener can tell
 * buttons apart through getAction().
 */
package jester.gui.components;

public class ActionButton extends Button
{
	private static final long serialVersionUID = 1L; 
	private int action;	 

	public ActionButton(String text, int action, 
		float textHeight, float x, float y, float w, float h)
	{
		   super(text, textHeight, x, y, w, h);
		   this.action = action;	
	}

	public ActionButton(SmartImage image, int action, 
		float x, float y, float w, float h)
	{
		super(image, x, y, w, h);
		this.action = action;
	}

	public int getAction()
	{
		return action;
	}
}
