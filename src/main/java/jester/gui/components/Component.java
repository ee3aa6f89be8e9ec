/*
 * Base of the GUI tree: a rectangle placed in its parent's coordinates that owns child components,
 * tracks visibility, hover, held and keyboard state, and passes mouse and key events down the
 * tree. Each mouse handler tests the event against this component's bounds and notifies its
 * listeners. It then shifts the event into local coordinates for the children and shifts it back
 * afterwards. Parent links are kept by addChild, removeChild and setParent, which call one
 * another. Drawing is left to subclasses.
 */
package jester.gui.components;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

public abstract class Component extends Rectangle implements ComponentParent
{	
	private static final long serialVersionUID = 1L;
			
	/**
	 * A press inside the bounds sets this and a press outside clears it; only components holding
	 * it pass key events to their listeners.
	 */
	private boolean hasKeyboard = false;
	/**
	 * Set by a press inside the bounds and cleared by the next release while visible; Button reads
	 * it to require that both the press and the release land on the button.
	 */
	private boolean isHeld = false;
	private boolean hasHover = false;
	private boolean isVisible = true;
	private boolean disabled = false;
	
	Color focusOutlineColor = null;	
	Color backgroundColor = null;
	Color outlineColor = null;
	Color hoverOutlineColor = null;
	Color hoverColor;
	Color shadowColor = null;
	float shadowXOffset = 0;
	float shadowYOffset = 0;
	
	ComponentParent parent;
	
	Vector<ComponentListener> listeners = new Vector<ComponentListener>();
	Vector<Component> children = new Vector<Component>();
	
	public Component(float x, float y, float w, float h)
	{
		super(x, y, w, h);
	}

	
	/**	Set whether or not this component and its child components should be visible.
	 * 	@param b
	 * 		If false, do not render this component and its child components, and unfocus
	 * 		this component and its child components.  If true, render this component and
	 * 		its child components on the screen.
	 */
	public void setVisible(boolean b)
	{
		isVisible = b;
		
		// Hiding drops keyboard, held and hover state so a hidden component keeps none of them;
		// showing again restores none.
		if (!b)
		{
			setHasKeyboard(false);
			setHeld(false);
			setHover(false);
		}
		
		// The flag cascades to every child, so showing a parent also shows any child that was
		// hidden on its own.
		for (Component child : children)
			child.setVisible(b);
	}
	
	public void setPosition(float x, float y)
	{
		super.setX(x);
		super.setY(y);
	}
	
	@Override
	public void setX(float x)
	{
		super.setX(x);
	}
	
	@Override
	public void setY(float y)
	{
		super.setY(y);
	}
	
	public boolean isVisible()
	{
		return isVisible;
	}
	
	public void setHasKeyboard(boolean b)
	{
		hasKeyboard = b;
	}
	
	public boolean hasKeyboard()
	{
		return hasKeyboard;
	}
	
	public void setHeld(boolean b)
	{
		isHeld = b;
	}
	
	public boolean isDisabled()
	{
		return disabled;
	}

	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	
	public boolean isHeld()
	{
		return isHeld;
	}
	
	public void setHover(boolean b)
	{
		hasHover = b;
	}
	
	public boolean hasHover()
	{
		return hasHover;
	}
	
	public void setBackgroundColor(Color c)
	{
		backgroundColor = c;
	}
	
	public void setOutlineColor(Color c)
	{	
		outlineColor = c;
		// The hover outline follows the first outline colour set; after that, later outline
		// changes leave it alone.
		if (hoverOutlineColor == null)
			hoverOutlineColor = c;
	}
	
	public Color getOutlineColor()
	{
		return outlineColor;
	}

	public void setHoverOutlineColor(Color c)
	{
		hoverOutlineColor = c;
	}
	
	public void setShadow(Color c, float x, float y)
	{
		shadowColor = c;
		shadowXOffset = x;
		shadowYOffset = y;
	}

	public void setParent(ComponentParent cp)
	{
		// Unlinking goes through the old parent's removeChild, which calls back here with null.
		ComponentParent oldParent = parent;
		parent = cp;
		if (oldParent != null)
			oldParent.removeChild(this);
	}
	
	public ComponentParent getParent()
	{
		return parent;
	}
	
	public boolean hasChild(Component c)
	{
		// Searches all descendants depth-first, not only the direct children.
		if (children.contains(c))
			return true;
		
		for (Component child : children)
			if (child.hasChild(c))
				return true;
		return false;
	}
		
