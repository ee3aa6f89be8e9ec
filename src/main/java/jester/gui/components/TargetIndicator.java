/*
 * Draws three round lamps in a row inside a gray, white-outlined box. Each lamp uses its own color
 * from onColor when its status is true, and dark gray otherwise. Lamp positions are fixed when the
 * object is built, from the size given to the constructor. Three Buttons, added as children, split
 * the box into horizontal thirds.
 */
package jester.gui.components;

import jester.gui.Renderer;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Circle;

public class TargetIndicator extends Component {
	private static final long serialVersionUID = 1L;

	int indicatorCount = 3;
	/**
	 * render reads indicatorCount entries from this array, from onColor and from the position
	 * arrays, so onColor needs at least three colors.
	 */
	boolean[] indicatorStatus = new boolean[3];

	Color offColor = Color.darkGray;
	Color[] onColor;

	/**
	 * These use the size that the Component constructor set, because field initialisers run
	 * after the superclass constructor.
	 */
	float[] indicatorX = new float[] {
			1.0f / 6.0f * width,
			width / 2,
			5.0f / 6.0f * width
	};
	/**
	 * Every lamp sits just below the vertical middle; a height of 10 gives y 5.2.
	 */
	float[] indicatorY = new float[] {
			height / 2 + 0.2f,
			height / 2 + 0.2f,
			height / 2 + 0.2f
	};
	float[] indicatorR = new float[] {
			2.6f,
			2.6f,
			2.6f
	};

	// One button per third of the indicator's height.
	Button[] buttons = new Button[3];

	public TargetIndicator(float x, float y, float w, float h, Color[] onColor) {
		super(x, y, w, h);
		for (int k = 0; k < buttons.length; k++) {
			// Button positions are relative to this component; with h = 30 they start at y 0, 10
			// and 20, each 10 tall and full width.
			buttons[k] = new Button(0, h / 3 * k, w, h / 3);
			addChild(buttons[k]);
		}
		this.onColor = onColor;
	}

	public int getCount() {
		return indicatorCount;
	}

	/**
	 * indicator must be 0, 1 or 2.
	 */
	public void setSwitchStatus(int indicator, boolean status) {
		indicatorStatus[indicator] = status;
	}

	@Override
	public void render(Graphics g, float scale) {
		if (isVisible()) {
			Renderer.fillRectangle(g, this, Color.gray, scale);
			Renderer.drawRectangle(g, this, Color.white, scale);

			for (int k = 0; k < this.indicatorCount; k++) {
				Color color = indicatorStatus[k] ? onColor[k] : offColor;
				// Lamp offsets are added to the component's position, and fill and outline use the
				// same color.
				Renderer.fillCircle(g, new Circle(getX() + this.indicatorX[k],
						getY() + this.indicatorY[k], this.indicatorR[k]),
						color, scale);
				Renderer.drawCircle(g, new Circle(getX() + this.indicatorX[k],
						getY() + this.indicatorY[k], this.indicatorR[k]),
						color, scale);
			}
		}
	}
}
