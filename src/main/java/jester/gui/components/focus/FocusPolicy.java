/*
 * Abstract contract for keyboard navigation among components: keyPressed turns a key into a newly
 * hovered component, and the other methods query hover, first items, membership and wrapping.
 */
package jester.gui.components.focus;

import java.awt.event.KeyEvent;

import jester.config.KeyConfig;
import jester.gui.components.Component;

public abstract class FocusPolicy {
	public abstract Component keyPressed(KeyEvent e, KeyConfig keyConfig);
	
	public abstract Component getCurrentHoveredItem();
	
	public abstract Component getFirstItem();
	
	public abstract Component getFirstShiftTabItem(); 
	
	public abstract boolean contains(Component c);

	public abstract void clearAllHover();

	public abstract boolean wrappedDuringLastTab();
}