	public void addChild(Component c)
	{
		// The component is detached first so it sits in one children list; c.parent is then null,
		// so setParent below has no old parent to unlink.
		if (c.parent != null)
			c.parent.removeChild(c);
		children.add(c);
		c.setParent(this);
	}
	
	public void removeChild(Component c)
	{
		children.remove(c);
		// Clearing the parent calls this removeChild once more; the second removal finds nothing,
		// and the recursion ends because parent is then null.
		c.setParent(null);
	}
	
	public void removeAllChildren()
	{
		for (int k=0; k < children.size(); k++)
			children.get(k).setParent(null);
		children.clear();
		
	}
	
	public void addListener(ComponentListener listener)
	{
		this.listeners.add(listener);
	}
	
	/**
	 * Draws nothing at this level; subclasses supply the drawing.
	 */
	public void render(Graphics g, float scale)
	{ 
		
	}
	
	public void processMousePressed(MouseEvent e)
	{		
		if (isVisible)
		{
			if (contains(e.getX(), e.getY()))
			{
				setHeld(true);
				setHasKeyboard(true);
				for (ComponentListener listener : listeners)
					listener.mousePressed(this);
			}
			else
				setHasKeyboard(false);
			
			// Children hold positions relative to this component, so the event is shifted into
			// local coordinates. With this component at (100, 50), a press at (130, 60) reaches
			// the children as (30, 10); positions are truncated to int.
			e.translatePoint(-(int)getX(), -(int)getY());
			
			// Every child gets the press, even one outside these bounds, so each child can drop
			// its keyboard focus. The array copy keeps the loop intact if a handler changes the
			// children.
			Object[] childs = children.toArray();
			for (Object child : childs)
				((Component)child).processMousePressed(e);
			
			// Undoing the shift lets the caller and later siblings see the original coordinates.
			e.translatePoint((int)getX(), (int)getY());
		}
	}
	
	public void processMouseReleased(MouseEvent e)
	{		
		if (isVisible)
		{
			// Any release clears the held flag, inside the bounds or not, so a subclass must read
			// the flag before calling this method.
			setHeld(false);
			if (contains(e.getX(), e.getY()))
			{
				for (ComponentListener listener : listeners)
					listener.mouseReleased(this);
			}
						
			e.translatePoint(-(int)getX(), -(int)getY());	
			
			Object[] childs = children.toArray();
			for (Object child : childs)
				((Component)child).processMouseReleased(e);			
			
			e.translatePoint((int)getX(), (int)getY());	
			
		}
	}
	
	public void processMouseMoved(MouseEvent e)
	{
		if (isVisible)
		{
			if (contains(e.getX(), e.getY()) && !hasHover())
				setHover(true);
			else if (!contains(e.getX(), e.getY()) && hasHover())
				setHover(false);
			if (contains(e.getX(), e.getY()))
				for (ComponentListener listener : listeners)
					listener.mouseMoved(this);
			
			Object[] childs = children.toArray();
			// Children track the pointer only while it is inside this component; otherwise only
			// the direct children lose hover and deeper descendants are not visited.
			if (contains(e.getX(), e.getY()))
			{
				e.translatePoint(-(int)getX(), -(int)getY());
				
				for (Object child : childs)
					((Component)child).processMouseMoved(e);			
				
				e.translatePoint((int)getX(), (int)getY());	
			}
			else
				for (Object child : childs)
					((Component)child).setHover(false);			
			
		}
	}
	
	public void processMouseDragged(MouseEvent e)
	{
		if (isVisible)
		{
			if (contains(e.getX(), e.getY()))
				for (ComponentListener listener : listeners)
					listener.mouseDragged(this);
				
			e.translatePoint(-(int)getX(), -(int)getY());	
			
			Object[] childs = children.toArray();
			for (Object child : childs)
				((Component)child).processMouseDragged(e);			
			
			e.translatePoint((int)getX(), (int)getY());			
		}
	}
	
	public void processKeyPressed(KeyEvent e)
	{	
		if (isVisible)
		{
			// Listeners hear a key only while this component holds the keyboard, but the recursion
			// still continues so a focused descendant receives it.
			if (hasKeyboard)
				for (ComponentListener listener : listeners)
					listener.keyPressed(this, e);
			
			for (Component child : children)
				child.processKeyPressed(e);
		}
	}

	public void processKeyReleased(KeyEvent e)
	{
		if (isVisible)
		{
			if (hasKeyboard)
				for (ComponentListener listener : listeners)
					listener.keyReleased(this, e);
			
			for (Component child : children)
				child.processKeyReleased(e);
		}
	}
		
}
