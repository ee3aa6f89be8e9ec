/*
 * Anything that owns components; setParent calls removeChild here to unlink a child.
 */
package jester.gui.components;

public interface ComponentParent
{
	public void removeChild(Component c);
}
