package jester.gui.components;

import java.awt.event.InputEvent;

import jester.gui.Renderer;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

public class ScrollPane extends Component implements ButtonListener {
	private static final long serialVersionUID = 1L;

	/**
	 * These initialisers run after the superclass constructor sets the size, so they use the
	 * size given to the constructor.
	 */
	private float scrollHeight = getHeight();
	private float scrollWidth = 20;

	private float scrollX = getWidth() - scrollWidth;
	private float scrollY = 0;

	Button scrollUp = new ScrollButton(ScrollButton.Direction.UP, this.scrollX,
			this.scrollY, scrollWidth, scrollWidth);
	Button scrollDown = new ScrollButton(ScrollButton.Direction.DOWN,
			scrollX, scrollY + scrollHeight - scrollWidth,
			scrollWidth, scrollWidth);
	Label scrollBar = new Label(scrollX, scrollY + scrollWidth,
			scrollWidth, scrollHeight - scrollWidth * 2);

	boolean showScrollBar = false;

	// Every time we press the 'up/down' arrows on the scroll bar, this is
	// how much we scroll by.
	private float clickYOffset = 48;

	Color backgroundColor = new Color(0, 0, 0, 150);

	public ScrollPane(float x, float y, float w, float h) {
		super(x, y, w, h);
		setupScrollButton(scrollUp);
		setupScrollButton(scrollDown);
		setScrollBar(scrollBar);
	}

	private void setupScrollButton(Button b) {
		b.setBackgroundColor(Color.lightGray);
		b.setOutlineColor(Color.black);
		b.addButtonListener(this);
		b.setVisible(false);
		addChild(b);
	}

	private void setScrollBar(Label b) {
		b.setBackgroundColor(Color.lightGray);
		b.setOutlineColor(Color.black);
		b.setVisible(false);
		addChild(b);
	}

	public float getScrollWidth() {
		return scrollWidth;
	}

	@Override
	public void addChild(Component c) {
		// The scroll controls are added from the constructor, which goes through this override, so
		// children.get(0) always exists here.
		super.addChild(c);

		// If the scroll bar is already showing, we just need to update our
		// width.
		if (this.showScrollBar)
			c.setWidth(c.getWidth() - this.scrollWidth);
		else {
			// Otherwise we need to see if we need to add the scroller.
			float minY = this.children.get(0).getY();
			float maxY = this.children.get(0).getY() + this.children.get(0).getHeight();
			for (Component child : this.children) {
				if (child.getY() < minY)
					minY = child.getY();
				if (child.getY() + child.getHeight() > maxY)
					maxY = child.getY() + child.getHeight();
			}
			float contentHeight = maxY - minY;
			// The scrollbar is shown once the content span, from the topmost child top to the
			// lowest child bottom, is taller than the pane; every other child is then narrowed.
			if (contentHeight > this.getHeight()) {
				// If we get in here, we need to enable the scrollbar.
				this.showScrollBar = true;
				this.scrollUp.setVisible(true);
				this.scrollDown.setVisible(true);
				this.scrollBar.setVisible(true);
				for (Component child : this.children) {
					if (child != this.scrollUp && child != this.scrollDown && child != this.scrollBar) {
						child.setWidth(child.getWidth() - this.scrollWidth);
					}
				}
			}
		}
	}

	@Override
	public void removeChild(Component c) {
		super.removeChild(c);
		// children.get(0) assumes the list is never empty, which holds while the scroll controls
		// stay children.
		float minY = this.children.get(0).getY();
		float maxY = this.children.get(0).getY() + this.children.get(0).getHeight();
		for (Component child : this.children) {
			if (child.getY() < minY)
				minY = child.getY();
			if (child.getY() + child.getHeight() > maxY)
				maxY = child.getY() + child.getHeight();
		}
		float contentHeight = maxY - minY;
		// Shrinking back only undoes an earlier narrowing, so widths are restored exactly once.
		if (this.showScrollBar && contentHeight <= this.getHeight()) {
			// If we get in here, we need to stop showing the scrollbar.
			this.showScrollBar = false;
			this.scrollUp.setVisible(false);
			this.scrollDown.setVisible(false);
			this.scrollBar.setVisible(false);
			for (Component child : this.children) {
				if (child != this.scrollUp && child != this.scrollDown && child != this.scrollBar) {
					child.setWidth(child.getWidth() + this.scrollWidth);
				}
			}
		}
	}

