/*
 * Keeps the caller's vector itself rather than a copy, so later edits to it change the traversal
 * order; no method looks at the focus-cycle root.
 */
package jester.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

/**
 * Moves the focus through the given components in their order, wrapping at both ends.
 */
public class MyOwnFocusTraversalPolicy extends FocusTraversalPolicy
{
	private Vector<Component> order;

	public MyOwnFocusTraversalPolicy(Vector<Component> order)
	{
		this.order = order;
	}

	@Override
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
	{
		// A component not in the list gives indexOf -1, so the result is the first component; with
		// 3 entries, index 2 wraps to (2 + 1) % 3 = 0.
		return order.get((order.indexOf(aComponent) + 1) % order.size());
	}

	@Override
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
	{
		int index = order.indexOf(aComponent) - 1;
		// An unlisted component gives -2 here, which is also below 0 and so yields the last
		// component.
		return order.get(index < 0 ? order.size() - 1 : index);
	}

	@Override
	public Component getDefaultComponent(Container focusCycleRoot)
	{
		return order.firstElement();
	}

	@Override
	public Component getFirstComponent(Container focusCycleRoot)
	{
		return order.firstElement();
	}

	@Override
	public Component getLastComponent(Container focusCycleRoot)
	{
		return order.lastElement();
	}
}
