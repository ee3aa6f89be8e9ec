/*
 * Draws the wrapped border shifted down so its top edge runs through the middle of a check box,
 * then paints the box over that edge through a renderer pane. paintBorder records where the box
 * went, and the container's click listener tests clicks against that rectangle, so a click hits
 * only after the border has been painted once.
 */
package jester.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A border that carries a check box where a titled border has its title; a click on the box
 * toggles it, which notifies the box's listeners.
 */
public class CheckboxBorder implements Border
{
	private static final int offset = 5;

	private JCheckBox checkBox;
	private JComponent container;
	private Border border;
	private CellRendererPane rendererPane = new CellRendererPane();
	private Rectangle checkBoxBounds = new Rectangle();

	public CheckboxBorder(JCheckBox checkBox, JComponent container, Border border)
	{
		this.checkBox = checkBox;
		this.container = container;
		this.border = border;
		container.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (checkBoxBounds.contains(e.getPoint())) {
					CheckboxBorder.this.checkBox.setSelected(!CheckboxBorder.this.checkBox.isSelected());
					CheckboxBorder.this.container.repaint();
				}
			}
		});
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Dimension size = checkBox.getPreferredSize();
		Insets borderInsets = border.getBorderInsets(c);
		// Centers the wrapped border's top inset on the box: a 20-pixel box and a 2-pixel inset
		// give top = 9, so the line runs through the box's middle.
		int top = (size.height - borderInsets.top) / 2;
		border.paintBorder(c, g, x, y + top, width, height - top);
		checkBoxBounds.setBounds(x + offset, y, size.width, size.height);
		// Fills the box's area with the component background so the border line does not show
		// through behind the box.
		g.setColor(c.getBackground());
		g.fillRect(checkBoxBounds.x, checkBoxBounds.y, checkBoxBounds.width, checkBoxBounds.height);
		rendererPane.paintComponent(g, checkBox, (Container) c, checkBoxBounds);
	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		Insets insets = (Insets) border.getBorderInsets(c).clone();
		// Reserves at least the box's full height at the top so the container's content is never
		// laid out under it.
		insets.top = Math.max(insets.top, checkBox.getPreferredSize().height);
		return insets;
	}

	@Override
	public boolean isBorderOpaque()
	{
		return true;
	}
}