	@Override
	public void removeAllChildren() {
		super.removeAllChildren();
		this.showScrollBar = false;
		this.scrollUp.setVisible(false);
		this.scrollDown.setVisible(false);
		this.scrollBar.setVisible(false);
		// The scroll controls are added back so the pane keeps its controls and get(0) keeps
		// working.
		this.addChild(scrollUp);
		this.addChild(scrollDown);
		this.addChild(scrollBar);
	}

	synchronized public void render(Graphics g, float scale) {
		// Draw panel, enabling clipping.
		if (backgroundColor != null)
			Renderer.fillRectangle(g, this, backgroundColor, scale);
		Rectangle previousWorldClip = g.getWorldClip();
		// The clip is set in scaled pixels, so content scrolled out of view is cut off.
		g.setWorldClip(getX() * scale, getY() * scale, getWidth() * scale, getHeight() * scale);

		GL11.glPushMatrix();
		GL11.glTranslatef(getX() * scale, getY() * scale, 0);

		// Content is drawn first and the controls last, so the bar stays on top of the content.
		for (Component child : this.children) {
			if (child.equals(this.scrollUp) || child.equals(this.scrollDown) ||
					child.equals(this.scrollBar))
				continue;

			child.render(g, scale);
		}

		this.scrollBar.render(g, scale);
		this.scrollUp.render(g, scale);
		this.scrollDown.render(g, scale);

		GL11.glPopMatrix();
		if (outlineColor != null)
			Renderer.drawRectangle(g, this, outlineColor, scale);
		g.setWorldClip(previousWorldClip);
	}

	public void ensureVisible(Component makeSureImVisible) {
		// Steps are whole clickYOffset amounts, so the target may overshoot; a component taller
		// than the pane ends with its top above the pane.
		while (makeSureImVisible.getY() < 0)
			for (Component child : this.children) {
				if (child == this.scrollUp || child == this.scrollDown || child == this.scrollBar)
					continue;
				child.setY(child.getY() + clickYOffset);
			}
		while (makeSureImVisible.getY() + makeSureImVisible.getHeight() > this.getHeight())
			for (Component child : this.children) {
				if (child == this.scrollUp || child == this.scrollDown || child == this.scrollBar)
					continue;
				child.setY(child.getY() - clickYOffset);
			}
	}

	@Override
	public synchronized void buttonPressed(Button b, InputEvent ie) {
		// This is hacky, but we need to get the lower and upper bounds of the
		// scrollable area.
		float minY = this.children.get(0).getY();
		float maxY = this.children.get(0).getY() + this.children.get(0).getHeight();
		for (Component child : this.children) {
			if (child.getY() < minY)
				minY = child.getY();
			if (child.getY() + child.getHeight() > maxY)
				maxY = child.getY() + child.getHeight();
		}
		// Adjust how far to scroll based on how close to the end we are.
		float desiredOffset = 0;
		if (b == this.scrollUp) {
			desiredOffset = clickYOffset;
			// Capped to the hidden part above; for example minY=-30 allows a scroll of 30, not 48.
			float upAvailable = -Math.min(0, minY);
			if (desiredOffset > upAvailable)
				desiredOffset = upAvailable;
		} else if (b == this.scrollDown) {
			desiredOffset = -clickYOffset;
			// A negative value that caps the scroll down to the overflow below the pane.
			float downAvailable = -Math.max(0, maxY - this.getHeight());
			if (desiredOffset < downAvailable)
				desiredOffset = downAvailable;
		}
		// Shift everything.
		for (Component child : this.children) {
			if (child == this.scrollUp || child == this.scrollDown || child == this.scrollBar)
				continue;
			child.setY(child.getY() + desiredOffset);
		}
	}
}
