package jester.gui.components;

import java.awt.event.InputEvent;

import jester.gui.Renderer;
import jester.singleplayer.SPScreen;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Circle;

/**
 * A switch with a column of three selectable indicators that can each be turned on or off
 */
public class VariationSwitch extends Component implements ButtonListener {
	private static final long serialVersionUID = 1L;
	
	int indicatorCount = 3;
	boolean[] indicatorStatus = new boolean[indicatorCount];
	
	int selectedIndicator = 0;
	
	Color[] offColor;
	Color[] onColor;
	
	/**
	 * These use width and height as the superclass constructor set them, before the fields are
	 * initialised, so each indicator's position is fixed then.
	 */
	float[] indicatorX = {width/2, width/2, width/2};
	float[] indicatorY = {1.f/6*height, height/2, 5.f/6*height};
	float[] indicatorR = { 2.5f, 2.5f, 2.5f };
	
	/**
	 * One full-width button per third of the height, top to bottom; button k picks indicator k.
	 */
	Button[] buttons = new Button[3];
	
	/**
	 * Create a new switch with three indicators.
	 * 
	 * @param x x location
	 * @param y y location
	 * @param w width
	 * @param h height
	 * @param onColor this is an array that represents the color of each indicator
	 */
	public VariationSwitch(float x, float y, float w, float h, Color[] onColor) {
		super(x, y, w, h);
		
		for (int k=0; k<buttons.length; k++) {
			buttons[k] = new Button(0, h/3.f*k, w, h/3.f);
			addChild(buttons[k]);
			buttons[k].addButtonListener(this);
		}
		
		this.onColor = onColor;
		// Each off color is the on color with 0.8 taken from alpha, giving a faint version of the
		// same hue.
		offColor = new Color[onColor.length];
		
		for (int k=0; k<onColor.length; k++) {
			offColor[k] = onColor[k].addToCopy(new Color(0, 0, 0, -.8f));
		}
	}
	
	public void setSelection(int selection) {
		selectedIndicator = selection;
	}
	
	public int getSelection() {
		return selectedIndicator;
	}
	
	public int getCount() {
		return indicatorCount;
	}
	
	public void setSwitchStatus(int indicator, boolean status) {
		// indicator must be between 0 and indicatorCount - 1, or the array access throws.
		indicatorStatus[indicator] = status;
	}
	
	@Override
	public void render(Graphics g, float scale) {
		if (isVisible()) {
			// A black rectangle offset by (2, 3) behind the body acts as a drop shadow.
			Renderer.fillRectangle(g, x+2, y+3, width, height, Color.black, scale);
			Renderer.fillRectangle(g, this, Color.gray, scale);
			Renderer.drawRectangle(g, this, Color.black, scale);
			
			for (int k=0; k<indicatorCount; k++) {
				Color color = indicatorStatus[k]?onColor[k]:offColor[k];
				Renderer.fillCircle(g, new Circle(getX()+indicatorX[k], getY()+indicatorY[k], indicatorR[k]), color, scale);
				Renderer.drawCircle(g, new Circle(getX()+indicatorX[k], getY()+indicatorY[k], indicatorR[k]), onColor[k], scale);
			}
			
			// The selected indicator gets a cyan ring drawn over its own outline.
			Renderer.drawCircle(g, 
					new Circle(getX()+indicatorX[selectedIndicator], getY()+indicatorY[selectedIndicator],  indicatorR[selectedIndicator]),
					Color.cyan, scale);
		}
	}
	@Override
	public void buttonPressed(Button b, InputEvent e) {
		// The parent must be an SPScreen; any other parent throws a ClassCastException on press.
		for (int k=0; k<buttons.length; k++) {
			if (b == buttons[k]) {
				((SPScreen)getParent()).variationSwitchChanged(this, k, e);
			}
		}
	}
}
