/*
 * A grid button bound to a level-system curve and category. Unless a VariationSwitch is attached
 * or showIndicator is off, it draws a small status circle near its right edge. The circle is
 * filled with onColor when the indicator is on and with a faded copy when it is off, and it is
 * outlined in onColor.
 */
package jester.gui.components;

import jester.gui.Renderer;
import jester.singleplayer.SPLevelSystem;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Circle;

public class GridButton extends Button
{
	private static final long serialVersionUID = 1L;

	private final SPLevelSystem.Curve curve;
	private final SPLevelSystem.Category category;
	private VariationSwitch variationSwitch;
	private boolean indicatorStatus = false;
	
	Color offColor = Color.darkGray;
	Color onColor;
	
	float indicatorR = 2.5f;
	/**
	 * Computed once from the size at construction: 4 units in from the right edge and vertically
	 * centred, relative to the button's origin, so a later resize does not move it.
	 */
	float indicatorX = getWidth() - 4;
	float indicatorY = getHeight() /2;
	
	public boolean showIndicator = true;
	
	public GridButton(String displayName, 
		SPLevelSystem.Curve curve, SPLevelSystem.Category category, 
		float textHeight, float x, float y, float w, float h, Color onColor)
	{
		super(displayName, textHeight, x, y, w, h);
		this.category = category;
		this.curve = curve;
	
		this.onColor = onColor;
		// Only the alpha changes, by -0.8, so an opaque onColor gives an off fill with alpha 0.2.
		this.offColor = onColor.addToCopy(
			new Color(0, 0, 0, -0.8f));
	}
	
	public GridButton(String displayName, 
		SPLevelSystem.Curve curve, SPLevelSystem.Category category, 
		float textHeight, float x, float y, float w, float h)
	{
		// This constructor leaves onColor unset and offColor at dark gray.
		super(displayName, textHeight, x, y, w, h);
		this.category = category;
		this.curve = curve;
	}
	
	public void setVariationSwitch(VariationSwitch ds)
	{
		variationSwitch = ds;
	}
	
	public VariationSwitch getVariationSwitch()
	{
		return variationSwitch;
	}
	
	public SPLevelSystem.Category getCategory()
	{
		return category;
	}
	
	public SPLevelSystem.Curve getCurve()
	{
		return curve;
	}
	
	public void setIndicator(boolean status)
	{
		indicatorStatus = status;
	}
	
	public void render(Graphics g, float scale)
	{
		if (isVisible())
		{
			super.render(g, scale);
			if (variationSwitch == null && showIndicator)
			{
				Color color = (indicatorStatus) ? onColor : offColor;
				Renderer.fillCircle(g, new Circle(
					getX() + indicatorX, getY() + indicatorY, indicatorR), color, scale);

				Renderer.drawCircle(g, new Circle(getX()  + indicatorX, getY() + indicatorY, indicatorR), 
					onColor, scale);
				
			}
		}
	}
}
