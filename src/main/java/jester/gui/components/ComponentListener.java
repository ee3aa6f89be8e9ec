/*
 * Callbacks a Component fires: mouse callbacks only when the pointer is inside it, key callbacks
 * only while it holds the keyboard.
 */
package jester.gui.components;

import java.awt.event.KeyEvent;

public interface ComponentListener
{
	public void mousePressed(Component component);	
	public void mouseReleased(Component component);	
	public void mouseMoved(Component component);	
	public void mouseDragged(Component component);	
	public void keyPressed(Component component, KeyEvent e);
	public void keyReleased(Component component, KeyEvent e);
}
